/*
 * Single helper that removes a TextView's line cap and, when it has layout params, sets its height
 * to wrap content.
 */
package solmenia.app.translatez.utils;

import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {
    /**
     * Lets the TextView grow to show all its lines.
     */
    public static void fitToContent(TextView textView) {
        // Integer.MAX_VALUE lifts any line limit.
        textView.setMaxLines(Integer.MAX_VALUE);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
        }
    }
}
