/*
 * ButterKnife.bind builds this class to assign StarredFragment's list and empty-state views by id.
 * Each lookup fails if the id is missing or names another view type, and the quoted field name
 * appears in that error.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class StarredFragment_ViewBinding implements Unbinder {
  public StarredFragment_ViewBinding(StarredFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
