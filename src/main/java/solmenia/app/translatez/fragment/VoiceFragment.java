/*
 * Runs a two-pane voice translation screen where text arrives through startTranslation, the inline
 * editor or the last saved voice history, lands in the source pane, and translateVoice fills the
 * other pane. The reversed flag sets the direction everywhere: which pane is the source, which
 * loading indicator and action buttons change, which language is spoken, and which text is starred
 * or saved. Translation goes online when connected. Otherwise it goes offline through
 * TranslationManager, but only if both base language codes are downloaded. onCreate picks the
 * languages before onViewCreated restores history and wires the listeners.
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.enums.TranslatorType;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.network.NetworkManager;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

/**
 * Voice translation screen with two panes; either pane can be the source (the "to" pane when
 * reversed), and the other pane receives the result.
 */
public class VoiceFragment extends BaseTranslateFragment {

    /**
     * When true, the "to" pane holds the source and the "from" pane gets the result. It is set by
     * startTranslation and by the editor's done action, and setLanguagesAndText resets it to
     * false.
     */
    private boolean reversed = false;
    /**
     * Id of the pane last opened in the text editor; read when the editor's done action sets
     * reversed.
     */
    private int selectedViewId = 0;
    /**
     * Pane contents captured when the editor opens. They are put back if editing is cancelled by
     * back, or by onResume while the editor is still visible.
     */
    private String savedFromText = "";
    private String savedToText = "";
    private String translateApiTag = "TranslateVoiceApi";

    /**
     * Loading indicator for the "from" pane, shown while it waits for a reversed result; the
     * inherited loadingIndicatorView plays the same role for the "to" pane.
     */
    @BindView(R.id.loadingIndicatorViewFrom) AVLoadingIndicatorView fromLoadingView;
    @BindView(R.id.copyFromButton) ImageButton copyFromButton;
    @BindView(R.id.shareFromButton) ImageButton shareFromButton;
    @BindView(R.id.micToButton) ImageView micToButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adjust-resize keeps the inline editor visible above the soft keyboard, and the
        // fullscreen flags are changed because adjust-resize has no effect in a full-screen
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        // Fills the bound view fields, inherited ones included; they stay null until this runs,
        // which is why later public methods check them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the last voice translation, overriding the languages picked in onCreate().
        HistoryItem history = TranslationRepository.getInstance().getLastTranslation(TranslatorType.voice.toString());
        // Null when no voice translation has been saved, in which case the languages chosen in
        // onCreate stay.
        if (history != null) {
            fromLanguage = history.getFromLanguage();
            toLanguage = history.getToLanguage();
            fromTextView.setText(history.getFromText());
            toTextView.setText(history.getToText());
        }

