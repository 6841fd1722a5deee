/*
 * Binds MainActivity's drawer, navigation, tab, pager and reveal views plus three strings from the
 * given root view. The super call binds BaseActivity's fields before any of these are set. Every
 * lookup is required, so a layout missing any of these ids makes construction fail instead of
 * leaving a field null.
 */
package solmenia.app.translatez.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.CustomViewPager;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // revealView and backgroundView are bound as plain View, so any view type works for them,
        // while the other views are type-checked against their declared classes.
        target.revealView = Utils.findRequiredView(source, R.id.reveal_view, "field 'revealView'");
        target.backgroundView = Utils.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
        target.cameraTabLayout = Utils.findRequiredViewAsType(source, R.id.camera_tab_layout, "field 'cameraTabLayout'", TabLayout.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // The app name and the recent and starred labels are read once, when the binding is
        // created.
        target.appName = resources.getString(R.string.app_name);
        target.recentString = resources.getString(R.string.recent);
        target.starredString = resources.getString(R.string.starred);
    }
}
