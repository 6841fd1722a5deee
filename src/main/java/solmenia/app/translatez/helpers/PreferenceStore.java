/*
 * Wraps the app's default SharedPreferences with typed getters and setters for a few flags and the
 * selected history tab. The SharedPreferences object is fetched lazily under a class lock from the
 * MainApplication instance, so the first call needs that instance to exist. Setters use apply,
 * which updates memory at once and writes to disk in the background.
 */
package solmenia.app.translatez.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solmenia.app.translatez.application.MainApplication;

public class PreferenceStore {
    /**
     * Cached after the first lookup and shared by all methods.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        synchronized (PreferenceStore.class) {
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
            }
            return prefs;
        }
    }

    public static boolean isQuickOpenApp() {
        return getPrefs().getBoolean("quick_open_app", false);
    }

    public static void setQuickOpenApp(boolean quick) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("quick_open_app", quick);
        editor.apply();
    }

    public static int getHistoryTab() {
        // Returns 1 when no tab has been saved yet.
        return getPrefs().getInt("history_tab_selected", 1);
    }

    public static void setHistoryTab(int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("history_tab_selected", value);
        editor.apply();
    }

    public static boolean hasCreatedLanguages() {
        return getPrefs().getBoolean("created_languages", false);
    }

    public static void setCreatedLanguages(boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("created_languages", value);
        editor.apply();
    }

    public static boolean hasUpdatedRecentLanguage() {
        return getPrefs().getBoolean("updated_recent_language", false);
    }

    /**
     * Only ever writes true; no method here clears the flag.
     */
    public static void markRecentLanguageUpdated() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("updated_recent_language", true);
        editor.apply();
    }


    public static boolean isUpdatedPremium() {
        return getPrefs().getBoolean("updated_premium", false);
    }

    public static void setUpdatedPremium(boolean flag) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("updated_premium", flag);
        editor.apply();
    }
}
