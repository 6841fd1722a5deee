/*
 * Language roles; TranslationRepository keys stored language change events by their names.
 */
package solmenia.app.translatez.enums;

public enum LanguageType {
    FROM, TO, DETECT
}
