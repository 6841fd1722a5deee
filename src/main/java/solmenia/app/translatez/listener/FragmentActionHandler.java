/*
 * Calls a translation page makes into its host activity: selecting a language, reporting state,
 * toolbar visibility, sharing, speech, voice input, camera and opening a saved photo.
 */
package solmenia.app.translatez.listener;

import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.model.Language;

/**
 * Implemented by the activity that hosts the translation pages.
 */
public interface FragmentActionHandler {
    void onLanguageSelected(String languageCode, LanguageType type);

    void onStateChanged(boolean textExists, boolean starred);

    void openCamera();

    void openPhoto(String photoId);

    void openSettings();

    void setToolbarVisible(boolean visible);

    void shareText(String text);

    void speakText(String text, Language language);

    void startVoiceInput(Language language, boolean toSide);
}
