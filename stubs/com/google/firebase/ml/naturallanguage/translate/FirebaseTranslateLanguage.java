// Stand-in for the Firebase ML translate language table: languageForLanguageCode(String) gives the
// language id of an ISO 639-1 code, null for an unknown code.
package com.google.firebase.ml.naturallanguage.translate;

import java.util.Arrays;
import java.util.List;

public class FirebaseTranslateLanguage {
    /** The app's languages with an offline model; ids are positions in this list. */
    private static final List<String> CODES = Arrays.asList(("af ar bg bn ca cs cy da de el en es et fa fi fr ga he"
            + " hi hr hu id is it ja ko lt lv mk ms nl no pl pt ro ru sk sl sq sv sw ta th tl tr uk ur vi zh").split(" "));

    public static Integer languageForLanguageCode(String code) {
        int id = CODES.indexOf(code);
        return id >= 0 ? id : null;
    }

    public static String languageCodeForLanguage(int id) {
        return CODES.get(id);
    }
}
