/*
 * Argument-free callback telling the implementer that languages have changed.
 */
package solmenia.app.translatez.listener;

public interface LanguagesChangeListener {
    void onLanguagesChanged();
}