        // Runs after the history restore so labels, buttons, alignment and the star reflect the
        // restored languages and text.
        refreshLanguageViews();
        setClickListeners();
        setupInputEditor();
    }

    /**
     * Does nothing before views are bound. After the base class stores the language, the changed
     * pane is realigned, the result pane is cleared, and the trimmed source text (from the "to"
     * pane when reversed) is translated again with the new pair. A blank source leaves only the
     * result pane cleared.
     */
    @Override
    public void setLanguage(Language language, LanguageType type) {
        if (languageFromTextView == null || languageToTextView == null) {
            return;
        }

        super.setLanguage(language, type);

        if (type == LanguageType.FROM) {
            updateFromGravity();
        } else {
            updateToGravity();
        }

        String text = fromTextView.getText().toString().trim();
        if (reversed) {
            text = toTextView.getText().toString().trim();
            fromTextView.setText(null);
        } else {
            toTextView.setText(null);
        }

        if (text.length() > 0) {
            translateVoice(text, translateApiTag);
        }
    }

    /**
     * Picks online or offline translation and shows the loading state on the result pane. On
     * success it writes the result, refreshes that pane, updates the star, speaks and saves.
     * Failures hide both indicators, refresh the source pane and show a toast. Empty text returns
     * with no change.
     */
    protected void translateVoice(final String text, final String translateApiTag) {
        if (text.equals("")) {
            return;
        }

        ArrayList<String> downloadedLanguages = MainApplication.getInstance().translationManager.downloadedLanguages;
        String toCode = toLanguage.getCode();
        String fromCode = fromLanguage.getCode();
        // Offline models are keyed by the base code, so a regional suffix is dropped from both
        // codes, e.g. "zh-TW" becomes "zh".
        if (toCode.contains("-")) {
            toCode = toCode.substring(0, toCode.indexOf("-"));
        }
        if (fromCode.contains("-")) {
            fromCode = fromCode.substring(0, fromCode.indexOf("-"));
        }

        // Offline needs both base codes downloaded. For example, with "en" and "zh" downloaded, en
        // to zh-TW can run offline.
        boolean haveOfflineTranslation = downloadedLanguages.contains(toCode) && downloadedLanguages.contains(fromCode);
        // With no connection and no offline pair, control passes to checkTranslationReady and no
        // loading state is shown.
        if (!ConnectivityReceiver.isConnected() && !haveOfflineTranslation) {
            checkTranslationReady();
            return;
        }

        // The result pane's hint and action buttons are hidden while its indicator spins, so no
        // stale copy, share or speak is offered during the request.
        if (reversed) {
            fromLoadingView.setVisibility(View.VISIBLE);
            fromTextView.setHint(null);
            copyFromButton.setVisibility(View.GONE);
            speakFromButton.setVisibility(View.GONE);
            shareFromButton.setVisibility(View.GONE);
        } else {
            loadingIndicatorView.setVisibility(View.VISIBLE);
            toTextView.setHint(null);
            copyToButton.setVisibility(View.GONE);
            speakToButton.setVisibility(View.GONE);
            shareToButton.setVisibility(View.GONE);
        }

        // Connectivity is checked again here, and being connected chooses the online path even
        // when the pair is also available offline.
        if (ConnectivityReceiver.isConnected()) {
            // Translate online
            NetworkManager.getInstance();
            // When reversed, to-language is the source and from-language the target.
            OnlineTranslator.translate(text, !reversed ? fromLanguage.getCode() : toLanguage.getCode(), !reversed ? toLanguage.getCode() : fromLanguage.getCode(), new OnlineTranslator.OnlineTranslationCallback() {
                @Override
                public void onSuccess(String output, String detectedLanguageCode) {

                    // Both indicators are hidden because either may have been shown. reversed is
                    // the field read when the callback runs, not a copy from request time.
                    loadingIndicatorView.setVisibility(View.GONE);
                    fromLoadingView.setVisibility(View.GONE);
                    if (reversed) {
                        fromTextView.setText(output);
                        updateFromViews();
                    } else {
                        toTextView.setText(output);
                        updateToViews();
                    }

                    // Star state is keyed on source text, result and direction.
                    updateStarState(text, output, reversed);

                    speakResult();

                    // The source text is saved as given while the output is trimmed;
                    // detectedLanguageCode is not used.
                    saveTranslation(text, output.trim(), translatorType.toString(), reversed);
                    MainApplication.logEvent("voice_translated", 1f);
                }

                @Override
                public void onFailure(Throwable error) {
                    // The source pane ("to" when reversed) is refreshed to restore its hint, label
                    // and buttons.
                    loadingIndicatorView.setVisibility(View.GONE);
                    fromLoadingView.setVisibility(View.GONE);
                    if (reversed) {
                        updateToViews();
                    } else {
                        updateFromViews();
                    }
                    // The fragment has no context once its screen is gone.
                    if (getContext() != null) Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logEvent("voice_translate_failed", 1f);
                }
            });
        } else {
            // Translate offline

            String fromLanguageCode = reversed ? toCode : fromCode;
            String toLanguageCode = reversed ? fromCode : toCode;

            // Offline uses the base codes computed above, swapped when reversed. For example,
            // reversed with from "en" and to "zh-TW" translates zh to en, whereas the online path
            // sends the full codes.
            TranslationManager.getInstance().translate(text, fromLanguageCode, toLanguageCode, new TranslationManager.TranslateCallback() {
                @Override
                public void onFailure(Exception error) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    fromLoadingView.setVisibility(View.GONE);
                    if (reversed) {
                        updateToViews();
                    } else {
                        updateFromViews();
                    }
                    if (getContext() != null) Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logEvent("offline_voice_translate_failed", 1f);
                }

                @Override
                public void onSuccess(String translatedText) {
                    // No explicit hiding here: updateFromViews hides fromLoadingView and
                    // updateToViews hides loadingIndicatorView, so the pane that received the
                    // result loses its own indicator.
                    if (reversed) {
                        fromTextView.setText(translatedText);
                        updateFromViews();
                    } else {
                        toTextView.setText(translatedText);
                        updateToViews();
                    }

                    updateStarState(text, translatedText, reversed);

                    speakResult();

                    saveTranslation(text, translatedText.trim(), translatorType.toString(), reversed);
                    MainApplication.logEvent("offline_voice_translated", 1f);
                }
            });
        }
    }

    /**
     * Any alignment other than "left" aligns right, and text always starts at the top.
     */
    private void setInputGravity(Language language) {
        if (language.getAlignment().equals("left")) {
            inputEditText.setGravity(Gravity.TOP|Gravity.LEFT);
        } else {
            inputEditText.setGravity(Gravity.TOP|Gravity.RIGHT);
        }
    }

    /**
     * Same rule as setInputGravity, applied to the "from" pane; it is called on every
     * from-language change because alignment follows the language.
     */
    private void updateFromGravity() {
        if (fromLanguage.getAlignment().equals("left")) {
            fromTextView.setGravity(Gravity.TOP|Gravity.LEFT);
        } else {
            fromTextView.setGravity(Gravity.TOP|Gravity.RIGHT);
        }
    }

    private void updateToGravity() {
        if (toLanguage.getAlignment().equals("left")) {
            toTextView.setGravity(Gravity.TOP|Gravity.LEFT);
        } else {
            toTextView.setGravity(Gravity.TOP|Gravity.RIGHT);
        }
    }

    /**
     * Done commits the editor text to the pane opened in startInputFor and translates it in that
     * direction. A back key, or any other action delivered without a key event, cancels and
     * restores the saved pane texts.
     */
    private void setupInputEditor() {
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The direction is fixed here from the pane that was opened, so editing the
                    // "to" pane translates from the "to" language to the "from" language.
                    reversed = selectedViewId == R.id.toTextView;
                    hideKeyboard();
                    inputEditText.clearFocus();
                    inputLayout.setVisibility(View.GONE);
                    listener.setToolbarVisible(true);

                    // The trimmed text is written to the source pane, then setTextAndTranslate
                    // writes it again, clears the other pane and translates.
                    String inputText = inputEditText.getText().toString().trim();
                    if (reversed) {
                        toTextView.setText(inputText);
                    } else {
                        fromTextView.setText(inputText);
                    }

                    setTextAndTranslate(inputText, true);

                    // Returning true consumes the done action; the cancel path returns false so
                    // default handling still runs.
                    return true;
                } else if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    inputEditText.clearFocus();
                    inputLayout.setVisibility(View.GONE);
                    fromTextView.setText(savedFromText);
                    toTextView.setText(savedToText);
                    listener.setToolbarVisible(true);
                }
                return false;
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Keeps the clear button in step with whether the editor is empty.
                updateClearButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // An editor left open when the fragment paused is closed on return and its changes
        // discarded, the same as cancelling.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            inputEditText.clearFocus();
            inputLayout.setVisibility(View.GONE);
            fromTextView.setText(savedFromText);
            toTextView.setText(savedToText);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first. Here the mic buttons start voice input, passing
        // true only for the "to" pane; tapping a pane opens the editor; and copy, share and speak
        // act on that pane's text.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.micFromButton:
                if (listener != null) {
                    listener.startVoiceInput(fromLanguage, false);
                }
                break;
            case R.id.micToButton:
                if (listener != null) {
                    listener.startVoiceInput(toLanguage, true);
                }
                break;
            case R.id.toTextView:
                startInputFor(view);
                break;
            case R.id.fromTextView:
                startInputFor(view);
                break;
            case R.id.clearInputButton:
                inputEditText.setText(null);
                updateClearButton();
                break;
            case R.id.shareFromButton:
                if (listener != null) {
                    listener.shareText(fromTextView.getText().toString().trim());
                }
                break;
            case R.id.shareToButton:
                if (listener != null) {
                    listener.shareText(toTextView.getText().toString().trim());
                }
                break;
            case R.id.copyFromButton:
                ClipboardHelper.copyToClipboard(getContext(), fromTextView.getText().toString());
                break;
            case R.id.copyToButton:
                ClipboardHelper.copyToClipboard(getContext(), toTextView.getText().toString().trim());
                break;
            case R.id.speakFromButton:
                if (listener != null) {
                    listener.speakText(fromTextView.getText().toString(), fromLanguage);
                }
                break;
            case R.id.speakToButton:
                if (listener != null) {
                    listener.speakText(toTextView.getText().toString(), toLanguage);
                }
                break;
        }
    }

    /**
     * The clear button shows only while the editor holds at least one character, spaces included.
     */
    private void updateClearButton() {
        boolean showClearButton = !inputEditText.getText().toString().equals("");
        clearInputButton.setVisibility(showClearButton ? View.VISIBLE : View.GONE);
    }

    private void setClickListeners() {

        micFromButton.setOnClickListener(this);
        // The language layouts have no case in this class's onClick, so only super.onClick can act
        // on them.
        languageFromLayout.setOnClickListener(this);
        copyFromButton.setOnClickListener(this);
        shareFromButton.setOnClickListener(this);
        speakFromButton.setOnClickListener(this);

        languageToLayout.setOnClickListener(this);
        micToButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        speakToButton.setOnClickListener(this);

        clearInputButton.setOnClickListener(this);

        // Add listeners to input views
        fromTextView.setOnClickListener(this);
        toTextView.setOnClickListener(this);
    }

    /**
     * Action buttons show only for non-empty text, with whitespace counting as text. It also
     * resets the label, hint, indicator and alignment, so it serves both after a result and after
     * a language change.
     */
    protected void updateFromViews() {

        boolean hasPreviewText = !fromTextView.getText().toString().equals("");
        copyFromButton.setVisibility(hasPreviewText ? View.VISIBLE : View.GONE);
        speakFromButton.setVisibility(hasPreviewText ? View.VISIBLE : View.GONE);
        shareFromButton.setVisibility(hasPreviewText ? View.VISIBLE : View.GONE);

        languageFromTextView.setText(fromLanguage.getName());
        fromTextView.setHint(getString(R.string.input_translate_voice_hint));
        fromLoadingView.setVisibility(View.GONE);

        updateFromGravity();
    }

    /**
     * Mirror of updateFromViews for the "to" pane; it hides the inherited loadingIndicatorView.
     */
    public void updateToViews() {
        boolean hasPreviewText = !toTextView.getText().toString().equals("");
        copyToButton.setVisibility(hasPreviewText ? View.VISIBLE : View.GONE);
        shareToButton.setVisibility(hasPreviewText ? View.VISIBLE : View.GONE);
        speakToButton.setVisibility(hasPreviewText ? View.VISIBLE : View.GONE);

        languageToTextView.setText(toLanguage.getName());
        toTextView.setHint(getString(R.string.input_translate_voice_hint));
        loadingIndicatorView.setVisibility(View.GONE);

        updateToGravity();
    }

    /**
     * Snapshots both panes so cancelling can restore them, pre-fills the editor with the tapped
     * pane's text with the cursor at the end, and takes the hint and alignment from that pane's
     * language.
     */
    private void startInputFor(View textView) {
        selectedViewId = textView.getId();
        savedFromText = fromTextView.getText().toString();
        savedToText = toTextView.getText().toString();
        boolean isToLanguage = textView.getId() == R.id.toTextView;
        inputEditText.setText(isToLanguage ? savedToText : savedFromText);
        inputEditText.setHint((isToLanguage ? toLanguage : fromLanguage).getName());
        inputEditText.setSelection(inputEditText.getText().toString().length());
        setInputGravity(isToLanguage ? toLanguage : fromLanguage);
        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        showKeyboard(inputEditText);

        // The toolbar stays hidden while editing and is shown again by done or cancel.
        listener.setToolbarVisible(false);
    }

    /**
     * Speaks the result in the target language when that language has a speech code.
     */
    protected void speakResult() {
        if (listener != null) {
            // Result pane and language both follow reversed; for example, when reversed it reads
            // the "from" pane and speaks in fromLanguage.
            String resultText = (reversed ? fromTextView : toTextView).getText().toString().trim();
            Language language = reversed ? fromLanguage : toLanguage;
            if (language.getSpeechCode().length() > 0) {
                listener.speakText(resultText, language);
            }
        }
    }

    public void updateCurrentStarState() {
        if (fromTextView == null || toTextView == null)
            return;
        // Passes source text, result text and direction, with the source taken from the "to" pane
        // when reversed.
        updateStarState((!reversed ? fromTextView.getText() : toTextView.getText()).toString().trim(), (!reversed ? toTextView : fromTextView).getText().toString().trim(), reversed);
    }

    public void toggleCurrentStarred() {
        if (toTextView == null || fromTextView == null)
            return;
        // Same arguments as updateCurrentStarState but sent to toggleStarred.
        toggleStarred((!reversed ? fromTextView.getText() : toTextView.getText()).toString().trim(), (!reversed ? toTextView : fromTextView).getText().toString().trim(), reversed);
    }

    /**
     * Star state is refreshed last so it sees the pane texts just set.
     */
    private void refreshLanguageViews() {
        updateFromViews();
        updateToViews();
        updateCurrentStarState();
    }

    /**
     * Replaces both panes and both languages without translating, and resets the direction to
     * from-to-to; it is ignored before views are bound.
     */
    public void setLanguagesAndText(String fromText, String toText, Language fromLanguage, Language toLanguage) {
        if (fromTextView == null || toTextView == null) {
            return;
        }

        fromTextView.setText(fromText);
        toTextView.setText(toText);
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        reversed = false;

        refreshLanguageViews();
    }

    /**
     * Puts text in the current source pane and clears the other, refreshes both panes, then
     * translates only when asked. reversed must already be set, as startTranslation and the
     * editor's done action do.
     */
    public void setTextAndTranslate(String text, boolean translate) {

        if (fromTextView == null || toTextView == null) {
            return;
        }

        if (reversed) {
            fromTextView.setText(null);
            toTextView.setText(text);
        } else {
            fromTextView.setText(text);
            toTextView.setText(null);
        }

        updateToViews();
        updateFromViews();

        if (translate) {
            translateVoice(text, translateApiTag);
        }
    }

    public void startTranslation(String text, boolean reversed) {

        // The direction must be stored first because setTextAndTranslate reads it to choose the
        // source pane.
        this.reversed = reversed;

        setTextAndTranslate(text, true);
    }

    /**
     * Loads the saved languages. When the source is "auto", it uses the recent from-language at
     * index 1 if the list has at least two entries, and English otherwise. If that leaves English
     * on both sides, the target becomes Spanish; for example, auto to en with one recent entry
     * becomes en to es. History restored in onViewCreated may still replace both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatorType = TranslatorType.voice;
        fromLanguage = TranslationRepository.getInstance().getLanguage(LanguageType.FROM);
        toLanguage = TranslationRepository.getInstance().getLanguage(LanguageType.TO);

        // Replace automatic detection with a concrete source language
        if (fromLanguage.getCode().equals("auto")) {
            ArrayList<Language> languages = TranslationRepository.getInstance().getRecentLanguages(LanguageType.FROM);

            if (languages.size() > 1) {
                fromLanguage = languages.get(1);
            } else {
                fromLanguage = TranslationRepository.getInstance().getLanguageByCode("en");
            }

            if (toLanguage.getCode().equals("en") && fromLanguage.getCode().equals("en")) {
                toLanguage = TranslationRepository.getInstance().getLanguageByCode("es");
            }
        }
    }
}
