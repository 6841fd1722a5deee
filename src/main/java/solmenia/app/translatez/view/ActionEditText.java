package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Multi-line EditText that keeps the keyboard's action (Done) instead of Enter, and tells its
 * editor action listener about Back while editing (action IME_NULL with the Back key event).
 */
public class ActionEditText extends EditText {
    private OnEditorActionListener editorActionListener;

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Multi-line fields set this flag, which turns the action key into Enter.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    @Override
    public void setOnEditorActionListener(OnEditorActionListener listener) {
        super.setOnEditorActionListener(listener);
        editorActionListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && editorActionListener != null) {
            editorActionListener.onEditorAction(this, EditorInfo.IME_NULL, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
