/*
 * Checks the settings sheet, sharing and the JSON preference store under Robolectric. The
 * quick-open test reaches the sheet from the drawer and toggles its switch, then follows both the
 * preference saved in PreferenceStore and the notification the switch posts or cancels. The share
 * test registers a fake text-sharing app with the shadow package manager before MainActivity is
 * built. The preference test writes values, saves, changes one more value and reruns the
 * application's onCreate to see what persisted.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.adapter.AppListAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.fragment.SettingsBottomSheetDialog;
import solmenia.app.translatez.helpers.PreferenceStore;

/** Jobs 12 and 13: the settings sheet and its notification, sharing, and the preference document. */
public class SettingsTest extends AppTestBase {
    /** The drawer's settings switch saves the preference and shows or cancels the notification that opens MainActivity; a start with it on shows it. */
    @Test
    public void quickOpenSwitchShowsNotification() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Notifications are counted on the shadow manager; a fresh start with the option off has
        // posted none.
        ShadowNotificationManager notifications = shadowOf(main.getSystemService(NotificationManager.class));
        assertEquals(0, notifications.size());
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The sheet is added by a fragment transaction, so the looper is idled before the sheet is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsBottomSheetDialog sheet = (SettingsBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag("settings");
        Switch quickOpen = sheet.getDialog().findViewById(R.id.notiSwitch);
        assertFalse(quickOpen.isChecked());

        quickOpen.performClick();
        assertTrue(PreferenceStore.isQuickOpenApp());
        // The quick-open notification uses id 1001. Sending its content intent starts
        // MainActivity, and that start is read from the application's shadow rather than the
        // activity's.
        Notification notification = notifications.getNotification(1001);
        notification.contentIntent.send();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // A second tap turns the option off, saves false and cancels the notification.
        quickOpen.performClick();
        assertFalse(PreferenceStore.isQuickOpenApp());
        assertEquals(0, notifications.size());

        // With the option already on, building a new MainActivity posts the notification during
        // startup.
        PreferenceStore.setQuickOpenApp(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, notifications.size());
    }

    /** shareText lists the apps taking text through AppListAdapter; picking one sends the text to it. */
    @Test
    public void shareListsTargets() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Share";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.chat";
        // The app's name is given as a non-localized label on its applicationInfo. The resolve
        // info is returned only for an ACTION_SEND intent of type text/plain.
        app.activityInfo.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(MainApplication.getInstance().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.shareText("hola");
        // shareText shows an androidx AlertDialog whose list is backed by AppListAdapter, with one
        // row for the single matching app.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(list.getAdapter() instanceof AppListAdapter);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row sends an intent aimed at that app's activity, carrying the text in
        // EXTRA_TEXT.
        shadowOf(list).performItemClick(0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.chat.Share", sent.getComponent().getClassName());
        assertEquals("hola", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Values, dates and the remote config survive savePreferences and a restart; unsaved changes do not; a bad date reads null. */
    @Test
    public void preferenceDocumentRoundTrip() throws Exception {
        // A fixed instant, so the date read back after the restart can be compared for equality.
        Date date = new Date(1600000000000L);
        MainApplication.putPreference("name", "saved");
        assertTrue(MainApplication.putDate(date, "date"));
        // putDate reports true when a date is stored and false for a null date.
        assertFalse(MainApplication.putDate(null, "none"));
        // A value that is not a date, used below to check that getDate returns null for it.
        MainApplication.putPreference("bad", "yesterday");
        MainApplication.getRemoteConfig().put("translate_url", "http://127.0.0.1:1/translate");
        // Saving writes both the preferences and the remote config. The change right after it is
        // never saved, so the restart must bring back "saved".
        MainApplication.savePreferences();
        MainApplication.putPreference("name", "unsaved");

        // Rerunning onCreate reloads the preference document from storage, which drops the unsaved
        // change.
        MainApplication.getInstance().onCreate();
        JSONObject preferences = MainApplication.getPreferences();
        assertEquals("saved", preferences.getString("name"));
        assertEquals(date, MainApplication.getDate("date"));
        assertEquals("http://127.0.0.1:1/translate", MainApplication.getRemoteConfig().getString("translate_url"));
        assertNull(MainApplication.getDate("bad"));
        // A key that was never written also reads as null.
        assertNull(MainApplication.getDate("missing"));
    }
}
