package solmenia.app.translatez.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

/**
 * Binds the toolbar shared by every screen; it is optional, so layouts without one bind null.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
