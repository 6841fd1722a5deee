/*
 * Fills in the activity's bound fields after the base class binding has run. It first looks up the
 * four required views in source by id and expected type, then reads seven strings from the
 * resources of source's context. findRequiredViewAsType fails binding when a view is missing or
 * has the wrong type.
 */
package solmenia.app.translatez.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.R;

public class BookmarkTranslateActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Keeps the activity this binding filled in.
   */
  private BookmarkTranslateActivity target;

  public BookmarkTranslateActivity_ViewBinding(BookmarkTranslateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.selectAllButton = Utils.findRequiredViewAsType(source, R.id.select_all_button, "field 'selectAllButton'", Button.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    // Strings are resolved through the view's context, so they follow that context's current
    // configuration.
    Resources res = source.getContext().getResources();
    target.bookmarks = res.getString(R.string.bookmarks);
    target.recent = res.getString(R.string.recent);
    target.starred = res.getString(R.string.starred);
    target.editString = res.getString(R.string.edit);
    target.doneString = res.getString(R.string.done);
    target.yesString = res.getString(R.string.yes);
    target.confirmDeleteMsg = res.getString(R.string.confirm_delete_msg);
  }
}
