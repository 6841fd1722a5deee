package solmenia.app.translatez.utils;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.helpers.AdManager;
import solmenia.app.translatez.helpers.PreferenceStore;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.LanguageChangeEvent;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Start-up work run from MainApplication.onCreate, after Realm is configured.
 */
public class AppInitializer {
    /**
     * Oldest first, so the last code of each type is its selected language: FROM "auto" (recent
     * "en"), TO "es" (recent "en"), DETECT "en" (recent "auto").
     */
    private static final String[][] DEFAULT_LANGUAGES = {
            {"en", LanguageType.FROM.toString()}, {"auto", LanguageType.FROM.toString()},
            {"en", LanguageType.TO.toString()}, {"es", LanguageType.TO.toString()},
            {"auto", LanguageType.DETECT.toString()}, {"en", LanguageType.DETECT.toString()}
    };

    public static void init(Context context) {
        if (!PreferenceStore.hasCreatedLanguages()) {
            try {
                seedLanguages(context);
                PreferenceStore.setCreatedLanguages(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!PreferenceStore.hasUpdatedRecentLanguage()) {
            for (String[] language : DEFAULT_LANGUAGES) {
                TranslationRepository.getInstance().postLanguageChange(new LanguageChangeEvent(language[0], language[1]));
            }
            PreferenceStore.markRecentLanguageUpdated();
        }
        AdManager.initialize(context);
    }

    /**
     * Reads assets/languages.json: an array of objects with code, name, flag, usage (a
     * LanguageUsage value), alignment, speech and offline (an offline model exists).
     */
    private static void seedLanguages(Context context) throws Exception {
        InputStream in = context.getAssets().open("languages.json");
        JSONArray rows = new JSONArray(IOUtils.toString(in, "UTF-8"));
        in.close();
        ArrayList<Language> languages = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            languages.add(new Language(row.getString("code"), row.getString("name"), row.getString("flag"),
                    row.getInt("usage"), row.getString("alignment"), row.getString("speech"),
                    row.getBoolean("offline")));
        }
        TranslationRepository.getInstance().addLanguages(languages);
    }
}
