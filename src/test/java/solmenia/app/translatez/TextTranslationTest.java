/*
 * Exercises the text translation page inside MainActivity: typing, picking languages, speech
 * input, swapping, copying, sharing, starring, and online and offline translation. A
 * TranslateServer is started on port 8765 before each test and stopped after it. Tests that need
 * offline behaviour stop the server or clear the active network through the shadow connectivity
 * manager. start() builds the activity and keeps the first fragment's view, and every view lookup
 * goes through that page, so start() must run before any helper. Results are awaited with waitFor
 * on the result text, the latest toast or the stored history.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.anjlab.android.iab.v3.TestPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.translateservice.TranslateServer;

import java.util.ArrayList;
import java.util.Collections;

/** Text page jobs, started from MainActivity. */
public class TextTranslationTest extends AppTestBase {
    /**
     * Set by start() and replaced each time it runs, so the helpers act on the newest activity.
     */
    private MainActivity activity;
    /**
     * The first fragment's root view; view(), text() and enter() search only inside it.
     */
    private View page;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, so a test that stops it does not affect the next one.
        TranslateServer.start(8765);
    }

    @After
    public void stopServer() {
        TranslateServer.stop();
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The text page is taken to be the first fragment the activity holds once the looper has
        // run.
        page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        return controller;
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        // Trimmed, so spaces around the shown text do not affect comparisons.
        return ((TextView) view(id)).getText().toString().trim();
    }

    private void enter(String text) {
        // Tapping the source text opens the input editor. The DONE editor action then submits the
        // text as the keyboard's done key would.
        view(R.id.fromTextView).performClick();
        TextView input = (TextView) view(R.id.text_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void pick(String code, LanguageType type) {
        view(type == LanguageType.FROM ? R.id.language_from_layout : R.id.language_to_layout).performClick();
        // The language screen is started for a result. The test answers that request directly,
        // with the language code and list type as extras, instead of building LanguageActivity.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LanguageActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("language_id_extra", code).putExtra("type_language_extra", type));
    }

    private void waitForResult() throws InterruptedException {
        // Waits until the result view shows any text at all.
        waitFor(() -> text(R.id.toTextView).length() > 0);
    }

    /** Editor, online translation with detection, speak/copy/share/star, restored on the next start. */
    @Test
    public void translatesOnlineAndRestoresOnNextStart() throws Exception {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        view(R.id.fromTextView).performClick();
        // While editing, the input layout is shown and the toolbar is hidden; submitting the text
        // reverses both.
        assertEquals(View.VISIBLE, view(R.id.input_layout).getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
        enter("Good morning");
        assertEquals(View.GONE, view(R.id.input_layout).getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        waitForResult();
        assertEquals("Buenos días", text(R.id.toTextView));
        // The source was left on auto, so its label reports the detected language.
        assertEquals("English - Detected", text(R.id.language_from));
        assertEquals("Buenos días", TranslationRepository.getInstance().getLastTranslation("text").getToText());
        // The star action appears once a translation exists.
        assertTrue(toolbar.getMenu().findItem(R.id.action_star).isVisible());

        view(R.id.speakToButton).performClick();
        assertEquals("Buenos días", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().trim());
        view(R.id.copyToButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Buenos días", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        view(R.id.shareToButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        toolbar.getMenu().performIdentifierAction(R.id.action_star, 0);
        // The starred entry is stored with auto as its source, not the detected code; starring
        // again removes it.
        assertNotNull(TranslationRepository.getInstance().findStarred("Good morning", "Buenos días", "auto", "es", "text"));
        toolbar.getMenu().performIdentifierAction(R.id.action_star, 0);
        assertNull(TranslationRepository.getInstance().findStarred("Good morning", "Buenos días", "auto", "es", "text"));

        // A second start reads the last translation back into both text views.
        start();
        assertEquals("Good morning", text(R.id.fromTextView));
        assertEquals("Buenos días", text(R.id.toTextView));
    }

    /** Offline with both models: picked languages translate through the models; clear, then paste translates. */
    @Test
    public void translatesOfflineWithBothModels() throws Exception {
        TranslationManager manager = MainApplication.getApplication().translationManager;
        // The models are fetched while the server still runs. Only then is the server stopped and,
        // after start(), the network cleared.
        manager.downloadModelAnyNetwork("en");
        manager.downloadModelAnyNetwork("es");
        waitFor(() -> manager.downloadedLanguages.contains("en") && manager.downloadedLanguages.contains("es"));
        TranslateServer.stop();
        start();
        pick("es", LanguageType.FROM);
        pick("en", LanguageType.TO);
        // Clearing the active network info makes the device offline for the requests below.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enter("Buenos días");
        waitForResult();
        assertEquals("Good morning", text(R.id.toTextView));
        assertEquals("es", TranslationRepository.getInstance().getLastTranslation("text").getFromLanguage().getCode());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "Gracias"));
        view(R.id.clearFromButton).performClick();
        // Clear empties both the source and the result.
        assertEquals("", text(R.id.fromTextView) + text(R.id.toTextView));
        assertEquals(View.VISIBLE, view(R.id.pasteFromButton).getVisibility());
        view(R.id.pasteFromButton).performClick();
        assertEquals("Gracias", text(R.id.fromTextView));
        waitForResult();
        assertEquals("Thank you", text(R.id.toTextView));
    }

    /** Offline, a source with a region goes by its base model: the pair is tried, and its failure shown. */
    @Test
    public void regionalSourceUsesItsBaseModelOffline() throws Exception {
        TranslationManager manager = MainApplication.getApplication().translationManager;
        manager.downloadModelAnyNetwork("zh");
        // Only zh is requested, yet the wait also needs en to be present before going on.
        waitFor(() -> manager.downloadedLanguages.contains("zh") && manager.downloadedLanguages.contains("en"));
        start();
        // zh-CN carries a region. Offline, the page goes by its base model, so the pair named in
        // the failure toast is zh-en.
        pick("zh-CN", LanguageType.FROM);
        pick("en", LanguageType.TO);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enter("Ni hao");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("zh-en"));
    }

    /** A failed request whose answer comes after the screen is gone ends quietly. */
    @Test
    public void failureAfterLeavingEndsQuietly() throws Exception {
        // With the server stopped, the request fails, and the activity is destroyed before that
        // failure comes back.
        TranslateServer.stop();
        ActivityController<MainActivity> controller = start();
        enter("Good morning");
        controller.pause().stop().destroy();
        // page still holds the destroyed activity's views, so the loading indicator shows when the
        // failed request has ended; no toast may follow.
        waitFor(() -> view(R.id.loading_indicator).getVisibility() == View.GONE);
        assertNull(ShadowToast.getLatestToast());
    }

    /** No connection and no models: premium users get a toast, others the dialog that opens settings. */
    @Test
    public void withoutConnectionOrModelsPromptsByPremium() {
        start();
        // The server runs, but no network is active and no model has been downloaded.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        enter("Good morning");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection_msg), shadowOf(dialog).getMessage().toString());
        // The dialog's positive button opens the wireless settings screen, and the non-premium
        // path shows no toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowToast.getLatestToast());

        // Owning the one-time product sends the same input down the premium path. It shows a toast
        // naming the missing target model, Spanish by default, and leaves the result empty.
        TestPurchases.own("onetime");
        enter("Good morning");
        assertEquals(activity.getString(R.string.offline_model_missing, "Spanish"), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.toTextView));
    }

    /** Swap is disabled on "auto"; with a picked source, speech in it translates, and it swaps and retranslates. */
    @Test
    public void swapDisabledOnAutoElseSwapsAndRetranslates() throws Exception {
        start();
        // Swap is disabled while the source is auto and becomes enabled once a real language is
        // picked.
        assertFalse(view(R.id.switchButton).isEnabled());
        pick("en", LanguageType.FROM);
        assertTrue(view(R.id.switchButton).isEnabled());
        view(R.id.micFromButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The speech request asks for the source language as a locale tag, here en-US for en.
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The recognizer's result list is delivered directly, and its entry becomes the input that
        // gets translated.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("Good morning"))));
        waitForResult();
        assertEquals("Buenos días", text(R.id.toTextView));
        // Swapping exchanges the two labels and starts a new translation, whose stored source
        // becomes es.
        view(R.id.switchButton).performClick();
        assertEquals("Spanish", text(R.id.language_from));
        assertEquals("English", text(R.id.language_to));
        waitFor(() -> TranslationRepository.getInstance().getLastTranslation("text").getFromLanguage().getCode().equals("es"));
        assertEquals("Good morning", text(R.id.fromTextView));
    }

    /** A pair the service lacks shows its error as a toast and no result. */
    @Test
    public void missingPairShowsFailureToast() throws Exception {
        start();
        pick("en", LanguageType.FROM);
        pick("fr", LanguageType.TO);
        enter("Good morning");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The service's error names the requested pair, en-fr, and the result layout stays hidden.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("en-fr"));
        assertEquals(View.GONE, view(R.id.toLayout).getVisibility());
    }
}
