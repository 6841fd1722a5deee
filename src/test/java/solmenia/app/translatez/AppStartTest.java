/*
 * Starts MainActivity under Robolectric and, once the main looper has run, checks the first
 * screen. It checks that the translation manager exists and that the pager holds three pages in
 * the fragment order text, voice, camera. It also checks that both tab rows carry their labels and
 * that the toolbar shows the drawer toggle icon.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.fragment.VoiceFragment;
import solmenia.app.translatez.view.CustomViewPager;

public class AppStartTest extends AppTestBase {
    @Test
    public void startShowsTheThreePages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() creates, starts and resumes the activity, and idling the main looper runs what
        // was posted during start, so the fragments are attached before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MainApplication.getInstance().translationManager != null);
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TextFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof VoiceFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof CameraFragment);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The literal label holds only with the default English resources, while the camera tab is
        // compared with getString.
        assertEquals("Voice", tabs.getTabAt(1).getText().toString());
        TabLayout cameraTabs = activity.findViewById(R.id.camera_tab_layout);
        assertEquals(activity.getString(R.string.starred), cameraTabs.getTabAt(1).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // DrawerArrowDrawable is the icon a drawer toggle puts on the toolbar.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
    }
}
