// Stand-in for the Firebase ML on-device translator: b(text) translates with Debian's apertium
// once both models are downloaded, and fails where either is missing or no pair is installed.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import solmenia.translateservice.Apertium;

public class c {
    private static final Executor executor = Executors.newCachedThreadPool();
    private final d_2 options;

    public c(d_2 options) {
        this.options = options;
    }

    /** Listeners run on the main thread. */
    public Task<String> b(String text) {
        return Tasks.call(executor, () -> {
            String from = a.code(options.sourceId);
            String to = a.code(options.targetId);
            for (String code : new String[]{from, to}) {
                if (!com.google.firebase.ml.common.b.c_2.a().isDownloaded(code)) {
                    throw new IllegalStateException("The " + code + " translation model is not downloaded");
                }
            }
            return Apertium.translate(text, from, to);
        });
    }
}
