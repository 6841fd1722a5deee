package solmenia.app.translatez.model;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * One recognised text (a block or a line of a photo) with its translation and its box in the
 * photo's pixels. The box is kept as four ints, since Rect is not Serializable.
 */
public class TranslatedBlock implements Serializable {
    private String originalText;
    private String translatedText;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public TranslatedBlock() {
    }

    public TranslatedBlock(String originalText, String translatedText, Rect box) {
        this.originalText = originalText;
        this.translatedText = translatedText;
        setBox(box);
    }

    /**
     * Copy, so an overlay can work on its own blocks while the stored ones stay untouched.
     */
    public TranslatedBlock(TranslatedBlock copy) {
        this(copy.originalText, copy.translatedText, copy.getBox());
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public Rect getBox() {
        return new Rect(left, top, right, bottom);
    }

    public void setBox(Rect box) {
        left = box.left;
        top = box.top;
        right = box.right;
        bottom = box.bottom;
    }
}
