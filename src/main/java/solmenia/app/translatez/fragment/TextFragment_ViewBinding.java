/*
 * Extends the base binding, so super binds the shared translation views first; this class then
 * binds the six views that only TextFragment declares. Each lookup fails if the id is absent or
 * names another view type, and the quoted field name appears in that error.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class TextFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {
  public TextFragment_ViewBinding(TextFragment target, View source) {
    super(target, source);

    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", ImageButton.class);
    target.clearFromButton = Utils.findRequiredViewAsType(source, R.id.clearFromButton, "field 'clearFromButton'", ImageButton.class);
    target.pasteFromButton = Utils.findRequiredViewAsType(source, R.id.pasteFromButton, "field 'pasteFromButton'", ImageButton.class);
    target.cameraFromButton = Utils.findRequiredViewAsType(source, R.id.cameraFromButton, "field 'cameraFromButton'", ImageButton.class);
    target.toLayout = Utils.findRequiredViewAsType(source, R.id.toLayout, "field 'toLayout'", RelativeLayout.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.toTextView, "field 'toTextView'", TextView.class);
  }
}
