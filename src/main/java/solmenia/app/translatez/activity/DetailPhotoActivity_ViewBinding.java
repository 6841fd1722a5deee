/*
 * Binds detailLayout by id and type after the base class binding has filled its own fields. A
 * missing or wrongly typed view fails binding.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class DetailPhotoActivity_ViewBinding extends PhotoDetailBaseActivity_ViewBinding {
  private DetailPhotoActivity target;

  public DetailPhotoActivity_ViewBinding(DetailPhotoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", FrameLayout.class);
  }
}
