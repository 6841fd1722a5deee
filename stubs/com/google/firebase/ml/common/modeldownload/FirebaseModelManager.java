// Stand-in for the Firebase ML model manager: the downloaded models, download and delete. A
// downloaded model is an empty file named by its language code in the app's files folder; nothing
// is fetched.
// English is built in (the app shows it as always available), so it is always listed.
package com.google.firebase.ml.common.modeldownload;

import android.app.AppGlobals;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseModelManager {
    private static final FirebaseModelManager instance = new FirebaseModelManager();
    private final Executor executor = Executors.newCachedThreadPool();

    public static FirebaseModelManager getInstance() {
        return instance;
    }

    /** Listeners run on the main thread, as with every task here. */
    public Task<Set<FirebaseTranslateRemoteModel>> getDownloadedModels(
            Class<FirebaseTranslateRemoteModel> modelType) {
        return Tasks.call(executor, () -> {
            Set<FirebaseTranslateRemoteModel> models = new HashSet<>();
            Set<String> codes = new HashSet<>(Collections.singleton("en"));
            String[] files = folder().list();
            codes.addAll(Arrays.asList(files != null ? files : new String[0]));
            for (String code : codes) {
                Integer id = FirebaseTranslateLanguage.languageForLanguageCode(code);
                if (id != null) {
                    models.add(new FirebaseTranslateRemoteModel.Builder(id).build());
                }
            }
            return models;
        });
    }

    /** Fails when the conditions want Wi-Fi and the active network is not Wi-Fi. */
    public Task<Void> download(FirebaseTranslateRemoteModel model, FirebaseModelDownloadConditions conditions) {
        return Tasks.call(executor, () -> {
            if (conditions.wifiRequired && !onWifi()) {
                throw new IOException("No Wi-Fi: the " + model.getLanguageCode() + " model was not downloaded");
            }
            File file = new File(folder(), model.getLanguageCode());
            if (!(folder().isDirectory() || folder().mkdirs()) || !(file.exists() || file.createNewFile())) {
                throw new IOException("Cannot store the " + model.getLanguageCode() + " model");
            }
            return null;
        });
    }

    public Task<Void> deleteDownloadedModel(FirebaseTranslateRemoteModel model) {
        return Tasks.call(executor, () -> {
            File file = new File(folder(), model.getLanguageCode());
            if (file.exists() && !file.delete()) {
                throw new IOException("Cannot delete the " + model.getLanguageCode() + " model");
            }
            return null;
        });
    }

    /** Whether the model for an ISO 639-1 code is on the device. */
    public boolean isDownloaded(String code) {
        return code.equals("en") || new File(folder(), code).exists();
    }

    private static File folder() {
        return new File(AppGlobals.getInitialApplication().getFilesDir(), "translate_models");
    }

    private static boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.getInitialApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
