/*
 * Drives MainActivity and BookmarkTranslateActivity together. Rows are put into
 * TranslationRepository before MainActivity starts, the history menu item's Intent is caught and
 * used to build the bookmarks activity, and a picked row's result is handed back to MainActivity
 * by hand. The checks then read MainActivity's pages, its star icon and the repository. Helpers
 * idle the main looper after each action so posted updates land before any assert.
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import solmenia.app.translatez.activity.BookmarkTranslateActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.StarredTranslation;
import solmenia.app.translatez.view.CustomViewPager;

/**
 * History and starred lists (BookmarkTranslateActivity), opened from MainActivity's menu.
 */
public class BookmarkTest extends AppTestBase {
    /**
     * The same repository serves both activities and these checks, so the rows stored here are the
     * rows the lists show.
     */
    private final TranslationRepository repo = TranslationRepository.getInstance();
    private MainActivity main;
    private Intent opened;

    /**
     * Every item runs English to Spanish; translator is the tag later passed to getHistory and
     * getStarred, here "text" or "voice".
     */
    private void store(String from, String to, String translator, boolean starred) {
        if (starred) {
            repo.addStarred(new StarredTranslation(from, to, repo.getLanguageByCode("en"), repo.getLanguageByCode("es"), translator));
        } else {
            repo.saveHistory(new HistoryItem(from, to, repo.getLanguageByCode("en"), repo.getLanguageByCode("es"), translator));
        }
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric does not launch the started activity, so its Intent is caught and the activity
     * is built from it with its extras, such as from_tab_index_extra. opened is kept so pickRow
     * can answer that same request.
     */
    private BookmarkTranslateActivity openBookmarks() {
        shadowOf(main).clickMenuItem(R.id.action_history);
        opened = shadowOf(main).getNextStartedActivity();
        BookmarkTranslateActivity bookmarks = Robolectric.buildActivity(BookmarkTranslateActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return bookmarks;
    }

    private static void showPage(BookmarkTranslateActivity bookmarks, int page) {
        ((TabLayout) bookmarks.findViewById(R.id.tab_layout)).getTabAt(page).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment at index page is taken as that tab's list; page 0 holds history and page 1 the
     * starred items.
     */
    private static RecyclerView list(BookmarkTranslateActivity bookmarks, int page) {
        return bookmarks.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recyclerview);
    }

    private static MenuItem editItem(BookmarkTranslateActivity bookmarks) {
        return ((Toolbar) bookmarks.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit);
    }

    /**
     * The tap must finish the bookmarks activity. Its result code and Intent are then passed to
     * main with receiveResult, since Robolectric delivers no result on its own.
     */
    private void pickRow(BookmarkTranslateActivity bookmarks, int page, int row) {
        list(bookmarks, page).getChildAt(row).performClick();
        assertTrue(bookmarks.isFinishing());
        shadowOf(main).receiveResult(opened, shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Confirms through the positive button of the newest alert, then idles so the lists and menu
     * update.
     */
    private void confirmDelete(BookmarkTranslateActivity bookmarks) {
        bookmarks.findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tapped history row loads into the Text page; a starred voice row into the Voice page, as starred. */
    @Test
    public void pickedTranslationLoadsIntoThePageItWasOpenedFrom() {
        store("cat", "gato", "text", false);
        store("hello", "hola", "text", false);
        store("dog", "perro", "voice", true);
        startMain();
        View textPage = main.getSupportFragmentManager().getFragments().get(0).getView();
        View voicePage = main.getSupportFragmentManager().getFragments().get(1).getView();
        // MainActivity starts with the newest history item, hello, which was stored last.
        assertEquals("hello", text(textPage, R.id.fromTextView));

        BookmarkTranslateActivity bookmarks = openBookmarks();
        // 0 because the Text page is current when the menu is used.
        assertEquals(0, opened.getIntExtra("from_tab_index_extra", -1));
        assertEquals(2, list(bookmarks, 0).getChildCount());
        // Rows run newest first, so row 1 is cat.
        pickRow(bookmarks, 0, 1);
        assertEquals("cat", text(textPage, R.id.fromTextView));
        assertEquals("gato", text(textPage, R.id.toTextView));

        ((CustomViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // An input in the right-hand pane makes it the source until a picked item resets it.
        voicePage.findViewById(R.id.toTextView).performClick();
        ((TextView) voicePage.findViewById(R.id.text_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        bookmarks = openBookmarks();
        // 1 now that the pager shows the Voice page.
        assertEquals(1, opened.getIntExtra("from_tab_index_extra", -1));
        showPage(bookmarks, 1);
        // Row 0 of the starred page is the only starred item, dog, stored under voice.
        pickRow(bookmarks, 1, 0);
        assertEquals("dog", text(voicePage, R.id.fromTextView));
        assertEquals("perro", text(voicePage, R.id.toTextView));
        MenuItem star = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_star);
        // transparent_star is the icon for a starred translation; the next test sees
        // transparent_bookmark once the item is unstarred.
        assertEquals(R.drawable.transparent_star, shadowOf(star.getIcon()).getCreatedFromResId());
        // Loading into the Voice page leaves the Text page as it was.
        assertEquals("cat", text(textPage, R.id.fromTextView));
    }

    /**
     * Long press selects one row, Edit plus select all selects every row (a tap before the rows
     * rebind selects none); delete asks first and empties list and storage; unstarring the shown
     * translation resets MainActivity's star.
     */
    @Test
    public void editModeDeletesSelectedAfterConfirmation() {
        store("cat", "gato", "text", false);
        store("hello", "hola", "text", false);
        startMain();
        MenuItem star = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_star);
        // hello is starred while MainActivity already shows it, and its star icon must change
        // without a restart.
        store("hello", "hola", "text", true);
        assertEquals(R.drawable.transparent_star, shadowOf(star.getIcon()).getCreatedFromResId());
        BookmarkTranslateActivity bookmarks = openBookmarks();
        View selectAll = bookmarks.findViewById(R.id.select_all_button);

        // Long-pressing row 1, cat, enters edit mode: the Edit item's title becomes done and
        // select all appears.
        list(bookmarks, 0).getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bookmarks.getString(R.string.done), editItem(bookmarks).getTitle().toString());
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        confirmDelete(bookmarks);
        // Only cat was removed; hello stays in history.
        assertEquals(1, repo.getHistory("text").size());
        assertEquals("hello", repo.getHistory("text").get(0).getFromText());
        // Deleting leaves edit mode, which hides select all again.
        assertEquals(View.GONE, selectAll.getVisibility());

        showPage(bookmarks, 1);
        shadowOf(bookmarks).clickMenuItem(R.id.edit);
        // Nothing is selected after this tap, so delete opens no new dialog and the latest one is
        // still the earlier, dismissed confirmation.
        list(bookmarks, 1).getChildAt(0).performClick();
        bookmarks.findViewById(R.id.delete_button).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Select all marks every starred row, here only hello.
        selectAll.performClick();
        confirmDelete(bookmarks);
        assertEquals(0, repo.getStarred("text").size());
        assertEquals(0, list(bookmarks, 1).getChildCount());
        // With the starred page empty, Edit is hidden.
        assertFalse(editItem(bookmarks).isVisible());
        // hello was the translation on screen, so unstarring it resets MainActivity's icon to
        // transparent_bookmark.
        assertEquals(R.drawable.transparent_bookmark, shadowOf(star.getIcon()).getCreatedFromResId());
    }

    /** An empty page hides Edit, and a report from the page not shown leaves the menu alone. */
    @Test
    public void editItemFollowsOnlyTheShownPage() {
        store("hello", "hola", "text", false);
        startMain();
        BookmarkTranslateActivity bookmarks = openBookmarks();
        // The history page holds hello, so Edit shows.
        assertTrue(editItem(bookmarks).isVisible());
        showPage(bookmarks, 1);
        // The starred page is empty, so Edit hides.
        assertFalse(editItem(bookmarks).isVisible());
        // While page 1 shows, only the call whose second argument is false changes the menu.
        bookmarks.updateEditMenuVisibility(true, true);
        assertFalse(editItem(bookmarks).isVisible());
        bookmarks.updateEditMenuVisibility(true, false);
        assertTrue(editItem(bookmarks).isVisible());
    }
}
