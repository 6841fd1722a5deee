// Stand-in for the Firebase ML on-device translator: translate(text) translates with Debian's
// apertium once both models are downloaded, and fails where either is missing or no pair is
// installed.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import solmenia.translateservice.Apertium;

public class FirebaseTranslator {
    private static final Executor executor = Executors.newCachedThreadPool();
    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    /** Listeners run on the main thread. */
    public Task<String> translate(String text) {
        return Tasks.call(executor, () -> {
            String from = FirebaseTranslateLanguage.languageCodeForLanguage(options.sourceId);
            String to = FirebaseTranslateLanguage.languageCodeForLanguage(options.targetId);
            for (String code : new String[]{from, to}) {
                if (!FirebaseModelManager.getInstance().isDownloaded(code)) {
                    throw new IllegalStateException("The " + code + " translation model is not downloaded");
                }
            }
            return Apertium.translate(text, from, to);
        });
    }
}
