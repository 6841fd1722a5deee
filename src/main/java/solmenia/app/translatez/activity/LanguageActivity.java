/*
 * Shows a two-section language list and either returns the picked language to the caller or, in
 * offline mode, lets the user download and remove offline translation models. onCreate reads the
 * intent extras in setupTitle, fills downloadedList and availableList in loadLanguages, then hands
 * both lists to LanguageAdapter in setupAdapter, so that call order matters. Adapter callbacks
 * send row taps to onLanguageSelected, which finishes with a result after a short delay, and
 * status taps to onDownloadClick, which asks to confirm a delete, an upgrade or a download through
 * dialogs. While the activity lives, Notifier calls onLanguagesChanged, which reloads the offline
 * lists in place so the adapter keeps seeing the same list objects.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.InputMode;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.enums.LanguageUsage;
import solmenia.app.translatez.adapter.LanguageAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.helpers.DialogHelper;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.listener.LanguagesChangeListener;
import solmenia.app.translatez.notify.Notifier;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity implements LanguagesChangeListener {
    private LanguageAdapter languageAdapter;
    private LanguageType languageType;

    private ArrayList<Language> downloadedList = new ArrayList<>();
    private ArrayList<Language> availableList = new ArrayList<>();
    /**
     * offlineMode starts true, so an intent without extras leaves the screen in offline mode with
     * no title text set, and fromTabIndex stays 0.
     */
    private boolean offlineMode = true;

    private int fromTabIndex;
    private String selectedLanguageId;
    /**
     * The language tapped in selection mode is held here until the delayed finish; the toolbar
     * back arrow also returns it, while the system back button returns nothing.
     */
    private Language pendingLanguage = null;

    @BindView(R.id.toolbar_layout)
    RelativeLayout toolbarLayout;
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.rv_lang)
    RecyclerView recyclerView;

    @BindString(R.string.recent_languages)
    String recentLanguage;
    @BindString(R.string.all_languages)
    String allLanguages;
    @BindString(R.string.all_languages_available)
    String allLanguagesAvailable;
    @BindString(R.string.downloaded_languages)
    String downloadedLanguages;

    @BindString(R.string.download_msg)
    String downloadMsg;
    @BindString(R.string.delete_file_msg)
    String deleteFileMsg;
    @BindString(R.string.download_translate_offline)
    String downloadTranslateOffline;
    @BindString(R.string.upgrade_offline_msg)
    String upgradeOfflineMsg;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        // Registered here and removed in onDestroy, so onLanguagesChanged only runs between the
        // two.
        Notifier.getInstance().addListener(this);

        // setupTitle must run first because it sets offlineMode, languageType and fromTabIndex,
        // which the later calls read; loadLanguages must come before setupAdapter because the
        // adapter is built from the list objects it fills.
        setupTitle();
        loadLanguages();
        setupAdapter();
        applyToolbarColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Notifier.getInstance().removeListener(this);
    }

    private void setupTitle() {
        if (getIntent().getExtras() != null) {
            offlineMode = getIntent().getExtras().getBoolean("offline_mode_extra");
            if (offlineMode) {
                titleTextView.setText("Offline Mode");
            } else {
                // These are read only in selection mode; in offline mode languageType and
                // selectedLanguageId stay null.
                languageType = (LanguageType) getIntent().getExtras().getSerializable("type_language_extra");
                selectedLanguageId = getIntent().getExtras().getString("language_id_extra");
                fromTabIndex = getIntent().getIntExtra("from_tab_index_extra", 0);

                if (fromTabIndex == InputMode.Voice.getValue()) {
                    titleTextView.setText("Select a language");
                } else {
                    titleTextView.setText(languageType == LanguageType.TO ? "Translate to" : "Translate from");
                }
            }
        }
    }

    private void applyToolbarColor() {
        // Tab index 0, 1 and 2 pick the text, voice and camera colour pairs for the toolbar and
        // the status bar; any other index keeps the layout's own colours. Setting the status bar
        // colour needs API 21, hence the version checks.
        switch (fromTabIndex) {
            case 0:
                toolbarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.tab_text, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.tab_text_dark));
                }
                break;
            case 1:
                toolbarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.tab_voice, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.tab_voice_dark));
                }
                break;
            case 2:
                toolbarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.tab_camera, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.tab_camera_dark));
                }
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        // Header texts for the adapter's two sections: downloaded and available in offline mode,
        // recent and all otherwise.
        String[] sectionTitles = {offlineMode ? downloadedLanguages : recentLanguage, offlineMode ? allLanguagesAvailable : allLanguages};

        languageAdapter = new LanguageAdapter(getApplicationContext(), downloadedList, availableList, sectionTitles, offlineMode);
        languageAdapter.setSelectedCode(selectedLanguageId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(languageAdapter);

        languageAdapter.setOnLanguageSelectListener(new LanguageAdapter.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(Language language) {
                LanguageActivity.this.onLanguageSelected(language);
            }

            @Override
            public void onLanguageStatusClick(Language language, int position) {
                LanguageActivity.this.onDownloadClick(language, position);
            }
        });
    }

    /**
     * Sets RESULT_OK with the code and languageType only when a language is given and its code
     * differs from selectedLanguageId; picking the same language again, or passing null, finishes
     * without setting a result. If selectedLanguageId is null, equals is false, so any non-null
     * language is returned.
     */
    private void finishWithResult(Language language) {
        if (language != null && !language.getCode().equals(selectedLanguageId)) {
            Intent intent = new Intent();
            intent.putExtra("language_id_extra", language.getCode());
            intent.putExtra("type_language_extra", languageType);
            setResult(RESULT_OK, intent);
        }

        finish();

        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    /**
     * A language already in translationManager.downloadedLanguages gets a remove prompt; otherwise
     * users who are not premium get an upgrade prompt and nothing is downloaded, and premium users
     * get a download prompt.
     */
    private void onDownloadClick(final Language language, int position) {
        MainApplication.logEvent("Tap_Download_Language", 1f);

        final TranslationManager translationManager = MainApplication.getApplication().translationManager;
        if (translationManager.downloadedLanguages.contains(language.getCode())) {
            DialogHelper.getInstance().showConfirmDialog(this, language.getName(), deleteFileMsg, "Remove", new DialogHelper.OnDialogActionListener() {
                @Override
                public void onConfirm() {
                    translationManager.deleteModel(language.getCode());
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            if (!PremiumManager.getInstance().isPremium()) {
                DialogHelper.getInstance().showConfirmDialog(this, downloadTranslateOffline, upgradeOfflineMsg, "Continue", new DialogHelper.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        openUpgradePremium(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
            DialogHelper.getInstance().showConfirmDialog(this, language.getName(), downloadMsg, "Download", new DialogHelper.OnDialogActionListener() {
                @Override
                public void onConfirm() {
                    // Models are downloaded by the base code, without the region suffix
                    String code = language.getCode();
                    // Worked example: a code "pt-BR" becomes "pt", while "fr" has no dash and is
                    // passed on unchanged.
                    int dashIndex = code.indexOf("-");
                    if (dashIndex >= 0) {
                        code = code.substring(0, dashIndex);
                    }

                    if (ConnectivityReceiver.isConnected()) {
                        MainApplication.logEvent("Start_Download_Language", 1f);

                        translationManager.downloadModelAnyNetwork(code);
                        // In offline mode the whole list is rebuilt, because a language that
                        // became pending moves from the available section to the downloaded one;
                        // in selection mode only the tapped row is redrawn.
                        if (offlineMode) {
                            loadLanguages();
                            languageAdapter.notifyDataSetChanged();
                        } else {
                            languageAdapter.notifyItemChanged(position);
                        }
                    } else {
                        // Without a connection downloadModel is still called with the base code,
                        // and the user is told there is no connection.
                        translationManager.downloadModel(code);
                        Toast.makeText(LanguageActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Ignored in offline mode, where rows only manage downloads. Otherwise the adapter is redrawn
     * after 100 ms and the activity finishes at 150 ms, so the new selection shows briefly before
     * the screen closes.
     */
    private void onLanguageSelected(Language language) {
        if (!offlineMode) {
            pendingLanguage = language;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    languageAdapter.notifyDataSetChanged();
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(pendingLanguage);
                }
            }, 150);
        }
    }

    /**
     * Offline mode clears and refills the existing list objects, which keeps the adapter's
     * references valid when onLanguagesChanged reloads; selection mode assigns new lists, which
     * reach the adapter only because onCreate calls this before setupAdapter.
     */
    private void loadLanguages() {
        if (offlineMode) {
            ArrayList<Language> languages = TranslationRepository.getInstance().getAllLanguages();
            downloadedList.clear();

            // Walks backwards so removing index i never shifts items still to visit, and inserting
            // at 0 keeps the repository order: for A, B, C with A and C downloaded, C is added
            // first, then A goes in front, giving A, C.
            for (int i = languages.size() - 1; i >= 0; i--) {
                Language language = languages.get(i);
                boolean downloaded = MainApplication.getApplication().translationManager.downloadedLanguages.contains(language.getCode());
                boolean pending = MainApplication.getApplication().translationManager.pendingLanguages.contains(language.getCode());

                if (downloaded || pending) {
                    downloadedList.add(0, language);
                    languages.remove(i);
                } else {
                    // Codes containing "zh-" are dropped from the available section but kept when
                    // they are already downloaded or pending.
                    if (language.getCode().contains("zh-")) {
                        languages.remove(i);
                    }
                }
            }

            availableList.clear();
            availableList.addAll(languages);
        } else {
            downloadedList = TranslationRepository.getInstance().getRecentLanguages(languageType);

            // Remove language auto for input
            if (fromTabIndex == InputMode.Voice.getValue() || languageType == LanguageType.TO) {
                // Only the first "auto" entry is removed; the break stops the loop right after it.
                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).getCode().equals("auto")) {
                        downloadedList.remove(i);
                        break;
                    }
                }
            }

            // With no recent languages, the currently selected language is shown alone so the
            // first section is not empty; an unknown code leaves it empty.
            if (downloadedList.size() == 0) {
                Language language = TranslationRepository.getInstance().getLanguageByCode(selectedLanguageId);
                if (language != null) {
                    downloadedList.add(language);
                }
            }

            // The default filter is Translate and Both; for DETECT the first slot is replaced by
            // Detect, giving Detect and Both.
            Integer[] usages = {LanguageUsage.Translate.getValue(), LanguageUsage.Both.getValue()};
            if (languageType == LanguageType.DETECT) {
                usages[0] = LanguageUsage.Detect.getValue();
            }
            availableList = TranslationRepository.getInstance().getLanguagesByUsage(usages);

            // Add auto detection language option for input
            if (fromTabIndex == InputMode.Text.getValue() && languageType == LanguageType.FROM) {
                Language language = TranslationRepository.getInstance().getLanguageByCode("auto");
                if (language != null) {
                    availableList.add(0, language);
                }
            }
        }
    }

    /**
     * Called through Notifier when the downloaded or pending sets change; selection-mode lists are
     * not reloaded, only redrawn.
     */
    @Override
    public void onLanguagesChanged() {
        if (offlineMode) {
            loadLanguages();
        }
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * The system back button passes null, so the caller gets no RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(null);
    }

    /**
     * The back arrow returns pendingLanguage, which stays null unless a row was tapped.
     */
    public void onClick(View v) {
        if (v.getId()== R.id.iv_back) {
            finishWithResult(pendingLanguage);
        }
    }
}
