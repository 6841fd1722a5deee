package solmenia.app.translatez.enums;

/**
 * What a language can be used for; the value is the usage stored with each language.
 */
public enum LanguageUsage {
    Translate(0), Detect(1), Both(2);

    private final int value;

    LanguageUsage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
