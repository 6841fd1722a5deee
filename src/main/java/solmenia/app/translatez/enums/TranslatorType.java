package solmenia.app.translatez.enums;

/**
 * Translator type stored with history and starred items, by name.
 */
public enum TranslatorType {
    text, voice
}
