// Stand-in for the Firebase ML translate remote model: new Builder(languageId).build(), and
// getLanguageCode() the ISO 639-1 code.
package com.google.firebase.ml.naturallanguage.translate;

public class FirebaseTranslateRemoteModel {
    private final int languageId;

    private FirebaseTranslateRemoteModel(int languageId) {
        this.languageId = languageId;
    }

    public String getLanguageCode() {
        return FirebaseTranslateLanguage.languageCodeForLanguage(languageId);
    }

    public static class Builder {
        private final int languageId;

        public Builder(int languageId) {
            this.languageId = languageId;
        }

        public FirebaseTranslateRemoteModel build() {
            return new FirebaseTranslateRemoteModel(languageId);
        }
    }
}
