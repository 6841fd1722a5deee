/*
 * Robolectric tests of the voice tab in MainActivity. Each test builds the activity, selects tab 1
 * and keeps that fragment's view in page, so speak and text only work after startOnVoicePage has
 * set activity and page. Speech input is simulated by answering the recogniser request that a mic
 * tap starts. The first test checks translation both ways, spoken output, the repository, starring
 * and typed editing while TranslateServer runs. The second removes the network and checks the
 * toast shown for a regional source.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.translateservice.TranslateServer;

/** Voice page job, started from MainActivity. */
public class VoiceTranslationTest extends AppTestBase {
    private MainActivity activity;
    private View page;

    /**
     * Runs after each test, including the one that never calls TranslateServer.start.
     */
    @After
    public void stopServer() {
        TranslateServer.stop();
    }

    private String text(int id) {
        // Trims the shown text so that surrounding whitespace does not affect the equality checks.
        return ((TextView) page.findViewById(id)).getText().toString().trim();
    }

    private ShadowTextToSpeech speech() {
        // Wraps the most recently created TextToSpeech instance, so each check reads the engine
        // the page created last.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /**
     * Taps a mic button, checks that the recogniser request carries the expected language tag,
     * then returns a successful result holding just the heard phrase.
     */
    private void speak(int micId, String expectedLanguage, String heard) {
        page.findViewById(micId).performClick();
        // Each call takes the next pending request, so every mic tap must be paired with exactly
        // one read here.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(expectedLanguage, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // RESULT_OK with EXTRA_RESULTS as a one-item list, for example ["Good morning"].
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(heard))));
    }

    private void startOnVoicePage() {
        // setup() runs the activity through create, start and resume, and the idle then lets work
        // posted during startup run before the tab is chosen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment at index 1 is read as the voice page, matching the tab index just selected.
        page = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** Mic in either pane: the recognised text is translated into the other pane and spoken; panes edit by tapping. */
    @Test
    public void translatesRecognisedSpeechBothWays() throws Exception {
        // Started before the activity is built, so the server is running before the first
        // translation is asked for.
        TranslateServer.start(8765);
        startOnVoicePage();

        // The source-pane mic uses en-US: the heard text fills the source pane, and its Spanish
        // translation fills the target pane and is spoken.
        speak(R.id.micFromButton, "en-US", "Good morning");
        // The translation arrives later than the recogniser result, so the test waits until the
        // target pane has text.
        waitFor(() -> text(R.id.toTextView).length() > 0);
        assertEquals("Good morning", text(R.id.fromTextView));
        assertEquals("Buenos días", text(R.id.toTextView));
        assertEquals("Buenos días", speech().getLastSpokenText().trim());
        assertEquals("es", speech().getCurrentLanguage().getLanguage());
        // The repository keeps the latest translation under the key "voice".
        assertEquals("Buenos días", TranslationRepository.getInstance().getLastTranslation("voice").getToText());

        // The target-pane mic reverses direction: Spanish speech tagged es-ES yields English in
        // the source pane.
        speak(R.id.micToButton, "es-ES", "El coche rojo");
        waitFor(() -> text(R.id.fromTextView).length() > 0);
        assertEquals("The red car", text(R.id.fromTextView));
        assertEquals("The red car", speech().getLastSpokenText().trim());
        // After the reverse pass, the stored from language is es, the spoken one, not English.
        assertEquals("es", TranslationRepository.getInstance().getLastTranslation("voice").getFromLanguage().getCode());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar star saves that last pair, so findStarred looks it up with es as the source
        // and en as the target.
        toolbar.getMenu().performIdentifierAction(R.id.action_star, 0);
        assertNotNull(TranslationRepository.getInstance().findStarred("El coche rojo", "The red car", "es", "en", "voice"));

        // Tapping a pane switches to typed input and hides the toolbar. The editor's Done action
        // shows the toolbar again and translates the typed text.
        page.findViewById(R.id.fromTextView).performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        TextView input = page.findViewById(R.id.text_input);
        input.setText("Thank you");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        waitFor(() -> text(R.id.toTextView).length() > 0);
        assertEquals("Gracias", text(R.id.toTextView));
        // The source speaker speaks the typed text as entered, so this check does not trim.
        page.findViewById(R.id.speakFromButton).performClick();
        assertEquals("Thank you", speech().getLastSpokenText());
    }

    /** Offline, a source with a region goes by its base model: the pair is tried, and its failure shown. */
    @Test
    public void regionalSourceUsesItsBaseModelOffline() throws Exception {
        // Downloads the zh and es models through the application's TranslationManager and waits
        // until both are listed, before the page opens.
        TranslationManager manager = MainApplication.getApplication().translationManager;
        manager.downloadModelAnyNetwork("zh");
        manager.downloadModelAnyNetwork("es");
        waitFor(() -> manager.downloadedLanguages.contains("zh") && manager.downloadedLanguages.contains("es"));
        startOnVoicePage();
        // The language picker's result sets zh-CN as the source, marked LanguageType.FROM.
        page.findViewById(R.id.language_from_layout).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("language_id_extra", "zh-CN").putExtra("type_language_extra", LanguageType.FROM));
        // Clearing the active network makes this translation go through the downloaded models.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The recogniser is still asked for the full regional tag zh-CN.
        speak(R.id.micFromButton, "zh-CN", "Ni hao");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast names the pair zh-es, with the region dropped, which shows that the base model
        // was tried.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("zh-es"));
    }
}
