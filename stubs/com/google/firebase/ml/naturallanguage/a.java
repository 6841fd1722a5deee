// Stand-in for the Firebase ML natural-language entry point, under the short names the app calls:
// a() instance, a(options) translator.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.translate.c;
import com.google.firebase.ml.naturallanguage.translate.d_2;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public c a(d_2 options) {
        return new c(options);
    }
}
