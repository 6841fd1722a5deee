/*
 * Binding used by ButterKnife.bind for TextTranslatorActivity. After the parent binding's
 * constructor has run, it fills every @BindView field of the activity from the inflated layout.
 * Each lookup finds the view by id and casts it to the field's type. A missing view makes the
 * lookup throw, and the message names the field.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;

public class TextTranslatorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TextTranslatorActivity target;

  public TextTranslatorActivity_ViewBinding(TextTranslatorActivity target, View source) {
    super(target, source);

    this.target = target;

    // These ids and types must match the @BindView annotations and the activity_text_translator
    // layout. If a view's class in the layout changes, its cast here fails at runtime when the
    // screen is bound.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fromLanguageSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.from_language_spinner, "field 'fromLanguageSpinner'", MaterialSpinner.class);
    target.toLanguageSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.to_language_spinner, "field 'toLanguageSpinner'", MaterialSpinner.class);
    target.fromTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.from_text_view, "field 'fromTextView'", TextView.class);
    target.copyFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.from_copy_button, "field 'copyFromButton'", ImageButton.class);
    target.shareFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.from_share_button, "field 'shareFromButton'", ImageButton.class);
    target.viewFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.from_view_button, "field 'viewFromButton'", ImageButton.class);
    target.toTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.to_text_view, "field 'toTextView'", TextView.class);
    target.copyToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.to_copy_button, "field 'copyToButton'", ImageButton.class);
    target.shareToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.to_share_button, "field 'shareToButton'", ImageButton.class);
    target.viewToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.to_view_button, "field 'viewToButton'", ImageButton.class);
    target.loadingIndicatorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_indicator_view, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
  }
}
