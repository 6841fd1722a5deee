/*
 * Holds process-wide state for the app: a JSON preferences object read from a file in onCreate and
 * written back only by savePreferences, two analytics loggers, the default Realm configuration,
 * and public fields that other code reads and writes through the instance. Static helpers reach
 * this state through the instance stored at the start of onCreate, so they need onCreate to have
 * run first. Preference changes made through putPreference, putDate or getRemoteConfig stay in
 * memory until savePreferences writes the whole object to disk.
 */
package solmenia.app.translatez.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.vision.text.TextBlock;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.utils.AppInitializer;
import solmenia.app.translatez.utils.MigrationHandler;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class MainApplication extends Application implements LifecycleObserver {
    /**
     * Set at the start of onCreate and never cleared. getInstance and getApplication return it,
     * and getPreferences dereferences it.
     */
    private static MainApplication instance;

    private static FirebaseAnalytics firebaseAnalytics;
    public int pendingCount = 0;
    /**
     * Set to true by AppLifecycleListener when the process stops. Nothing in this class sets it
     * back to false.
     */
    public boolean movedToBackground = false;
    private static AppEventsLogger appEventsLogger;
    public TranslationManager translationManager;
    /**
     * In-memory copy of preferences.json. It is never null after onCreate, because a read or parse
     * failure falls back to an empty object.
     */
    JSONObject preferencesJson = null;

    /**
     * These three public fields have no logic here. Other code sets and reads them through the
     * shared instance.
     */
    public Bitmap bitmap;
    public BatchAnnotateImagesResponse visionResponse = null;
    public List<TextBlock> textBlocks = null;

    /**
     * Parses the stored string with the same pattern that putDate writes. Any failure returns
     * null: a missing key, a value in another format, or no preferences object.
     */
    public static Date getDate(String key) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(getPreferences().getString(key));
        } catch (Exception e) {

        }
        return date;
    }

    /**
     * Sends the event twice. Firebase Analytics gets the tag prefixed "zzz_" with the value as a
     * float param, and the app-events logger gets the bare tag without the value. For example,
     * logEvent("admob_loaded", 1) logs "zzz_admob_loaded" with value 1.0.
     */
    public static void logEvent(String tag, float value) {
        logFirebaseValue(tag, value);
        logAppEvent(tag);
    }

    public static void putPreference(String key, Object object) {
        try {
            // Changes memory only. JSONObject.put throws for a null key or a non-finite number,
            // and the exception is printed and ignored.
            getPreferences().put(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // A NameNotFoundException means the package is unknown to this device, so the method
            // returns false.
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false when formatting or storing fails, for example on a null date. The value stays
     * unsaved until savePreferences runs.
     */
    public static boolean putDate(Date date, String key) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formatted = sdf.format(date);
            getPreferences().put(key, formatted);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPopupImagePath(String name) {
        // Only builds the path; it does not check or create the file.
        return getInstance().getFilesDir().getAbsolutePath() + "/popup_image_" + name;
    }

    // Returns the stored remote config, creating an empty one when missing.
    public static JSONObject getRemoteConfig() {
        JSONObject config;
        try {
            // getJSONObject throws when the key is missing or holds a non-object. The fallback
            // then stores a new empty object, so later calls get that same object and changes to
            // it land in the preferences.
            config = getPreferences().getJSONObject("KEY_APP_REMOTE_CONFIG");
        } catch (Exception e) {
            config = new JSONObject();
            try {
                getPreferences().put("KEY_APP_REMOTE_CONFIG", config);
            } catch (Exception ep) {
                ep.printStackTrace();
            }
        }
        return config;
    }

    private static void logFirebaseValue(String tag, float value) {
        try {
            Bundle params = new Bundle();
            params.putFloat("value", value);
            firebaseAnalytics.logEvent("zzz_" + tag, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private static void logAppEvent(String tag) {
        appEventsLogger.logEvent(tag);
    }

    public static MainApplication getApplication() {
        return instance;
    }

    public static JSONObject getPreferences() {
        return getInstance().preferencesJson;
    }

    /**
     * Sets schema version 5 with MigrationHandler. Realm runs the migration when an existing
     * database file has a lower version.
     */
    private void initRealm() {
        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("ztranslate.realm");
        builder.schemaVersion(5);
        builder.migration(new MigrationHandler());
        Realm.setDefaultConfiguration(builder.build());
    }

    public static void savePreferences() {
        try {
            // Serialises the whole preferences object and overwrites the file. A failure is only
            // logged, and only when it has a message.
            FileUtils.writeStringToFile(new File(MainApplication.getInstance().getPreferencesPath()), getPreferences().toString());
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.d("", e.getMessage());
            }
        }
    }

    public String getPreferencesPath() {
        return this.getFilesDir().getAbsolutePath() + "/preferences.json";
    }

    /**
     * Inner, non-static class, so onMoveToBackground sets the flag on the enclosing application
     * instance.
     */
    public class AppLifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            movedToBackground = true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs in attachBaseContext, before onCreate, so secondary dex files are in place
            // before other classes load.
            MultiDex.install(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the static helpers work in every later step of onCreate.
        instance = this;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appEventsLogger = AppEventsLogger.newLogger(this);

        try {
            String content = FileUtils.readFileToString(new File(getPreferencesPath()), Charset.forName("UTF-8"));
            // A missing file or malformed JSON leaves an empty object instead.
            preferencesJson = new JSONObject(content);
        } catch (Exception ex) {
            preferencesJson = new JSONObject();
        }

        // Creating the TranslationManager also starts its asynchronous query for downloaded
        // models.
        translationManager = TranslationManager.getInstance();
        initRealm();

        AudienceNetworkAds.initialize(this);
        RateThisApp.onCreate(this);

        AppInitializer.init(this);
        AppLifecycleListener appLifecycleListener = new AppLifecycleListener();
        // ProcessLifecycleOwner reports ON_STOP for the whole process, after its last activity
        // stops.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(appLifecycleListener);
    }

    @Override
    public void onTerminate() {
        Realm.getDefaultInstance().close();
        super.onTerminate();
    }
}
