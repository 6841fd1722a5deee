/*
 * Forwards every editor action from a TextView to the wrapped TextFragment's onEditorAction and
 * returns its result, which tells Android whether the action was consumed.
 */
package solmenia.app.translatez.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

public final class TextFragmentEditorListener implements TextView.OnEditorActionListener {
    private final TextFragment fragment;

    public TextFragmentEditorListener(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return this.fragment.onEditorAction(v, actionId, event);
    }
}
