/*
 * Wires CameraFragment's seven view fields by id from the inflated source view and resolves its
 * three strings from that view's context resources. Each view lookup throws when the id is missing
 * or has an incompatible type, so the source hierarchy must hold all seven ids.
 */
package solmenia.app.translatez.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import solmenia.app.translatez.R;

public class CameraFragment_ViewBinding implements Unbinder {

  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'emptyTextView'", TextView.class);
    target.controllerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.controller_box, "field 'controllerLayout'", LinearLayout.class);
    target.selectAllLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
    target.cancelLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
    target.removeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.remove_layout, "field 'removeLayout'", LinearLayout.class);
    target.cameraButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_camera, "field 'cameraButton'", FloatingActionButton.class);

    // The strings are resolved through the view's context, so they follow that context's
    // configuration, such as its locale.
    Resources res = source.getContext().getResources();
    target.emptyStarred = res.getString(R.string.empty_starred);
    target.emptyTranslator = res.getString(R.string.empty_translator);
    target.confirmDeleteMsg = res.getString(R.string.confirm_delete_msg);
  }

  @Override
  public void unbind() {
  }
}
