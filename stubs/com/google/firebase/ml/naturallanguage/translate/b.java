// Stand-in for the Firebase ML translate remote model, under the short names the app calls:
// builder b.a(languageId).a(), e() the ISO 639-1 code.
package com.google.firebase.ml.naturallanguage.translate;

public class b {
    private final int languageId;

    private b(int languageId) {
        this.languageId = languageId;
    }

    public String e() {
        return com.google.firebase.ml.naturallanguage.translate.a.code(languageId);
    }

    public static class a {
        private final int languageId;

        public a(int languageId) {
            this.languageId = languageId;
        }

        public b a() {
            return new b(languageId);
        }
    }
}
