/*
 * Shows a scanned text and its translation from a stored photo record, and lets the user translate
 * it again by picking other languages. onCreate loads the record named by the intent, fills both
 * spinners from it, shows the texts and then attaches listeners. The spinner listeners update
 * fromLanguageCode and toLanguageCode, which translate and showLanguageSupportToast read.
 * translate uses TranslationManager when there is no connection and OnlineTranslator otherwise,
 * and each callback ends with updateButtonVisibility, while the six buttons copy, share or open
 * the source or result text in TextActivity.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageUsage;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.model.TranslatedBlock;
import solmenia.app.translatez.network.NetworkManager;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextTranslatorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.from_language_spinner)
    MaterialSpinner fromLanguageSpinner;

    @BindView(R.id.to_language_spinner)
    MaterialSpinner toLanguageSpinner;


    @BindView(R.id.from_text_view)
    TextView fromTextView;

    @BindView(R.id.from_copy_button)
    ImageButton copyFromButton;

    @BindView(R.id.from_share_button)
    ImageButton shareFromButton;

    @BindView(R.id.from_view_button)
    ImageButton viewFromButton;


    @BindView(R.id.to_text_view)
    TextView toTextView;

    @BindView(R.id.to_copy_button)
    ImageButton copyToButton;

    @BindView(R.id.to_share_button)
    ImageButton shareToButton;

    @BindView(R.id.to_view_button)
    ImageButton viewToButton;


    @BindView(R.id.loading_indicator_view)
    AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Languages behind the spinners, in the order their names were added, so a spinner position is
     * also an index into these lists. Each list is rebuilt when its spinner is set up.
     */
    private ArrayList<Language> fromLanguages;
    private ArrayList<Language> toLanguages;

    /**
     * The codes of the languages that the spinners show; null only without a photo record.
     */
    private String fromLanguageCode;
    private String toLanguageCode;

    /**
     * Photo record looked up by the id in the intent. setupLanguageSpinners and loadTexts check it
     * for null and skip their record-based work when it is missing.
     */
    private PhotoDetail detectObject;

    /**
     * Target choices are the languages whose usage is Translate or Both, in the order the
     * repository returns them.
     */
    private void loadToLanguages() {
        toLanguages = new ArrayList<>();

        Integer[] usages = {
                LanguageUsage.Translate.getValue(),
                LanguageUsage.Both.getValue()
        };
        toLanguages.addAll(TranslationRepository.getInstance().getLanguagesByUsage(usages));
    }

    private void loadDetectObject() {
        String detectObjectId = getIntent().getStringExtra("detect_object_id_extra");
        detectObject = TranslationRepository.getInstance().findById(detectObjectId);
    }

    private void setupFromLanguageSpinner() {
        loadFromLanguages();

        // The stored code is compared, ignoring case, with each language's code. If nothing
        // matches, index 0 is shown and its code taken. If several match, the last one wins.
        String detectedLanguageCode = detectObject.getDetectedLanguageCode();
        List<String> fromLanguageNames = new ArrayList<>();

        // Example: for languages en, fr, de and stored code "FR", i=0 selects en at index 0 and
        // i=1 matches fr and moves to index 1. de does not match, so fr stays selected.
        int index = 0;
        for (int i = 0; i < fromLanguages.size(); i++) {
            Language item = fromLanguages.get(i);
            fromLanguageNames.add(item.getName());

            if (i == 0 || item.getCode().equalsIgnoreCase(detectedLanguageCode)) {
                fromLanguageCode = item.getCode();
                index = i;
            }
        }

        // Names and fromLanguages are filled in one loop, so spinner position i maps to
        // fromLanguages.get(i) in the selection listener.
        fromLanguageSpinner.setItems(fromLanguageNames);
        fromLanguageSpinner.setSelectedIndex(index);
    }

    /**
     * Both setup methods read the record's stored codes. Without a record the spinners stay empty
     * and both language codes remain null.
     */
    private void setupLanguageSpinners() {
        if (detectObject != null) {
            setupFromLanguageSpinner();
            setupToLanguageSpinner();
        }
    }

    private void setupToLanguageSpinner() {
        loadToLanguages();

        String targetLanguageCode = detectObject.getTargetLanguageCode();
        List<String> toLanguageNames = new ArrayList<>();

        // The record's target code picks the initial selection from toLanguages, using index 0
        // when nothing matches.
        int index = 0;
        for (int i = 0; i < toLanguages.size(); i++) {
            Language item = toLanguages.get(i);
            toLanguageNames.add(item.getName());

            // Same rule as the source spinner: match by code ignoring case, last match wins, index
            // 0 if none.
            if (i == 0 || item.getCode().equalsIgnoreCase(targetLanguageCode)) {
                toLanguageCode = item.getCode();
                index = i;
            }
        }

        toLanguageSpinner.setItems(toLanguageNames);
        toLanguageSpinner.setSelectedIndex(index);
    }

    /**
     * Runs after the spinners got their initial index, so the selection listeners are not yet
     * attached when setSelectedIndex is called in setup.
     */
    private void setupListeners() {
        copyFromButton.setOnClickListener(this);
        shareFromButton.setOnClickListener(this);
        viewFromButton.setOnClickListener(this);

        copyToButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        viewToButton.setOnClickListener(this);

        setSpinnerListeners();
    }

    /**
     * Each selection stores the picked language's code and translates again at once, leaving the
     * other side's code as it was.
     */
    private void setSpinnerListeners() {
        // Source Spinner listener
        fromLanguageSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Language language = fromLanguages.get(position);
                fromLanguageCode = language.getCode();
                translate();
            }
        });

        // Target Spinner listener
        toLanguageSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                Language language = toLanguages.get(position);
                toLanguageCode = language.getCode();
                translate();
            }
        });
    }

    /**
     * Whitespace-only output counts as empty and hides the three result buttons. The loader is
     * hidden on every call, which is how each translate callback ends the loading state.
     */
    private void updateButtonVisibility() {
        boolean hasText = toTextView.getText().toString().trim().length() > 0;

        copyToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        shareToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        viewToButton.setVisibility(hasText ? View.VISIBLE : View.GONE);

        loadingIndicatorView.setVisibility(View.GONE);
    }

    /**
     * The source view shows the record's full text when it is non-empty. Otherwise it shows each
     * block's original text, one per line, trimmed at both ends. The translation always comes from
     * the blocks: blocks ("Hi", "Hola") and ("Bye", "Adiós") give "Hola\nAdiós".
     */
    private void loadTexts() {
        String detectedText = "";
        StringBuilder detectedBlocks = new StringBuilder();
        StringBuilder translatedBlocks = new StringBuilder();

        if (detectObject != null) {
            detectedText = detectObject.getText();

            for (TranslatedBlock block : detectObject.getTextBlocks()) {
                detectedBlocks.append(block.getOriginalText()).append("\n");
                translatedBlocks.append(block.getTranslatedText()).append("\n");
            }
        }

        if (detectedText != null && detectedText.length() > 0)
            fromTextView.setText(detectedText);
        else
            fromTextView.setText(detectedBlocks.toString().trim());
        toTextView.setText(translatedBlocks.toString().trim());

        ViewUtils.fitToContent(fromTextView);
        ViewUtils.fitToContent(toTextView);

        updateButtonVisibility();
    }

    /**
     * Explains why offline translation could not run. For premium users both codes are looked up
     * in the repository: if one side is not downloaded, that language is named, and the source is
     * named when neither is. If both report downloaded, the pair was still missing from the
     * manager's list, so a generic unsupported message is shown. Non-premium users see the
     * no-connection message.
     */
    private void showLanguageSupportToast() {
        if (PremiumManager.getInstance().isPremium()) {
            Language fromLanguage = TranslationRepository.getInstance().getLanguageByCode(fromLanguageCode);
            Language toLanguage = TranslationRepository.getInstance().getLanguageByCode(toLanguageCode);

            if (!fromLanguage.isDownloaded() || !toLanguage.isDownloaded()) {
                Language missing = fromLanguage.isDownloaded() ? toLanguage : fromLanguage;
                Toast.makeText(this, getString(R.string.offline_model_missing, missing.getName()), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.offline_auto_unsupported), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_connection_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The output is cleared and the buttons hidden first, so a stale translation never stays
     * beside a new language pair while a request runs. The input is the trimmed source text as
     * displayed.
     */
    private void translate() {
        final String inputText = fromTextView.getText().toString().trim();

        toTextView.setText(null);
        updateButtonVisibility();

        // Connectivity is checked once per call, and that result picks the offline or online path
        // for the whole request.
        if (!ConnectivityReceiver.isConnected()) {
            ArrayList<String> downloadedLanguages = MainApplication.getApplication().translationManager.downloadedLanguages;

            // Offline translation works on the base language code, e.g. "zh-CN" -> "zh"
            String fromLanguageCode = this.fromLanguageCode;
            if (fromLanguageCode.contains("-")) {
                fromLanguageCode = fromLanguageCode.substring(0, fromLanguageCode.indexOf("-"));
            }

            String toLanguageCode = this.toLanguageCode;
            if (toLanguageCode.contains("-")) {
                toLanguageCode = toLanguageCode.substring(0, toLanguageCode.indexOf("-"));
            }

            // Both base codes must be in the manager's downloaded list. For example, "en-GB" to
            // "de" needs both "en" and "de".
            boolean isOfflineSupported = downloadedLanguages.contains(toLanguageCode) && downloadedLanguages.contains(fromLanguageCode);

            if (isOfflineSupported) {
                loadingIndicatorView.setVisibility(View.VISIBLE);

                TranslationManager.getInstance().translate(inputText, fromLanguageCode, toLanguageCode, new TranslationManager.TranslateCallback() {
                    @Override
                    public void onSuccess(String outputText) {
                        loadingIndicatorView.setVisibility(View.GONE);
                        toTextView.setText(outputText);
                        updateButtonVisibility();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // updateButtonVisibility also hides the loader that was shown before the
                        // call.
                        updateButtonVisibility();

                        Toast.makeText(TextTranslatorActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        MainApplication.logEvent("translate_offline_failed", 1.0F);
                    }
                });
            } else {
                showLanguageSupportToast();
            }
        } else {
            // The online request sends the full field codes, region suffix included, because the
            // stripped copies exist only in the offline branch.
            loadingIndicatorView.setVisibility(View.VISIBLE);
            NetworkManager.initialize();

            OnlineTranslator.translate(inputText, fromLanguageCode, toLanguageCode, new OnlineTranslator.OnlineTranslationCallback() {
                @Override
                public void onSuccess(String outputText, String detectedLanguageCode) {
                    // detectedLanguageCode is ignored. updateButtonVisibility hides the loader
                    // started above.
                    toTextView.setText(outputText);
                    updateButtonVisibility();
                }

                @Override
                public void onFailure(Throwable exception) {
                    MainApplication.logEvent("translate_online_failed", 1.0F);
                    updateButtonVisibility();

                    Toast.makeText(TextTranslatorActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The extra keys match the ones TextActivity.loadText reads.
     */
    private void openTextActivity(String message, String title) {
        Intent intent = new Intent(this, TextActivity.class);
        intent.putExtra("text_result_extra", message);
        intent.putExtra("text_title_extra", title);
        startActivity(intent);
    }

    /**
     * Source choices are the languages whose usage is Detect or Both, in the order the repository
     * returns them.
     */
    private void loadFromLanguages() {
        fromLanguages = new ArrayList<>();

        Integer[] usages = {
                LanguageUsage.Detect.getValue(),
                LanguageUsage.Both.getValue()
        };
        fromLanguages.addAll(TranslationRepository.getInstance().getLanguagesByUsage(usages));
    }

    /**
     * Copy, share and full view use the text as displayed, untrimmed. Each action also passes its
     * own event name to MainApplication.logEvent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_copy_button:
                ClipboardHelper.copyToClipboard(getApplicationContext(), fromTextView.getText().toString());
                MainApplication.logEvent("copy_from", 1.0F);
                break;

            case R.id.from_share_button:
                shareText(fromTextView.getText().toString());
                MainApplication.logEvent("share_from", 1.0F);
                break;

            case R.id.from_view_button:
                openTextActivity(fromTextView.getText().toString(), "Scanned Text");
                MainApplication.logEvent("full_view_from", 1.0F);
                break;

            case R.id.to_copy_button:
                ClipboardHelper.copyToClipboard(getApplicationContext(), toTextView.getText().toString());
                MainApplication.logEvent("copy_to", 1.0F);
                break;

            case R.id.to_share_button:
                shareText(toTextView.getText().toString());
                MainApplication.logEvent("share_to", 1.0F);
                break;

            case R.id.to_view_button:
                openTextActivity(toTextView.getText().toString(), "Translated Text");
                MainApplication.logEvent("full_view_to", 1.0F);
                break;
        }
    }

    /**
     * Order matters here. The record must be loaded before the spinners and texts read it, and
     * listeners are attached after the initial selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_translator);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.text_translator_title));

        loadDetectObject();

        setupLanguageSpinners();

        loadTexts();
        setupListeners();

        loadAdsIfNeeded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
