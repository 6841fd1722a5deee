/*
 * Main text-translation screen: it shows a source text and its translation between two chosen
 * languages. When the device is connected it translates online; otherwise it translates on the
 * device if models for both languages are downloaded. The result is then saved and its starred
 * state refreshed. onCreate loads the saved language pair, and onViewCreated replaces it with the
 * last text translation, if one exists, before wiring clicks and input listeners. Editing happens
 * in an input overlay: openInputEditor copies the source into it, and onEditorAction either
 * commits and translates the edit or restores the earlier text.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.enums.TranslatorType;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.network.NetworkManager;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

public class TextFragment extends BaseTranslateFragment
{
    @BindView(R.id.switchButton)
    ImageButton switchButton;

    @BindView(R.id.clearFromButton)
    ImageButton clearFromButton;

    @BindView(R.id.pasteFromButton)
    ImageButton pasteFromButton;

    @BindView(R.id.cameraFromButton)
    ImageButton cameraFromButton;

    @BindView(R.id.toLayout)
    RelativeLayout toLayout;

    @BindView(R.id.toTextView)
    TextView toTextView;

    /**
     * Language code from the last online translation in autodetect mode. speakFromButton uses it
     * to choose a voice, and it stays "en" until a detection arrives.
     */
    private String detectedLangCode = "en";
    /**
     * The source text as it was when the input overlay opened; onEditorAction restores it when
     * editing is cancelled.
     */
    private String savedFromText = "";
    private String apiSource = "TranslateTextApi";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // ADJUST_RESIZE makes the window resize instead of pan when the keyboard opens, so the
        // input overlay stays in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.fragment_translate, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The last text-mode translation overrides the languages loaded in onCreate(), which must run
        // earlier.
        HistoryItem historyItem = TranslationRepository.getInstance().getLastTranslation(TranslatorType.text.toString());
        if (historyItem != null) {
            fromLanguage = historyItem.getFromLanguage();
            toLanguage = historyItem.getToLanguage();
            fromTextView.setText(historyItem.getFromText());
            toTextView.setText(historyItem.getToText());
        }

        // Passing true opens the result area only when a saved translation was restored; otherwise
        // it stays hidden.
        updateAllViews(historyItem != null);
        setClickListeners();
        setupInputListeners();
        // Must run after the language override above, because the button's state depends on the
        // final source language.
        updateSwitchButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        translatorType = TranslatorType.text;
        fromLanguage = TranslationRepository.getInstance().getLanguage(LanguageType.FROM);
        toLanguage = TranslationRepository.getInstance().getLanguage(LanguageType.TO);
    }


    private void updateSwitchButton()
    {
        // Swapping is allowed only for a concrete source language; under autodetect ("auto") the
        // button is disabled and tinted with the disabled colour.
        boolean enabled = !fromLanguage.getCode().equals("auto");
        switchButton.setEnabled(enabled);
        switchButton.setColorFilter(ResourcesCompat.getColor(getResources(),
                enabled ? R.color.colorIconLight : R.color.colorIconDisabled,
                getActivity().getTheme()));
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.cameraFromButton: {
                if (listener != null) {
                    listener.openCamera();
                }
                break;
            }
            case R.id.micFromButton: {
                if (listener != null) {
                    listener.startVoiceInput(fromLanguage, false);
                }
                break;
            }
            case R.id.pasteFromButton: {
                // The keyboard is hidden first, then the clipboard text replaces the source and is
                // translated at once.
                hideKeyboard();
                if (getContext() != null) {
                    String text = ClipboardHelper.getClipboardText(getContext());
                    setFromText(text, true);
                }
                break;
            }
            case R.id.fromTextView: {
                openInputEditor();
                break;
            }
            case R.id.clearFromButton: {
                // Clearing both texts, hiding the result area and cancelling pending online
                // requests returns the screen to its empty state.
                fromTextView.setText(null);
                toTextView.setText(null);
                updateAllViews(false);
                NetworkManager.cancelAll();
                break;
            }
            case R.id.clearInputButton: {
                inputEditText.setText(null);
                updateClearInputButton();
                break;
            }
            case R.id.shareToButton: {
                if (listener != null) {
                    String text = toTextView.getText().toString().trim();
                    listener.shareText(text);
                }
                break;
            }
            case R.id.copyToButton: {
                if (getContext() != null) {
                    String text = toTextView.getText().toString().trim();
                    ClipboardHelper.copyToClipboard(getContext(), text);
                }
                break;
            }
            case R.id.speakToButton: {
                if (listener != null) {
                    listener.speakText(toTextView.getText().toString(), toLanguage);
                }
                break;
            }
            case R.id.languageFromLayout: {
                if (listener != null) {
                    listener.onLanguageSelected(fromLanguage.getCode(), LanguageType.FROM);
                }
                break;
            }
            case R.id.speakFromButton: {
                if (listener != null) {
                    Language selectedLang = null;
                    if (fromLanguage.getCode().equals("auto")) { // Autodetect mode
                        // Uses the last detected code. If that lookup returns null, or autodetect
                        // is off, the selected source language is spoken instead.
                        selectedLang = TranslationRepository.getInstance().getLanguageByCode(detectedLangCode);
                    }
                    if (selectedLang == null) {
                        selectedLang = fromLanguage;
                    }
                    String fromText = fromTextView.getText().toString();
                    listener.speakText(fromText, selectedLang);
                }
                break;
            }
            case R.id.switchButton: {
                // After the animated swap, the old result is dropped and the current source is
                // translated in the new direction; with an empty source, only the panels reset.
                Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_button);
                view.startAnimation(rotate);
                swapLanguages();
                toTextView.setText(null);
                updateFromViews(false);
                updateToViews(false);

                String text = fromTextView.getText().toString().trim();
                if (!text.equals("")) {
                    translateText(text, apiSource);
                }
                break;
            }
        }
    }

    @Override
    public void setLanguage(Language language, LanguageType langType)
    {
        // Ignores changes that arrive before the view exists; super is not called, so the language
        // is not stored either.
        if (fromTextView == null || toTextView == null) return;

        super.setLanguage(language, langType);

        String text = fromTextView.getText().toString().trim();
        if (!text.equals("")) {
            toTextView.setText(null);
            translateText(text, apiSource);
        }

        // Only the source language affects text alignment and whether swapping is allowed, so a
        // target change skips these updates.
        if (langType == LanguageType.FROM) {
            updateFromGravity();
            updateSwitchButton();
        }
    }

    public void updateCurrentStarState()
    {
        // The host may call this before the views are bound; it does nothing then, as
        // toggleCurrentStarred also does.
        if (toTextView == null || fromTextView == null) return;
        String fromText = fromTextView.getText().toString().trim();
        String toText = toTextView.getText().toString().trim();
        updateStarState(fromText, toText, false);
    }

    public void toggleCurrentStarred()
    {
        if (toTextView == null || fromTextView == null) return;
        String fromText = fromTextView.getText().toString().trim();
        String toText = toTextView.getText().toString().trim();
        toggleStarred(fromText, toText, false);
    }

    protected void translateText(String text, String apiName)
    {
        // Empty text is never sent to either translator.
        if (text.equals("")) return;

        // Check if offline models exist for both languages
        ArrayList<String> downloaded_langs = MainApplication.getInstance().translationManager.downloadedLanguages;

        String toCode = toLanguage.getCode();
        String fromCode = fromLanguage.getCode();
        // Both codes are trimmed to their base, e.g. "zh-TW" becomes "zh".
        if (toCode.contains("-")) { // Keep only the base language code
            toCode = toCode.substring(0, toCode.indexOf("-"));
        }
        if (fromCode.contains("-")) {
            fromCode = fromCode.substring(0, fromCode.indexOf("-"));
        }

        // For example, with downloaded ["en", "de"], source "en-US" and target "de" reduce to "en"
        // and "de", both present, so this is true; target "fr" would make it false.
        boolean areModelsLoaded = downloaded_langs.contains(toCode) &&
                downloaded_langs.contains(fromCode);

        // No internet and no offline models -> cannot translate
        if (!ConnectivityReceiver.isConnected() && !areModelsLoaded) {
            // Hides the result area; updateToViews also hides the loading indicator, so nothing
            // stays spinning.
            updateToViews(false);
            checkTranslationReady();
            return;
        }

        // Displaying loading
        loadingIndicatorView.setVisibility(View.VISIBLE);

        // A connection always selects the online path, even when offline models exist; offline
        // translation runs only without a connection.
        if (ConnectivityReceiver.isConnected()) { // Translating online
            // Any pending online requests are cancelled before this one is sent.
            NetworkManager.cancelAll();
            // The online service receives the full codes, including region suffixes and "auto",
            // not the trimmed base codes.
            OnlineTranslator.translate(text, fromLanguage.getCode(), toLanguage.getCode(), new OnlineTranslator.OnlineTranslationCallback()
            {
                @Override
                public void onSuccess(String translatedText, String detectedLangCode)
                {
                    toTextView.setText(translatedText);

                    // Updating detected lang for Autodetect mode
                    if (fromLanguage.getCode().equals("auto") && detectedLangCode != null) {
                        // The callback parameter shadows the field, hence the explicit
                        // TextFragment.this.
                        TextFragment.this.detectedLangCode = detectedLangCode;
                        Language detectedLang = TranslationRepository.getInstance().getLanguageByCode(TextFragment.this.detectedLangCode);
                        if (detectedLang != null) {
                            // The label shows the detected language until updateFromViews next
                            // resets it to the selected language's name.
                            languageFromTextView.setText(detectedLang.getName() + " - Detected");
                        }
                    }

                    // Opens the result area and hides the loading indicator shown before the
                    // request.
                    updateToViews(true);
                    updateStarState(text, translatedText, false);
                    saveTranslation(text, translatedText.trim(), translatorType.toString(), false);
                    MainApplication.logEvent("text_translated", 1.0F);
                }

                @Override
                public void onFailure(Throwable throwable)
                {
                    // Error -> stop translating
                    MainApplication.logEvent("translate_online_failed", 1.0F);
                    // Closes the result area and the loading indicator before showing the error
                    // text.
                    updateToViews(false);
                    // The fragment has no context once its screen is gone.
                    if (getContext() != null) Toast.makeText(getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else { // Translating offline
            // Offline translation uses the base codes computed above.
            TranslationManager.getInstance().translate(text, fromCode, toCode, new TranslationManager.TranslateCallback()
            {
                @Override
                public void onSuccess(String translatedText)
                {
                    toTextView.setText(translatedText);
                    updateToViews(true);

                    updateStarState(text, translatedText, false);
                    saveTranslation(text, translatedText.trim(), translatorType.toString(), false);

                    MainApplication.logEvent("offline_text_translated", 1.0F);
                }

                @Override
                public void onFailure(Exception e)
                {
                    // Error -> stop translating
                    updateToViews(false);
                    if (getContext() != null) Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logEvent("offline_text_translate_failed", 1.0F);
                }
            });
        }
    }

    /**
     * Called by the host to display a chosen translation. The languages are assigned directly
     * instead of through setLanguage, so nothing is translated again.
     */
    public void setTranslation(String fromText, String toText, Language fromLanguage, Language toLanguage)
    {
        if (fromTextView == null || toTextView == null) return;

        fromTextView.setText(fromText);
        toTextView.setText(toText);
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        updateAllViews(true);
        updateSwitchButton();
    }

    public void setFromText(String text, boolean translate)
    {
        if (fromTextView == null || toTextView == null) return;

        fromTextView.setText(text);
        toTextView.setText(null);

        // Non-empty text opens the result area, still empty until translation finishes; empty text
        // hides it. toTextView was cleared above, so copy, share and speak stay hidden.
        updateToViews(!text.equals(""));
        updateFromViews(false);

        if (translate) {
            translateText(text, apiSource);
        }
    }

    private void updateClearInputButton()
    {
        String text = inputEditText.getText().toString();
        clearInputButton.setVisibility(!text.equals("") ? View.VISIBLE : View.GONE);
    }

    private void setClickListeners()
    {
        languageFromLayout.setOnClickListener(this);
        languageToLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        pasteFromButton.setOnClickListener(this);
        clearFromButton.setOnClickListener(this);
        cameraFromButton.setOnClickListener(this);
        micFromButton.setOnClickListener(this);
        speakFromButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        speakToButton.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
        fromTextView.setOnClickListener(this);
    }

    private void updateFromGravity()
    {
        // Any alignment value other than "left" is laid out right-aligned.
        if (fromLanguage.getAlignment().equals("left")) {
            fromTextView.setGravity(Gravity.LEFT | Gravity.TOP);
        } else {
            fromTextView.setGravity(Gravity.RIGHT | Gravity.TOP);
        }
    }

    private void updateInputGravity(Language lang)
    {
        if (lang.getAlignment().equals("left")) {
            inputEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        } else {
            inputEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
        }
    }

    /**
     * When noFadeout is true the paste and speak buttons are hidden; every call in this class
     * passes false.
     */
    private void updateFromViews(boolean noFadeout)
    {
        if (getContext() == null) return;

        String fromText = fromTextView.getText().toString();
        boolean hasFromText = !fromText.equals("");
        boolean clipboardHasText = ClipboardHelper.hasClipboardText(getContext());

        // Paste appears only for an empty source while the clipboard holds text; clear and speak
        // appear only when there is source text.
        pasteFromButton.setVisibility(!hasFromText && clipboardHasText && !noFadeout ? View.VISIBLE : View.GONE);
        clearFromButton.setVisibility((hasFromText) ? View.VISIBLE : View.GONE);
        speakFromButton.setVisibility(!hasFromText || noFadeout ? View.GONE : View.VISIBLE);
        languageFromTextView.setText(fromLanguage.getName());
        updateFromGravity();
    }

    private void updateToViews(boolean noFadeout)
    {
        // Every finish path of translateText passes through here, and it always hides the loading
        // indicator, whether the translation succeeded, failed or could not start.
        toLayout.setVisibility(noFadeout ? View.VISIBLE : View.GONE);

        String toText = toTextView.getText().toString();
        boolean hasToText = !toText.equals("");

        copyToButton.setVisibility(hasToText ? View.VISIBLE : View.GONE);
        shareToButton.setVisibility(hasToText ? View.VISIBLE : View.GONE);
        speakToButton.setVisibility(!hasToText ? View.GONE : View.VISIBLE);
        loadingIndicatorView.setVisibility(View.GONE);

        languageToTextView.setText(toLanguage.getName());
    }

    private void updateAllViews(boolean noFadeout)
    {
        updateFromViews(false);
        updateToViews(noFadeout);
        // Updates the star state for the current texts; this needs both text views bound, as
        // updateCurrentStarState checks.
        updateCurrentStarState();
    }

    private void openInputEditor()
    {
        savedFromText = fromTextView.getText().toString();
        inputEditText.setText(savedFromText);
        inputEditText.setHint(String.format("Enter text to translate (%s)", fromLanguage.getName()));
        // Puts the cursor at the end of the existing text.
        inputEditText.setSelection(inputEditText.getText().toString().length()); // Set cursor position

        updateClearInputButton();
        updateInputGravity(fromLanguage);
        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        showKeyboard(inputEditText);

        // The toolbar stays hidden while the overlay is open; both exit branches of onEditorAction
        // show it again.
        listener.setToolbarVisible(false);
    }

    private void setupInputListeners()
    {
        inputEditText.setOnEditorActionListener(this::onEditorAction);
        inputEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                updateClearInputButton();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    public boolean onEditorAction(TextView editText, int actionId, KeyEvent keyEvent)
    {
        // Done closes the overlay, and the trimmed text becomes the source and is translated;
        // returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            inputEditText.clearFocus();
            inputLayout.setVisibility(View.GONE);
            listener.setToolbarVisible(true);
            String inputText = inputEditText.getText().toString().trim();
            fromTextView.setText(inputText);

            setFromText(inputText, true);
            return true;
        }
        else if (keyEvent == null || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            inputEditText.clearFocus();
            inputLayout.setVisibility(View.GONE);
            fromTextView.setText(savedFromText);
            listener.setToolbarVisible(true);
        }
        return false;
    }
}
