package solmenia.app.translatez.model;

import io.realm.RealmObject;

import solmenia.app.translatez.application.MainApplication;

/**
 * One row of the language table, seeded from assets/languages.json. The code is the only key;
 * "auto" stands for automatic detection.
 */
public class Language extends RealmObject {
    private String code;
    private String name;
    private String flagCode;
    // A LanguageUsage value.
    private int usage;
    // "left" or "right", the side the language's text is aligned to.
    private String alignment;
    // Empty when the language cannot be spoken.
    private String speechCode;
    private boolean offlineModel;

    public Language(String code, String name, String flagCode, int usage, String alignment, String speechCode, boolean offlineModel) {
        this.code = code;
        this.name = name;
        this.flagCode = flagCode;
        this.usage = usage;
        this.alignment = alignment;
        this.speechCode = speechCode;
        this.offlineModel = offlineModel;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getSpeechCode() {
        return speechCode;
    }

    /**
     * True when an offline translation model exists for the language, so it can be downloaded.
     */
    public boolean needsDownload() {
        return offlineModel;
    }

    public boolean isAutoDetect() {
        return code.equals("auto");
    }

    /**
     * Models are downloaded by the base code, so "zh-TW" counts as downloaded once "zh" is.
     */
    public boolean isDownloaded() {
        String baseCode = code.contains("-") ? code.substring(0, code.indexOf("-")) : code;
        return MainApplication.getApplication().translationManager.downloadedLanguages.contains(baseCode);
    }
}
