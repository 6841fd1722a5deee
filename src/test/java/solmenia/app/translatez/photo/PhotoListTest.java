/*
 * Robolectric tests of the camera page's photo list in MainActivity and of DetailPhotoActivity,
 * all working on photos stored with seed. The static helpers seed, idle, cameraPage, row, swipe
 * and touch are package-visible, and PhotoTranslateTest uses seed and idle. The tests cover
 * opening, starring and sharing a photo, selection mode, swipe deletion across the recent and
 * starred tabs, and the detail screen's overlays, dialogs and block/line switch. Lists and dialogs
 * settle only after the main looper is idled, so most steps are followed by idle.
 */
package solmenia.app.translatez.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import solmenia.app.translatez.AppTestBase;
import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.OverlayItem;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.model.TranslatedBlock;
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.utils.ScreenshotUtils;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.view.LineOverlayView;

/** The camera page's photo list and the saved photo's detail screen. */
public class PhotoListTest extends AppTestBase {
    /** A stored photo with two lines in one block, as PhotoTranslateActivity saves it. */
    static PhotoDetail seed(boolean translated, boolean starred) {
        // The id is already available before saving, because it names the image file below.
        PhotoDetail photo = new PhotoDetail();
        // A white 600 by 300 bitmap; the rects below use these pixel coordinates, and the overlay
        // test scales them by view width over 600.
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Saves the bitmap as <id>.jpg in the app's files directory and stores the returned path,
        // so the swipe test can check that the file was deleted.
        photo.setImage(ScreenshotUtils.saveBitmap(bitmap, photo.getId() + ".jpg", dir).getPath());
        photo.setText("The house\nis big");
        photo.setLanguageFrom("English");
        photo.setLanguageTo("French");
        photo.setDetectedLanguageCode("en");
        photo.setTargetLanguageCode("fr");
        // Two line entries, the first at y 0 to 100 and the second at y 150 to 250. The gap at 100
        // to 150 lets the overlay test tap between them.
        photo.setLines(Arrays.asList(new TranslatedBlock("The house", "La maison", new Rect(0, 0, 600, 100)),
                new TranslatedBlock("is big", "est grande", new Rect(0, 150, 600, 250))));
        // One block spanning both lines, y 0 to 250, with the texts joined by a newline.
        photo.setBlocks(Arrays.asList(new TranslatedBlock("The house\nis big", "La maison\nest grande", new Rect(0, 0, 600, 250))));
        photo.setTranslated(translated);
        photo.setStarred(starred);
        // Saved follows starred; the swipe test treats a starred seed as present in both tabs and
        // an unstarred one as present only in recent.
        photo.setSaved(starred);
        // Stored in the repository singleton, so screens opened later can load the photo by its
        // id.
        TranslationRepository.getInstance().savePhoto(photo);
        return photo;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work is done before the next step
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity cameraPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        return main;
    }

