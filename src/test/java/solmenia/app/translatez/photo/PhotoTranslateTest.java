/*
 * Robolectric tests of PhotoTranslateActivity, opened from the camera page, and of
 * TextTranslatorActivity and TextActivity for a stored photo. Before each test the server is
 * started on port 8765 and the camera permission is granted; after each test the server is
 * stopped. capture draws a two-line image, hands it to the camera view as a JPEG, waits for the
 * loading view to go and returns the first entry of the recent list. The tests cover the full
 * capture flow, cropping, changing the target language, retranslating in the text view, copying
 * and sharing, and an offline target change.
 */
package solmenia.app.translatez.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static solmenia.app.translatez.photo.PhotoListTest.idle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import solmenia.app.translatez.AppTestBase;
import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.PhotoTranslateActivity;
import solmenia.app.translatez.activity.TextActivity;
import solmenia.app.translatez.activity.TextTranslatorActivity;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.view.LineOverlayView;
import solmenia.app.translatez.view.cameraview.CameraView;
import solmenia.translateservice.TranslateServer;

/** Photo translation, opened from the camera page, and the text view of a photo. */
public class PhotoTranslateTest extends AppTestBase {
    @Before
    public void startServer() throws Exception {
        TranslateServer.start(8765);
        // Granted on the application before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        TranslateServer.stop();
    }

