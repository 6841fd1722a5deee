/*
 * Drives the app under Robolectric to check the premium upgrade screen and the ad rules for paying
 * and unpaid users. Each test builds MainActivity and follows the intent that it, or a tapped
 * view, starts, building the next activity from that intent. The main looper is idled whenever the
 * code under test posts work. Toasts, dialogs and started activities are read back through
 * Robolectric shadows. Premium state comes from TestPurchases.own, and the in-house ad comes from
 * an entry put in the remote config before launch.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.TestPurchases;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.InHouseAdsActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helpers.AdManager;

/** Jobs 10 and 11: the upgrade screen, the ads, and the rules that keep ads from premium users. */
public class PremiumAdsTest extends AppTestBase {
    /**
     * Puts an in-house ad entry in the remote config before MainActivity is built, so the launch
     * already sees it. It then drains the main looper so that work posted during setup has run.
     */
    private static MainActivity start() throws Exception {
        MainApplication.getRemoteConfig().put("inhouse_ad",
                new JSONObject().put("bundleid", "com.example.promo").put("targeturl", "https://example.com/promo"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The drawer opens the upgrade screen; no listings leave "...", a purchase fails, close gives RESULT_OK. */
    @Test
    public void upgradeScreenFromDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // Runs the menu item's action as a tap would. The upgrade screen is started rather than
        // shown, so it is read from the activity's started-intent queue and then built from that
        // intent.
        nav.getMenu().performIdentifierAction(R.id.nav_premium, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradePremiumActivity.class.getName(), intent.getComponent().getClassName());

        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class, intent).setup().get();
        // The sleep gives work from other threads time to reach the main looper, and the idle then
        // runs it, so the price fields are settled before they are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // With no listings, the trial field holds the trial_price string formatted with the
        // placeholder, while the monthly and one-time fields keep the bare placeholder.
        assertEquals(upgrade.getString(R.string.trial_price, "..."), text(upgrade, R.id.price_trial_text_view));
        assertEquals("...", text(upgrade, R.id.price_monthly_text_view));
        assertEquals("...", text(upgrade, R.id.price_onetime_text_view));
        for (int id : new int[]{R.id.upgrade_trial_button, R.id.upgrade_monthly_button, R.id.upgrade_onetime_button}) {
            // Resetting first makes the checked toast the one this click raised, not one left over
            // from the previous button.
            ShadowToast.reset();
            upgrade.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        }
        // Finishing is checked before and after the close tap, so it is the tap, not a failed
        // purchase, that ends the screen with RESULT_OK.
        assertFalse(upgrade.isFinishing());
        upgrade.findViewById(R.id.close_button).performClick();
        assertTrue(upgrade.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
    }

    /** Unpaid start: in-house ad whose banner opens its link, banner ad, interstitial before a photo, native ad on leaving. */
    @Test
    public void adsForUnpaidUser() throws Exception {
        MainActivity main = start();
        // For an unpaid user with an ad entry configured, the launch itself starts the in-house ad
        // screen.
        Intent promo = shadowOf(main).getNextStartedActivity();
        assertEquals(InHouseAdsActivity.class.getName(), promo.getComponent().getClassName());
        InHouseAdsActivity ads = Robolectric.buildActivity(InHouseAdsActivity.class, promo).setup().get();
        ads.findViewById(R.id.img_banner).performClick();
        // Tapping the banner starts an activity whose data is the entry's target URL, and it
        // finishes the ad screen.
        assertEquals("https://example.com/promo", shadowOf(ads).getNextStartedActivity().getDataString());
        assertTrue(ads.isFinishing());

        ViewGroup banner = main.findViewById(R.id.banner_layout);
        // The banner ad view is the first child of banner_layout; for a premium user that layout
        // stays empty instead.
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());

        main.openPhoto("photo1");
        // Nothing is started at once, because the interstitial comes first. Only after the looper
        // is idled does the photo screen open, with the photo id as an extra.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("photo1", detail.getStringExtra("detect_object_id_extra"));

        // Back shows the native-ad dialog instead of finishing. The activity finishes only when
        // the dialog's OK button dismisses it.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertTrue(main.isFinishing());
    }

    /** An unforced interstitial waits 30 s after the last one shown; a forced one does not; each callback runs once. */
    @Test
    @Config(instrumentedPackages = "solmenia.app.translatez.helpers")
    public void interstitialGap() {
        // The Config on this test has Robolectric instrument the helpers package, so AdManager's
        // timing follows the fake clock that idleFor advances.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        AdManager ads = AdManager.getInstance();
        AtomicInteger closed = new AtomicInteger();
        // A forced show does not call back at once. Its close callback is posted and runs on the
        // next idle, moving the count from 0 to 1.
        ads.showInterstitial(true, closed::incrementAndGet);
        assertEquals(0, closed.get());
        looper.idle();
        assertEquals(1, closed.get());

        // Trace of the 30 s gap: 29 s after the first show, an unforced call is skipped, its
        // callback runs at once (count 2) and the interstitial stays loaded. One more second
        // reaches 30 s, so the next unforced call shows and calls back only on idle (count 3).
        looper.idleFor(Duration.ofSeconds(29));
        ads.showInterstitial(false, closed::incrementAndGet);
        assertEquals(2, closed.get());
        assertTrue(ads.isInterstitialLoaded());
        looper.idleFor(Duration.ofSeconds(1));
        ads.showInterstitial(false, closed::incrementAndGet);
        assertEquals(2, closed.get());
        looper.idle();
        assertEquals(3, closed.get());
        // A further minute with no calls leaves the count at 3, so no callback runs a second time.
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals(3, closed.get());
    }

    /** A premium user gets no in-house ad, banner, interstitial or native ad, and the upgrade screen closes itself. */
    @Test
    public void premiumSeesNoAds() throws Exception {
        // Owning the one-time product before launch makes the user premium for the whole test.
        TestPurchases.own("onetime");
        MainActivity main = start();
        // No in-house ad screen is started, even with the ad entry that start() configures.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner_layout)).getChildCount());
        main.openPhoto("photo1");
        // With no interstitial, the photo screen opens at once and no idle is needed.
        assertEquals(DetailPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());

        // Built with no intent; once the looper runs, the screen finishes itself for a user who
        // already owns premium.
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upgrade.isFinishing());
    }

    /**
     * Reads a view's text as a String; the view with that id must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