    static View row(MainActivity main, int position) {
        // findViewHolderForAdapterPosition gives null before the list has laid out, so the looper
        // is idled first.
        idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tapped photo opens its detail screen, which stars it, offers the upgrade and shares a screenshot of it. */
    @Test
    public void openPhotoThenStarAndShareScreenshot() throws Exception {
        PhotoDetail photo = seed(true, false);
        MainActivity main = cameraPage();
        // Tapping a row starts DetailPhotoActivity with the photo id in detect_object_id_extra.
        row(main, 0).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(photo.getId(), open.getStringExtra("detect_object_id_extra"));

        // Built from the captured intent, so the detail screen loads the same id.
        DetailPhotoActivity detail = Robolectric.buildActivity(DetailPhotoActivity.class, open).setup().get();
        View content = detail.findViewById(R.id.fl_content);
        // The content loads after setup, so the test waits for it to become visible.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ib_star).performClick();
        // loadPhotos(true) returns starred photos, so the count is one after the star tap.
        assertEquals(1, TranslationRepository.getInstance().loadPhotos(true).size());
        detail.findViewById(R.id.all_ads_button).performClick();
        assertEquals(UpgradePremiumActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The more button opens a dialog whose share button starts a chooser. The chooser wraps an
        // ACTION_SEND whose stream is a content URI under the app's provider authority.
        detail.findViewById(R.id.more_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://solmenia.app.translatez.provider/"));
    }

    /** A long press opens selection, back or a tab change closes it; select all and remove empty the list. */
    @Test
    public void selectionCancelSelectAllAndRemove() {
        // Two photos, so that select all covers more than one row.
        seed(true, false);
        seed(true, false);
        MainActivity main = cameraPage();
        View bar = main.findViewById(R.id.controller_box);
        row(main, 0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // While a selection is open, back only closes the selection and does not finish the
        // activity.
        main.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(main.isFinishing());
        row(main, 0).performLongClick();
        TabLayout tabs = main.findViewById(R.id.camera_tab_layout);
        // Switching to the second camera tab and back also closes the selection.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, bar.getVisibility());
        // With the selection closed, a tap opens the detail screen again instead of toggling
        // selection.
        row(main, 0).performClick();
        idle();
        assertEquals(DetailPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(main, 1).performLongClick();
        main.findViewById(R.id.select_all_layout).performClick();
        main.findViewById(R.id.remove_layout).performClick();
        // Remove asks for confirmation. The positive button empties the adapter and the
        // repository, and the empty-list text appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(0, TranslationRepository.getInstance().loadPhotos(false).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_empty).getVisibility());
    }

    static void swipe(MainActivity main, int position, boolean confirm) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Called only so that the looper idles and the holder at this position exists.
        row(main, position);
        // Simulates a left swipe without a gesture. The list's first item decoration is taken to
        // be the ItemTouchHelper, its callback is read from mCallback by reflection, and onSwiped
        // is called on it directly.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        // Answers the delete confirmation: positive deletes, negative keeps the row in the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** A swiped photo leaves only the shown list; one left in neither list goes with its image. */
    @Test
    public void swipeDeletesByMode() {
        // Starred, so it is listed in both tabs.
        PhotoDetail both = seed(true, true);
        PhotoDetail recentOnly = seed(true, false);
        MainActivity main = cameraPage();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TranslationRepository repository = TranslationRepository.getInstance();
        // A cancelled swipe leaves both rows in place.
        swipe(main, 0, false);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is swiped each time because the next row moves up, and two confirmed swipes empty
        // the recent list.
        swipe(main, 0, true);
        swipe(main, 0, true);
        assertEquals(0, list.getAdapter().getItemCount());
        // recentOnly was in no other list, so both its record and its image file are gone.
        assertNull(repository.findById(recentOnly.getId()));
        assertFalse(new File(recentOnly.getImage()).exists());
        // The starred photo is kept and stays starred; it only left the recent list.
        assertTrue(repository.findById(both.getId()).isStarred());

        // A third starred photo makes the starred tab show two rows.
        PhotoDetail starredRecent = seed(true, true);
        ((TabLayout) main.findViewById(R.id.camera_tab_layout)).getTabAt(1).select();
        assertEquals(2, list.getAdapter().getItemCount());
        swipe(main, 0, true);
        swipe(main, 0, true);
        // both is now in neither list and is deleted. starredRecent loses its star but is kept, so
        // recent still holds one photo.
        assertNull(repository.findById(both.getId()));
        assertFalse(repository.findById(starredRecent.getId()).isStarred());
        assertEquals(1, repository.loadPhotos(false).size());
    }

    static void touch(View view, int action, float x, float y) {
        // Dispatches a single MotionEvent at (x, y) with down time 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Line mode draws the lines and block mode the block; a tap picks which text an item shows, a
     * long press on a text opens the result dialog and a tap beside the texts hides them.
     */
    @Test
    public void overlayChoiceResultDialogAndBlockLineSwitch() throws Exception {
        PhotoDetail photo = seed(true, false);
        DetailPhotoActivity detail = Robolectric.buildActivity(DetailPhotoActivity.class,
                new Intent().putExtra("detect_object_id_extra", photo.getId())).setup().get();
        FrameLayout text = detail.findViewById(R.id.fl_text);
        // The text frame becomes visible once the photo has loaded.
        waitFor(() -> text.getVisibility() == View.VISIBLE);
        View overlay = text.getChildAt(0);
        assertTrue(overlay instanceof BlockOverlayView);
        // The items are read from the overlay's items field by reflection. The first overlay is a
        // BlockOverlayView holding the two seeded lines.
        List<OverlayItem> items = ReflectionHelpers.getField(overlay, "items");
        assertEquals(2, items.size());
        // Maps seed pixels to view pixels. With a 1200-wide overlay, scale is 2, so the seed point
        // (300, 50) becomes (600, 100).
        float scale = overlay.getWidth() / 600f;

        // A quick tap inside the first line's rect opens a choice dialog. Choosing item 1 and
        // confirming makes that line show its source text, while the second line keeps its
        // translation.
        touch(overlay, MotionEvent.ACTION_DOWN, 300 * scale, 50 * scale);
        touch(overlay, MotionEvent.ACTION_UP, 300 * scale, 50 * scale);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The house", items.get(0).getText());
        assertEquals("est grande", items.get(1).getText());

        touch(overlay, MotionEvent.ACTION_DOWN, 300 * scale, 200 * scale);
        // Holding for a second before lifting turns this into a long press on the second line,
        // which opens the result dialog showing that line's source text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(overlay, MotionEvent.ACTION_UP, 300 * scale, 200 * scale);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("is big", ((TextView) result.findViewById(R.id.tv_source_text)).getText().toString());
        // The copy button puts the translated text on the clipboard.
        result.findViewById(R.id.ib_copy_text).performClick();
        assertEquals("est grande", ClipboardHelper.getClipboardText(detail));
        // y 125 falls in the gap between the line rects, so the tap hits no item and hides the
        // text frame.
        touch(overlay, MotionEvent.ACTION_DOWN, 300 * scale, 125 * scale);
        touch(overlay, MotionEvent.ACTION_UP, 300 * scale, 125 * scale);
        assertEquals(View.INVISIBLE, text.getVisibility());

        // The block button shows the frame again with a single LineOverlayView whose item is the
        // block text.
        detail.findViewById(R.id.button_block).performClick();
        idle();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(1, text.getChildCount());
        assertTrue(text.getChildAt(0) instanceof LineOverlayView);
        items = ReflectionHelpers.getField(text.getChildAt(0), "items");
        assertEquals("La maison\nest grande", items.get(0).getText());
        // The line button swaps the overlay back to the other type.
        detail.findViewById(R.id.button_line).performClick();
        idle();
        assertFalse(text.getChildAt(0) instanceof LineOverlayView);
    }
}
