/*
 * Fills LanguageAdapter.LanguageViewHolder's five view fields from an inflated row when
 * ButterKnife.bind runs in the holder's constructor. ButterKnife finds this class by the holder's
 * binary name plus "_ViewBinding", so renaming or moving the holder breaks the lookup.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class LanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  public LanguageAdapter$LanguageViewHolder_ViewBinding(LanguageAdapter.LanguageViewHolder target,
      View source) {
    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name appears in that error.
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_layout, "field 'selectedLayout'", LinearLayout.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flag_image_view, "field 'flagImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.status_button, "field 'statusButton'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Nothing is cleared here, so the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
