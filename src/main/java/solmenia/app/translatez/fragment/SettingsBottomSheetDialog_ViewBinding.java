/*
 * Finds the settings sheet's only switch by id and assigns it to the dialog's field; unbind does
 * nothing.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class SettingsBottomSheetDialog_ViewBinding implements Unbinder {
  public SettingsBottomSheetDialog_ViewBinding(SettingsBottomSheetDialog target, View source) {
    target.notiSwitch = Utils.findRequiredViewAsType(source, R.id.notiSwitch, "field 'notiSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
  }
}
