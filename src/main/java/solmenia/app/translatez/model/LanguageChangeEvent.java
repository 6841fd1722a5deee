package solmenia.app.translatez.model;

import io.realm.RealmObject;

/**
 * A language picked for one side; the newest event of a type is that side's selected language, and
 * the events of a type in turn give its recent languages.
 */
public class LanguageChangeEvent extends RealmObject {
    private String languageCode;
    // A LanguageType name.
    private String type;

    public LanguageChangeEvent(String languageCode, String type) {
        this.languageCode = languageCode;
        this.type = type;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getType() {
        return type;
    }
}
