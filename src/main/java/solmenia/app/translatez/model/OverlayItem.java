package solmenia.app.translatez.model;

import android.graphics.RectF;

/**
 * A text drawn by an overlay view: its block, its box scaled to the view, and which option is
 * shown (0 the translation, 1 the original text).
 */
public class OverlayItem {
    public int selectedIndex = 0;
    private final TranslatedBlock block;
    private final RectF bounds;

    public OverlayItem(TranslatedBlock block, RectF bounds) {
        this.block = block;
        this.bounds = bounds;
    }

    public TranslatedBlock getBlock() {
        return block;
    }

    public RectF getBounds() {
        return bounds;
    }

    public CharSequence[] getOptions() {
        return new CharSequence[]{block.getTranslatedText(), block.getOriginalText()};
    }

    /**
     * The text of the selected option.
     */
    public String getText() {
        CharSequence text = getOptions()[selectedIndex];
        return text == null ? null : text.toString();
    }
}
