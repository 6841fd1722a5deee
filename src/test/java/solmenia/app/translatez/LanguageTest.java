/*
 * Runs the language flows end to end: picking a target language from the Text page, and the
 * offline list opened from the navigation drawer. In that list a download depends on an owned
 * purchase, and rows reorder as TranslationManager's downloadedLanguages changes. Background work
 * posts its results to the main looper, so the tests wait with waitFor and lay the list out again
 * before reading rows.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.TestPurchases;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;

/** The language jobs as MainActivity and LanguageActivity join them. */
public class LanguageTest extends AppTestBase {
    /**
     * The list is measured and laid out by hand at 480 by 2000 so rows get view holders, because
     * findViewHolderForAdapterPosition returns null for a position not laid out. It is called
     * again after data changes to pick up the new rows.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_lang);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name_text_view)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant; idling afterwards lets what the button's handler
     * posted run.
     */
    private static void clickDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the startup query reports English as downloaded, so the list starts from a known
     * state. The drawer's offline item must then start LanguageActivity with offline_mode_extra
     * set.
     */
    private static LanguageActivity openOffline(MainActivity main) throws Exception {
        waitFor(() -> MainApplication.getApplication().translationManager.downloadedLanguages.contains("en"));
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.nav_offline, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("offline_mode_extra", false));
        return Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
    }

    @Test
    public void pickLanguageAppliesItToTheTextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = main.getSupportFragmentManager().getFragments().get(0).getView();
        // Tapping the target language starts the picker, whose Intent is caught because
        // Robolectric does not launch it.
        page.findViewById(R.id.language_to_layout).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, request).setup().get();
        RecyclerView list = list(picker);
        // In the picker, Spanish is at position 2 and English at 3.
        assertEquals("Spanish", name(list, 2));
        assertEquals("English", name(list, 3));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The picker finishes only after a delay, so the clock is moved on 200 ms to run it; a
        // plain idle() runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("en", result.getStringExtra("language_id_extra"));
        // The result is passed back by hand, and both the page label and the repository's TO
        // language follow it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("English", ((TextView) page.findViewById(R.id.language_to)).getText().toString());
        assertEquals("en", TranslationRepository.getInstance().getLanguage(LanguageType.TO).getCode());
    }

    @Test
    public void offlineDownloadAsksUnpaidUserToUpgrade() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LanguageActivity offline = openOffline(main);
        RecyclerView list = list(offline);
        // Downloaded English is at row 2 and Afrikaans, not downloaded, at row 5.
        assertEquals("English", name(list, 2));
        assertEquals("Afrikaans", name(list, 5));
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.status_button).performClick();
        // Confirming a download without a purchase opens UpgradePremiumActivity and queues nothing
        // for af.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(UpgradePremiumActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainApplication.getApplication().translationManager.pendingLanguages.contains("af"));
    }

    /** The offline list opened before the startup query answers shows English once it does. */
    @Test
    public void offlineListFollowsTheStartupQuery() throws Exception {
        TranslationManager manager = MainApplication.getApplication().translationManager;
        // No startup query has answered yet, so nothing counts as downloaded when the activity is
        // built.
        assertTrue(manager.downloadedLanguages.isEmpty());
        LanguageActivity offline = Robolectric.buildActivity(LanguageActivity.class,
                new Intent().putExtra("offline_mode_extra", true)).setup().get();
        waitFor(() -> manager.downloadedLanguages.contains("en"));
        // The list is read after the query lands and now has English at row 2.
        assertEquals("English", name(list(offline), 2));
    }

    @Test
    public void offlineDownloadAndDeleteWhenPaid() throws Exception {
        // Owning the onetime product makes the user paid for this test; AppTestBase clears
        // purchases afterwards.
        TestPurchases.own("onetime");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LanguageActivity offline = openOffline(main);
        RecyclerView list = list(offline);
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.status_button).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        TranslationManager manager = MainApplication.getApplication().translationManager;
        // waitFor polls about every 50 ms for up to 300 rounds before it fails.
        waitFor(() -> manager.downloadedLanguages.contains("af"));
        list = list(offline);
        // Once downloaded, Afrikaans moves to row 2 and its progress bar is hidden.
        assertEquals("Afrikaans", name(list, 2));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.progress_bar).getVisibility());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.status_button).performClick();
        // Confirming on the downloaded row deletes it, after which Afrikaans returns to row 5.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !manager.downloadedLanguages.contains("af"));
        list = list(offline);
        assertEquals("Afrikaans", name(list, 5));
    }
}
