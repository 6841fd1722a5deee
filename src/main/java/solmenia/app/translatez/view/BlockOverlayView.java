/*
 * View built from a photo bitmap and a list of blocks. onMeasure sizes it to the photo's ratio at
 * the given width, onSizeChanged scales each block box into an OverlayItem, and onDraw paints each
 * item's current text on a translucent white box. A GestureDetector maps taps and long presses
 * onto items through findItem. The items list is the state shared by layout, drawing and touch: it
 * is rebuilt on each size change and is empty before the first one, so earlier touches find
 * nothing. The bitmap supplies only its dimensions here and is not drawn.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import solmenia.app.translatez.listener.OnLoadedListener;
import solmenia.app.translatez.listener.OnViewTouchListener;
import solmenia.app.translatez.model.OverlayItem;
import solmenia.app.translatez.model.TranslatedBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each block's selected text (the translation at first) over its box, on one line sized to
 * the box, with the photo scaled to the view's width as in BitmapPreviewView. A tap on a text
 * offers its options through onOverlayTouched, a tap elsewhere reports onTextToggled(null, null,
 * false), and a long press on a text reports it through onTextToggled(original, translated, true).
 */
public class BlockOverlayView extends View {
    /**
     * Protected together with drawText, so a subclass can change how text is drawn; the colour is
     * set once and the size is reset for each item.
     */
    protected final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Bitmap bitmap;
    private final List<TranslatedBlock> blocks;
    private final List<OverlayItem> items = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private OnLoadedListener loadedListener;
    private OnViewTouchListener touchListener;

    public BlockOverlayView(Context context, Bitmap bitmap, List<TranslatedBlock> blocks, OnLoadedListener loadedListener) {
        super(context);
        this.bitmap = bitmap;
        this.blocks = blocks;
        this.loadedListener = loadedListener;
        textPaint.setColor(Color.BLACK);
        // Alpha 230 of 255 leaves the photo faintly visible under each box.
        backgroundPaint.setColor(Color.argb(230, 255, 255, 255));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture; otherwise the detector would not receive the
                // later events that make taps and long presses.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchListener != null) {
                    OverlayItem item = findItem(e.getX(), e.getY());
                    if (item != null) {
                        touchListener.onOverlayTouched(item);
                    } else {
                        // The tap hit no item, so the listener hears a toggle with no texts.
                        touchListener.onTextToggled(null, null, false);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                OverlayItem item = findItem(e.getX(), e.getY());
                // A long press off every item, or with no listener, does nothing.
                if (item != null && touchListener != null) {
                    touchListener.onTextToggled(item.getBlock().getOriginalText(), item.getBlock().getTranslatedText(), true);
                }
            }
        });
    }

    public void setOnViewTouchedListener(OnViewTouchListener listener) {
        touchListener = listener;
    }

    /**
     * The topmost item (drawn last) under the point, or null.
     */
    private OverlayItem findItem(float x, float y) {
        // Walks backwards because later items are drawn over earlier ones where boxes overlap.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getBounds().contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height keeps the photo's ratio by integer division, e.g. width 1080 for a 4000x3000
        // photo gives 810; the height spec is ignored.
        setMeasuredDimension(width, width * bitmap.getHeight() / bitmap.getWidth());
    }

    /**
     * Items are built once the width is known; the loaded listener hears of the first build.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Boxes are in photo pixels, and one factor for both axes matches the height from
        // onMeasure; e.g. at scale 0.27 a box edge at x 1000 moves to x 270.
        float scale = (float) w / bitmap.getWidth();
        // Cleared first so a later size change replaces the items instead of adding duplicates;
        // the new items start again at selectedIndex 0.
        items.clear();
        for (TranslatedBlock block : blocks) {
            RectF bounds = new RectF(block.getBox());
            bounds.left *= scale;
            bounds.top *= scale;
            bounds.right *= scale;
            bounds.bottom *= scale;
            items.add(new OverlayItem(block, bounds));
        }
        if (loadedListener != null) {
            final OnLoadedListener listener = loadedListener;
            // Nulled before posting so only the first build reports, even if the size changes
            // again.
            loadedListener = null;
            // Posted rather than called, so the listener runs after the current layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector, and its result decides whether the view keeps the
        // gesture.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (OverlayItem item : items) {
            String text = item.getText();
            // A null text skips both the background box and the text.
            if (text != null) {
                canvas.drawRect(item.getBounds(), backgroundPaint);
                drawText(canvas, text, item.getBounds());
            }
        }
    }

    /**
     * One line, as high as the box allows and narrowed to its width.
     */
    protected void drawText(Canvas canvas, String text, RectF bounds) {
        // Starts at 80% of the box height, e.g. a 50 px box gives a 40 px text size.
        textPaint.setTextSize(bounds.height() * 0.8f);
        float textWidth = textPaint.measureText(text);
        if (textWidth > bounds.width()) {
            // Shrinks in proportion, e.g. text measuring 300 px in a 200 px wide box at size 40
            // becomes about 26.7.
            textPaint.setTextSize(textPaint.getTextSize() * bounds.width() / textWidth);
        }
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the box's middle.
        canvas.drawText(text, bounds.left, bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
