/*
 * Zoom and pan live in scale, translateX and translateY and reach the first child only through
 * apply(). apply() clamps the offsets and then sets the child's scale and translation about its
 * top-left corner. A pinch goes through the ScaleGestureDetector and a one-finger move adds to the
 * offsets. lastX and lastY hold the previous touch point, used both to decide interception and to
 * pan.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame whose child can be pinch-zoomed (1x to 4x) and, while zoomed, dragged. Taps still reach
 * the child; a pinch, or a drag of a zoomed child, is taken by the frame.
 */
public class ZoomableScrollView extends FrameLayout {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private float lastX;
    private float lastY;

    public ZoomableScrollView(Context context) {
        this(context, null);
    }

    public ZoomableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..MAX_SCALE, so zooming out stops at the child's own size.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Keeps the point between the fingers where it is.
                float ratio = newScale / scale;
                // Example: at scale 1 with factor 2, focus x 100 and translateX 0, ratio is 2 and
                // translateX becomes 100 - 100 × 2 = -100. Child x 100 is then drawn at 100 × 2 -
                // 100 = 100, still under the fingers.
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * ratio;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * ratio;
                scale = newScale;
                apply();
                return true;
            }
        });
    }

    /**
     * Back to the child's own size and place.
     */
    public void reset() {
        scale = 1f;
        translateX = 0f;
        translateY = 0f;
        apply();
    }

    private void apply() {
        View child = getChildAt(0);
        // With no child, the offsets are kept unclamped until apply() runs with one.
        if (child == null) {
            return;
        }
        // The zoomed child always covers the frame.
        translateX = Math.max(Math.min(0f, getWidth() - child.getWidth() * scale), Math.min(0f, translateX));
        // Example: with a frame 500 high, a child 500 high and scale 2, translateY is held within
        // -500..0; at scale 1 the range is just 0.
        translateY = Math.max(Math.min(0f, getHeight() - child.getHeight() * scale), Math.min(0f, translateY));
        // A top-left pivot makes the screen position equal child × scale + translate, which is the
        // formula onScale and the clamp rely on.
        child.setPivotX(0f);
        child.setPivotY(0f);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(translateX);
        child.setTranslationY(translateY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // The down is only recorded as a start point and fed to the detector, which would
            // otherwise miss it while the child has the gesture. Returning false lets taps reach
            // the child.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                scaleDetector.onTouchEvent(event);
                return false;
            // A second finger means a pinch, so the frame takes the gesture from here on.
            case MotionEvent.ACTION_POINTER_DOWN:
                scaleDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag is taken only while zoomed and only after it has moved beyond the touch
                // slop from the down point, so small jitter still counts as a tap.
                return scale > 1f && Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, and returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        // Pans only with one finger and no pinch running, so a pinch does not also shift the
        // child.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            translateX += event.getX() - lastX;
            translateY += event.getY() - lastY;
            apply();
        }
        // After a finger lifts, carry on from the one that stays.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }
}
