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
   * Assigns each view field from the given layout by id; the labels name the field in error
   * messages.
   */
  public BaseTranslateFragment_ViewBinding(BaseTranslateFragment target, View source) {
    target.fromTextView = butterknife.b.a.c(source, R.id.text_from, "field 'fromTextView'", TextView.class);
    target.micFromButton = butterknife.b.a.c(source, R.id.button_speech_to_text, "field 'micFromButton'", ImageView.class);
    target.languageFromLayout = butterknife.b.a.c(source, R.id.language_from_layout, "field 'languageFromLayout'", LinearLayout.class);
    target.languageFromTextView = butterknife.b.a.c(source, R.id.language_from, "field 'languageFromTextView'", TextView.class);
    target.speakFromButton = butterknife.b.a.c(source, R.id.button_speak_translate, "field 'speakFromButton'", ImageButton.class);
    target.languageToLayout = butterknife.b.a.c(source, R.id.language_to_layout, "field 'languageToLayout'", LinearLayout.class);
    target.languageToTextView = butterknife.b.a.c(source, R.id.language_to, "field 'languageToTextView'", TextView.class);
    target.toTextView = butterknife.b.a.c(source, R.id.text_to, "field 'toTextView'", TextView.class);
    target.copyToButton = butterknife.b.a.c(source, R.id.button_copy_translation, "field 'copyToButton'", ImageButton.class);
    target.shareToButton = butterknife.b.a.c(source, R.id.button_share_translation, "field 'shareToButton'", ImageButton.class);
    target.speakToButton = butterknife.b.a.c(source, R.id.button_speak_translation, "field 'speakToButton'", ImageButton.class);
    target.loadingIndicatorView = butterknife.b.a.c(source, R.id.loading_indicator, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    target.inputLayout = butterknife.b.a.c(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.inputEditText = butterknife.b.a.c(source, R.id.text_input, "field 'inputEditText'", ActionEditText.class);
    target.clearInputButton = butterknife.b.a.c(source, R.id.button_clear_input, "field 'clearInputButton'", ImageButton.class);
  }

  /**
   * Does nothing, so the bound view fields stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
