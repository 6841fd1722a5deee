/*
 * Binding used by ButterKnife.bind for TextActivity. After the parent binding's constructor runs,
 * it finds editText by id and casts it, throwing if the view is missing.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.EditText;

import solmenia.app.translatez.R;

public class TextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TextActivity target;

  public TextActivity_ViewBinding(TextActivity target, View source) {
    super(target, source);

    this.target = target;

    target.editText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }
}
