package solmenia.app.translatez.model;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A translated photo as stored: the image file, the recognised text, its blocks and lines with
 * their translations, and the list flags.
 */
public class PhotoDetail extends RealmObject {
    private String id = UUID.randomUUID().toString();
    /** Path of the image file. */
    private String image;
    /** Full recognised text. */
    private String text;
    /** Display names of the languages, shown in the result dialog. */
    private String languageFrom;
    private String languageTo;
    /** Language codes; TextTranslatorActivity matches them against codes. */
    private String detectedLanguageCode;
    private String targetLanguageCode;
    /** Line items, drawn by BlockOverlayView. */
    private List<TranslatedBlock> lines = new ArrayList<>();
    /** Block items, drawn by LineOverlayView and listed by TextTranslatorActivity. */
    private List<TranslatedBlock> blocks = new ArrayList<>();
    /** Shown in the starred list. */
    private boolean starred;
    /** Kept for the starred list when removed from the recent list. */
    private boolean saved;
    /** Shown in the recent list. */
    private boolean translated;
    private Date createdDate = new Date();
    private Date updatedDate = createdDate;
    /** Selection in the photo list; not stored. */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public String getDetectedLanguageCode() {
        return detectedLanguageCode;
    }

    public void setDetectedLanguageCode(String detectedLanguageCode) {
        this.detectedLanguageCode = detectedLanguageCode;
    }

    public String getTargetLanguageCode() {
        return targetLanguageCode;
    }

    public void setTargetLanguageCode(String targetLanguageCode) {
        this.targetLanguageCode = targetLanguageCode;
    }

    public List<TranslatedBlock> getLines() {
        return lines;
    }

    public void setLines(List<TranslatedBlock> lines) {
        this.lines = lines;
    }

    public List<TranslatedBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<TranslatedBlock> blocks) {
        this.blocks = blocks;
    }

    /**
     * The blocks, one per paragraph of the text view.
     */
    public List<TranslatedBlock> getTextBlocks() {
        return blocks;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isTranslated() {
        return translated;
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
