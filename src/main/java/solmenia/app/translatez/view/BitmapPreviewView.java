/*
 * View holding a fixed bitmap and drawing it at the view's full width with its aspect ratio kept,
 * anchored at the top-left corner.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a bitmap from the top, scaled to the view's width.
 */
public class BitmapPreviewView extends View {
    private final Bitmap bitmap;
    /**
     * Filtering smooths the bitmap when it is scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapPreviewView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Integer math keeps the ratio, e.g. a 1000x750 bitmap in a 400 px wide view draws 300 px
        // tall.
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
    }
}
