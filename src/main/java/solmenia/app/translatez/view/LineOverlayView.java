/*
 * Replaces only how one block's text is painted: drawText lays the text out at falling sizes and
 * paints the first layout that fits, or else the smallest one tried, from the box's top-left.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import solmenia.app.translatez.listener.OnLoadedListener;
import solmenia.app.translatez.model.TranslatedBlock;

import java.util.List;

/**
 * The overlay of BlockOverlayView, with each text wrapped into lines across its box, the text
 * size lowered until the lines fit the box's height.
 */
public class LineOverlayView extends BlockOverlayView {
    private static final float MAX_TEXT_SIZE = 48f;

    public LineOverlayView(Context context, Bitmap bitmap, List<TranslatedBlock> blocks, OnLoadedListener loadedListener) {
        super(context, bitmap, blocks, loadedListener);
    }

    @Override
    protected void drawText(Canvas canvas, String text, RectF bounds) {
        // A box under one pixel wide is given width 1, so the text still wraps.
        int width = Math.max(1, (int) bounds.width());
        float size = Math.min(MAX_TEXT_SIZE, bounds.height());
        StaticLayout layout;
        // Each pass lays out at size and then lowers size by one, stopping once the height fits or
        // size has dropped to 6, so the smallest size drawn is 7 unless the box starts shorter.
        // For a box 20 high it tries 20, 19, 18 and so on until the wrapped height is at most 20.
        do {
            textPaint.setTextSize(size);
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            size -= 1f;
        } while (layout.getHeight() > bounds.height() && size > 6f);
        // StaticLayout draws from the canvas origin, so the canvas is moved to the box and then
        // restored so that later blocks are not shifted.
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        layout.draw(canvas);
        canvas.restore();
    }
}
