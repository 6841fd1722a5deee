/*
 * Wires BaseTranslateFragment's view fields from an inflated view hierarchy. The constructor looks
 * up each id in source and assigns the view, cast to the field's declared type, directly to the
 * matching field on target. findRequiredViewAsType throws an exception naming the field when an id
 * is absent or has an incompatible type. So the source hierarchy must contain all fifteen views
 * before the fragment's methods touch any of them.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ActionEditText;

public class BaseTranslateFragment_ViewBinding implements Unbinder {

  /**
   * The fields are assigned directly, which works because they are package-private in this same
   * package. The quoted field descriptions appear only in error messages.
   */
  public BaseTranslateFragment_ViewBinding(BaseTranslateFragment target, View source) {
    target.fromTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fromTextView, "field 'fromTextView'", TextView.class);
    // The microphone view is bound as an ImageView to match its field type, unlike the other
    // buttons.
    target.micFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.micFromButton, "field 'micFromButton'", ImageView.class);
    target.languageFromLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_from_layout, "field 'languageFromLayout'", LinearLayout.class);
    target.languageFromTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_from, "field 'languageFromTextView'", TextView.class);
    target.speakFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.speakFromButton, "field 'speakFromButton'", ImageButton.class);
    target.languageToLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_to_layout, "field 'languageToLayout'", LinearLayout.class);
    target.languageToTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.language_to, "field 'languageToTextView'", TextView.class);
    target.toTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toTextView, "field 'toTextView'", TextView.class);
    target.copyToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.copyToButton, "field 'copyToButton'", ImageButton.class);
    target.shareToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shareToButton, "field 'shareToButton'", ImageButton.class);
    target.speakToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.speakToButton, "field 'speakToButton'", ImageButton.class);
    target.loadingIndicatorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    target.inputLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    // R.id.text_input is cast to ActionEditText, so the layout must use that class for the input
    // view.
    target.inputEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_input, "field 'inputEditText'", ActionEditText.class);
    target.clearInputButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clearInputButton, "field 'clearInputButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
  }
}
