/*
 * Sets the five view fields of StarredTranslateAdapter.StarredTranslateViewHolder from an
 * item_starred_translation row when the holder calls ButterKnife.bind. ButterKnife finds this
 * class by the holder's binary name plus "_ViewBinding". Each lookup throws if its id is absent or
 * the view type differs.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class StarredTranslateAdapter$StarredTranslateViewHolder_ViewBinding implements Unbinder {
  public StarredTranslateAdapter$StarredTranslateViewHolder_ViewBinding(StarredTranslateAdapter.StarredTranslateViewHolder target,
      View source) {
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.flagFromImageView = Utils.findRequiredViewAsType(source, R.id.flag_from_image_view, "field 'flagFromImageView'", ImageView.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.from_text_view, "field 'fromTextView'", TextView.class);
    target.flagToImageView = Utils.findRequiredViewAsType(source, R.id.flag_to_image_view, "field 'flagToImageView'", ImageView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.to_text_view, "field 'toTextView'", TextView.class);
  }

  /**
   * Does nothing, so the holder keeps its views after unbind.
   */
  @Override
  public void unbind() {
  }
}
