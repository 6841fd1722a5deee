package solmenia.app.translatez.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.R;

import solmenia.app.translatez.view.CustomViewPager;

/**
 * Binds MainActivity's drawer, tabs, pager and strings; each view here is required.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.constraintLayout = Utils.findRequiredViewAsType(source, 2131230902, "field 'constraintLayout'", ConstraintLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, 2131231115, "field 'navigationView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, 2131230938, "field 'drawerLayout'", DrawerLayout.class);
        // revealView and backgroundView are bound as plain Views with no type check.
        target.revealView = Utils.findRequiredView(source, 2131231152, "field 'revealView'");
        target.backgroundView = Utils.findRequiredView(source, 2131230810, "field 'backgroundView'");
        target.tabLayout = Utils.findRequiredViewAsType(source, 2131231216, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, 2131231290, "field 'viewPager'", CustomViewPager.class);
        target.cameraTabLayout = Utils.findRequiredViewAsType(source, 2131231217, "field 'cameraTabLayout'", TabLayout.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // app_name is read through the R class of com.wang.avi, not the app's own R; both resolve
        // to the same merged resource.
        target.appName = resources.getString(R.string.app_name);
        target.recentString = resources.getString(2131755187);
        target.starredString = resources.getString(2131755208);
    }
}
