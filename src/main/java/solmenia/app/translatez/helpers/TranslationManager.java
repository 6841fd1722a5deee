/*
 * Tracks on-device Firebase ML translation models and runs translations with them. The shared
 * instance keeps two public collections: downloadedLanguages, filled at creation by an
 * asynchronous query and then updated by download and delete results, and pendingLanguages for
 * downloads in progress. Each successful query and each finished download or delete is followed by
 * Notifier.dispatchToListeners, so observers can read the new state. translate uses neither
 * collection and reports its result through a TranslateCallback.
 */
package solmenia.app.translatez.helpers;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

import solmenia.app.translatez.notify.Notifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TranslationManager {
    private static TranslationManager instance = null;

    /**
     * Holds language codes without duplicates, because every add is guarded by a contains check.
     * It is public and mutable, so readers share the same list.
     */
    public ArrayList<String> downloadedLanguages = new ArrayList<>();
    /**
     * A code is added when a download starts. It is removed when that download succeeds or fails,
     * and when its model is deleted.
     */
    public Set<String> pendingLanguages = new HashSet<>();
    private FirebaseModelManager modelManager;

    public static TranslationManager getInstance() {
        synchronized (TranslationManager.class) {
            if (instance == null) {
                instance = new TranslationManager();
            }
            return instance;
        }
    }

    private TranslationManager() {
        modelManager = FirebaseModelManager.getInstance();
        // The query is asynchronous. downloadedLanguages stays empty until its success listener
        // runs, which then tells the Notifier's listeners.
        loadDownloadedModels();
    }

    private void loadDownloadedModels() {
        Task<Set<FirebaseTranslateRemoteModel>> downloadedModels =
                modelManager.getDownloadedModels(FirebaseTranslateRemoteModel.class);
        downloadedModels
                .addOnSuccessListener(new OnSuccessListener<Set<FirebaseTranslateRemoteModel>>() {
                    @Override
                    public void onSuccess(Set<FirebaseTranslateRemoteModel> models) {
                        for (FirebaseTranslateRemoteModel model : models) {
                            if (!downloadedLanguages.contains(model.getLanguageCode())) downloadedLanguages.add(model.getLanguageCode());
                        }
                        Notifier.getInstance().dispatchToListeners();
                    }
                });
        downloadedModels
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("TranslationManager", "Cannot list the downloaded models", e);
                    }
                });
    }

    public void downloadModel(final String language) {
        // languageForLanguageCode returns null for an unsupported code. Such a code is skipped
        // with no state change and no dispatch.
        if (FirebaseTranslateLanguage.languageForLanguageCode(language) != null) {
            int languageId = FirebaseTranslateLanguage.languageForLanguageCode(language);
            FirebaseModelDownloadConditions conditions =
                    new FirebaseModelDownloadConditions.Builder().requireWifi().build();
            FirebaseTranslateRemoteModel model = new FirebaseTranslateRemoteModel.Builder(languageId).build();

            // Added without a dispatch, so listeners see the pending state only at the next
            // dispatch.
            pendingLanguages.add(language);
            Task<Void> downloadTask = modelManager.download(model, conditions);
            downloadTask
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            // A language is listed once. Both lists are updated before the
                            // dispatch, so listeners see the final state.
                            if (!downloadedLanguages.contains(language)) downloadedLanguages.add(language);
                            pendingLanguages.remove(language);
                            Notifier.getInstance().dispatchToListeners();
                        }
                    });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // On failure the language leaves the pending set, and downloadedLanguages is
                    // unchanged.
                    pendingLanguages.remove(language);
                    Notifier.getInstance().dispatchToListeners();
                }
            });
        }
    }

    public void translate(String original, String fromLanguage, String toLanguage, final TranslateCallback callback) {
        // These lookups are unchecked. An unsupported code gives null, and unboxing it throws
        // NullPointerException to the caller before any callback runs.
        int sourceLanguageId = FirebaseTranslateLanguage.languageForLanguageCode(fromLanguage);
        int targetLanguageId = FirebaseTranslateLanguage.languageForLanguageCode(toLanguage);

        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(sourceLanguageId)
                .setTargetLanguage(targetLanguageId)
                .build();
        // A translator is built for each call and the result arrives asynchronously. callback must
        // be non-null, because both listeners call it without a check.
        Task<String> translated = FirebaseNaturalLanguage.getInstance().getTranslator(options).translate(original);
        translated.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String translatedText) {
                callback.onSuccess(translatedText);
            }
        });
        translated.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    public void deleteModel(final String language) {
        if (FirebaseTranslateLanguage.languageForLanguageCode(language) != null) {
            int languageId = FirebaseTranslateLanguage.languageForLanguageCode(language);
            FirebaseTranslateRemoteModel model = new FirebaseTranslateRemoteModel.Builder(languageId).build();

            // onComplete runs on success and on failure, so the language leaves both collections
            // even if the delete failed.
            modelManager.deleteDownloadedModel(model).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    downloadedLanguages.remove(language);
                    pendingLanguages.remove(language);
                    Notifier.getInstance().dispatchToListeners();
                }
            });
        }
    }

    // Same as downloadModel, but with default download conditions.
    public void downloadModelAnyNetwork(final String language) {
        if (FirebaseTranslateLanguage.languageForLanguageCode(language) != null) {
            int languageId = FirebaseTranslateLanguage.languageForLanguageCode(language);
            // Default conditions, so unlike downloadModel the download does not wait for Wi-Fi.
            FirebaseModelDownloadConditions conditions = new FirebaseModelDownloadConditions.Builder().build();
            FirebaseTranslateRemoteModel model = new FirebaseTranslateRemoteModel.Builder(languageId).build();

            pendingLanguages.add(language);
            Task<Void> downloadTask = modelManager.download(model, conditions);
            downloadTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void v) {
                    if (!downloadedLanguages.contains(language)) downloadedLanguages.add(language);
                    pendingLanguages.remove(language);
                    Notifier.getInstance().dispatchToListeners();
                }
            });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    pendingLanguages.remove(language);
                    Notifier.getInstance().dispatchToListeners();
                }
            });
        }
    }

    /**
     * translate calls onSuccess with the translated text, or onFailure with the exception from the
     * task.
     */
    public interface TranslateCallback {
        void onSuccess(String translated);

        void onFailure(Exception e);
    }
}
