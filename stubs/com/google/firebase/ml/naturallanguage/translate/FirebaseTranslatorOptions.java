// Stand-in for the Firebase ML translator options: a Builder with setSourceLanguage(int),
// setTargetLanguage(int) and build().
package com.google.firebase.ml.naturallanguage.translate;

public class FirebaseTranslatorOptions {
    final int sourceId;
    final int targetId;

    private FirebaseTranslatorOptions(int sourceId, int targetId) {
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public static class Builder {
        private int sourceId;
        private int targetId;

        public Builder setSourceLanguage(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setTargetLanguage(int targetId) {
            this.targetId = targetId;
            return this;
        }

        public FirebaseTranslatorOptions build() {
            return new FirebaseTranslatorOptions(sourceId, targetId);
        }
    }
}