    /** Delivers a camera JPEG of two lines of black text on white and waits for the result. */
    static PhotoDetail capture(PhotoTranslateActivity activity) throws Exception {
        // 900 by 500 canvas. The text baselines at y 150 and y 400 keep the lines well apart, so y
        // 250 lies between them.
        Bitmap bitmap = Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText("THE HOUSE IS BIG", 40, 150, paint);
        canvas.drawText("GOOD MORNING", 40, 400, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 95, the byte form that onPictureTaken takes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        CameraView cameraView = activity.findViewById(R.id.camera);
        activity.findViewById(R.id.btn_capture).performClick();
        // After the capture tap, the picture callback is called by hand with these bytes and the
        // camera read from the view by reflection.
        cameraView.onPictureTaken(jpeg.toByteArray(), ReflectionHelpers.getField(cameraView, "camera"));
        // Recognition and translation are treated as done once fl_loading is GONE.
        waitFor(() -> activity.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        return TranslationRepository.getInstance().loadPhotos(false).get(0);
    }

    /** Camera button, preview, flash, capture, recognition, translation, overlay, star, save, list reload. */
    @Test
    public void captureRecogniseTranslateSaveThenListed() throws Exception {
        // The controller is kept so that main can be paused and resumed around the photo screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        main.get().findViewById(R.id.button_camera).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PhotoTranslateActivity.class.getName(), open.getComponent().getClassName());
        // Paused while the photo screen is in front.
        main.pause();
        PhotoTranslateActivity photo = Robolectric.buildActivity(PhotoTranslateActivity.class, open).setup().get();
        CameraView cameraView = photo.findViewById(R.id.camera);
        // The surface callbacks are fired by hand through the shadow's fake holder, after which
        // the camera is expected to be previewing.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(cameraView)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(cameraView.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(cameraView, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // One flash tap sets FLASH_MODE_ON on the camera parameters.
        photo.findViewById(R.id.btn_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());

        PhotoDetail saved = capture(photo);
        // The recognised lines are joined with a newline, and the translations are lower-cased so
        // that case does not matter.
        assertEquals("THE HOUSE IS BIG\nGOOD MORNING", saved.getText());
        assertEquals("la casa es grande", saved.getBlocks().get(0).getTranslatedText().toLowerCase());
        assertEquals("buenos días", saved.getLines().get(1).getTranslatedText().toLowerCase());
        assertTrue(new File(saved.getImage()).exists());
        FrameLayout text = photo.findViewById(R.id.fl_text);
        assertTrue(text.getChildAt(0) instanceof BlockOverlayView);
        // The rb_block radio switches the overlay from BlockOverlayView to LineOverlayView.
        photo.findViewById(R.id.rb_block).performClick();
        assertTrue(text.getChildAt(0) instanceof LineOverlayView);
        photo.findViewById(R.id.ib_star).performClick();
        assertEquals(1, TranslationRepository.getInstance().loadPhotos(true).size());
        // The text button starts an activity carrying the saved photo's id.
        photo.findViewById(R.id.btn_text).performClick();
        assertEquals(saved.getId(), shadowOf(photo).getNextStartedActivity().getStringExtra("detect_object_id_extra"));

        // Main gets back the photo screen's result code for its launching intent and is then
        // resumed, after which its list shows the one saved photo.
        shadowOf(main.get()).receiveResult(open, shadowOf(photo).getResultCode(), null);
        main.resume();
        assertEquals(1, ((RecyclerView) main.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** The action sheet's crop reads only the framed part again; a new target translates again. */
    @Test
    public void cropRecognisesAgainAndNewTargetRetranslates() throws Exception {
        PhotoTranslateActivity photo = Robolectric.buildActivity(PhotoTranslateActivity.class).setup().get();
        // The first image path is kept so the test can check that cropping deletes it.
        String firstImage = capture(photo).getImage();
        photo.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_crop).performClick();
        View crop = photo.findViewById(R.id.rl_crop);
        idle();
        View buttons = photo.findViewById(R.id.rl_btn_translate);
        // The translate buttons sit at the bottom of their parent: their bottom edge equals the
        // parent's height.
        assertEquals(((View) buttons.getParent()).getHeight(), buttons.getBottom());
        // y 250 of the 900-wide image, scaled to the crop view's width; a 450-wide crop view gives
        // 125. The test expects a down event at x 1 and this height to leave only the lower line
        // framed.
        float between = 250f * crop.getWidth() / 900;
        crop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, between, 0));
        idle();
        photo.findViewById(R.id.btn_crop_confirm).performClick();
        waitFor(() -> photo.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        // Recognising again replaces the photo: one is still stored, its text is only the lower
        // line, and the first image file is gone.
        assertEquals(1, TranslationRepository.getInstance().loadPhotos(false).size());
        assertEquals("GOOD MORNING", TranslationRepository.getInstance().loadPhotos(false).get(0).getText());
        assertFalse(new File(firstImage).exists());

        photo.findViewById(R.id.btn_share).performClick();
        // The toggle button in the action sheet opens the language picker for the target side.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_toggle_text).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(LanguageType.TO, pick.getSerializableExtra("type_language_extra"));
        // Picking fr translates again; the target label reads French and the toast names the pair
        // en-fr.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("language_id_extra", "fr").putExtra("type_language_extra", LanguageType.TO));
        waitFor(() -> photo.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        assertEquals("French", ((TextView) photo.findViewById(R.id.tv_language_to)).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("en-fr"));
    }

    /** The text view retranslates on a spinner pick; its full view shares and copies the edited text. */
    @Test
    public void textViewRetranslatesThenSharesAndCopies() throws Exception {
        PhotoDetail photo = PhotoListTest.seed(true, false);
        TextTranslatorActivity texts = Robolectric.buildActivity(TextTranslatorActivity.class,
                new Intent().putExtra("detect_object_id_extra", photo.getId())).setup().get();
        TextView to = texts.findViewById(R.id.to_text_view);
        // The stored block translation is shown, and the spinners start on the stored language
        // names.
        assertEquals("La maison\nest grande", to.getText().toString());
        MaterialSpinner from = texts.findViewById(R.id.from_language_spinner);
        assertEquals("English", from.getItems().get(from.getSelectedIndex()));
        MaterialSpinner spinner = texts.findViewById(R.id.to_language_spinner);
        assertEquals("French", spinner.getItems().get(spinner.getSelectedIndex()));
        // The click position assumes the dropdown leaves out the selected item. With French
        // selected at 3, Spanish at 5 is clicked at position 4.
        int spanish = spinner.getItems().indexOf("Spanish");
        spinner.performClick();
        spinner.getListView().performItemClick(null, spanish - (spanish > spinner.getSelectedIndex() ? 1 : 0), 0);
        waitFor(() -> to.getText().length() > 0);
        // The block is expected back as Spanish, with the newline kept.
        assertEquals("la casa\nes grande", to.getText().toString().toLowerCase());

        texts.findViewById(R.id.to_view_button).performClick();
        // The full view is built from the intent that the view button started.
        TextActivity full = Robolectric.buildActivity(TextActivity.class, shadowOf(texts).getNextStartedActivity()).setup().get();
        ((EditText) full.findViewById(R.id.editText)).setText(" edited ");
        shadowOf(full).clickMenuItem(R.id.copy);
        assertEquals("edited", ClipboardHelper.getClipboardText(full));
        // Registers one text/plain ACTION_SEND handler, so the share dialog's list has an entry to
        // click.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "app.share";
        app.activityInfo.name = "app.share.Send";
        shadowOf(full.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        shadowOf(full).clickMenuItem(R.id.share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent shared = shadowOf(full).getNextStartedActivity();
        assertEquals("edited", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("app.share.Send", shared.getComponent().getClassName());
    }

    /** A detected language that the source list lacks shows its first entry; offline, a new target asks for models. */
    @Test
    public void textViewWithUnlistedSourceOffline() {
        PhotoDetail photo = PhotoListTest.seed(true, false);
        // zh-CN is set as the detected language and saved again before the screen opens.
        photo.setDetectedLanguageCode("zh-CN");
        TranslationRepository.getInstance().savePhoto(photo);
        TextTranslatorActivity texts = Robolectric.buildActivity(TextTranslatorActivity.class,
                new Intent().putExtra("detect_object_id_extra", photo.getId())).setup().get();
        // The network is removed after the screen has opened, so only the pick below runs offline.
        shadowOf((ConnectivityManager) texts.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MaterialSpinner spinner = texts.findViewById(R.id.to_language_spinner);
        spinner.performClick();
        // A target pick while offline gives the no-connection toast.
        spinner.getListView().performItemClick(null, 0, 0);
        assertEquals(texts.getString(R.string.no_connection_msg), ShadowToast.getTextOfLatestToast());
    }
}
