/*
 * Shared base for the translation screens. It holds the current source and target Language, the
 * bound input and output views, and the host activity as a FragmentActionHandler. onAttach
 * requires the host to implement that interface, and every callback through listener is
 * null-checked because onDetach clears it. Language choices arrive through setLanguage, which also
 * updates the labels, and swapLanguages reports both new sides to the TranslationRepository
 * singleton. History saving and the star lookup and toggle derive the stored from/to pair from the
 * reversed flag, and report the result back through listener.onStateChanged.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.enums.TranslatorType;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.listener.FragmentActionHandler;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.LanguageChangeEvent;
import solmenia.app.translatez.model.StarredTranslation;
import solmenia.app.translatez.helpers.DialogHelper;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.view.ActionEditText;

public class BaseTranslateFragment extends Fragment implements View.OnClickListener {

  /**
   * Set through setLanguage or swapLanguages. Most methods dereference both without a null check,
   * so both must be set before those methods run.
   */
  protected Language fromLanguage;
  protected Language toLanguage;

  @BindView(R.id.input_layout)
  RelativeLayout inputLayout;
  @BindView(R.id.speakFromButton)
  ImageButton speakFromButton;
  @BindView(R.id.language_from_layout)
  LinearLayout languageFromLayout;
  @BindView(R.id.language_to_layout)
  LinearLayout languageToLayout;
  @BindView(R.id.language_from)
  TextView languageFromTextView;
  @BindView(R.id.language_to)
  TextView languageToTextView;
  @BindView(R.id.clearInputButton)
  ImageButton clearInputButton;
  @BindView(R.id.micFromButton)
  ImageView micFromButton;
  @BindView(R.id.text_input)
  ActionEditText inputEditText;
  @BindView(R.id.speakToButton)
  ImageButton speakToButton;
  @BindView(R.id.copyToButton)
  ImageButton copyToButton;
  @BindView(R.id.shareToButton)
  ImageButton shareToButton;
  @BindView(R.id.fromTextView)
  TextView fromTextView;
  @BindView(R.id.toTextView)
  TextView toTextView;
  @BindView(R.id.loading_indicator)
  AVLoadingIndicatorView loadingIndicatorView;
  /**
   * The host activity, assigned in onAttach and cleared in onDetach; it is null outside that
   * window.
   */
  protected FragmentActionHandler listener;

  /**
   * Its toString() is the translator key used to find and create starred entries, so it must be
   * non-null before updateStarState or toggleStarred run with non-empty text.
   */
  protected TranslatorType translatorType;

  /**
   * Swaps only the fields; the label TextViews are not touched here. Two events are posted, FROM
   * with the new source code first, then TO. For example, from=en and to=fr gives (fr, FROM) then
   * (en, TO).
   */
  void swapLanguages() {
    // Swapping languages
    Language tempLang = fromLanguage;
    fromLanguage = toLanguage;
    toLanguage = tempLang;

    LanguageChangeEvent fromEvent = new LanguageChangeEvent(fromLanguage.getCode(), LanguageType.FROM.toString());
    LanguageChangeEvent toEvent = new LanguageChangeEvent(toLanguage.getCode(), LanguageType.TO.toString());
    TranslationRepository.getInstance().postLanguageChange(fromEvent);
    TranslationRepository.getInstance().postLanguageChange(toEvent);
  }

  /**
   * Picks a message for when a translation cannot proceed. Premium users get a short toast, and
   * non-premium users get a confirm dialog. Confirming that dialog opens settings through the
   * listener, and cancelling it does nothing.
   */
  void checkTranslationReady() {
    if (PremiumManager.getInstance().isPremium()) {
      // When both sides auto-detect, a separate toast is shown and no language is named.
      if (fromLanguage.isAutoDetect() && toLanguage.isAutoDetect()) {
        Toast.makeText(getContext(), getString(R.string.offline_auto_unsupported), Toast.LENGTH_SHORT).show();
        return;
      }
      // The target is named only when the source auto-detects. Otherwise the source is named,
      // including when neither side auto-detects.
      Language lang = fromLanguage.isAutoDetect() ? toLanguage : fromLanguage;
      Toast.makeText(getContext(), getString(R.string.offline_model_missing, lang.getName()), Toast.LENGTH_SHORT).show();
    } else {
      DialogHelper.getInstance().showConfirmDialog(getContext(), getString(R.string.no_connection_title), getString(R.string.no_connection_msg), "Yes", new DialogHelper.OnDialogActionListener() {
        @Override
        public void onConfirm() {
          if (listener != null) {
            listener.openSettings();
          }
        }

        @Override
        public void onCancel() {

        }
      });
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails fast with a RuntimeException when the host lacks FragmentActionHandler, so the rest of
    // the class can rely on that callback type.
    if (context instanceof FragmentActionHandler) {
      listener = (FragmentActionHandler) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
    }
  }

  public void setLanguage(Language language, LanguageType type) {
    // Any type other than FROM, including null, updates the target side. The label views must
    // already be bound.
    if (type ==  LanguageType.FROM) {
      fromLanguage = language;
      languageFromTextView.setText(language.getName());
    } else {
      toLanguage = language;
      languageToTextView.setText(language.getName());
    }
  }

  void saveTranslation(String textToTranslate, String translatedText, String translator, boolean reversed) {
    // reversed flips the recorded direction. With fromLanguage=en, toLanguage=fr and
    // reversed=true, the history item is stored as fr to en.
    Language from = reversed ? toLanguage : fromLanguage;
    Language to = reversed ? fromLanguage : toLanguage;
    HistoryItem historyItem = new HistoryItem(textToTranslate, translatedText, from, to, translator);
    TranslationRepository.getInstance().saveHistory(historyItem);
  }

  /**
   * Refreshes the star indicator without changing storage. Empty input or output skips the lookup
   * and reports (false, false). Otherwise starred is true when the repository finds an entry
   * matching both texts, the direction-adjusted codes and the translator.
   */
  void updateStarState(String textToTranslate, String translatedText, boolean reversed) {
    // Either text being empty counts as no text. A null text throws here.
    boolean textExists = !(textToTranslate.equals("") || translatedText.equals(""));
    boolean starred = false;
    if (textExists) {
      String from = reversed ? toLanguage.getCode() : fromLanguage.getCode();
      String to = reversed ? fromLanguage.getCode() : toLanguage.getCode();
      StarredTranslation starredTranslation = TranslationRepository
              .getInstance()
              .findStarred(textToTranslate, translatedText, from, to, translatorType.toString());
      starred = starredTranslation != null;
    }
    if (listener != null) {
      listener.onStateChanged(textExists, starred);
    }
  }

  /**
   * Adds a star if none matches the text, languages and translator, otherwise removes the match.
   * The listener is told whether text is present, even when nothing was toggled.
   */
  void toggleStarred(String inputText, String outputText, boolean reversed) {
    boolean textExists = !(inputText.equals("") || outputText.equals(""));
    boolean isStarred = false;
    if (textExists) {
      String fromCode = reversed ? toLanguage.getCode() : fromLanguage.getCode();
      String toCode = reversed ? fromLanguage.getCode() : toLanguage.getCode();
      StarredTranslation item = TranslationRepository
              .getInstance()
              .findStarred(inputText, outputText, fromCode, toCode, translatorType.toString());
      // Holds the state after the toggle: true means a star was just added, false means one was
      // removed.
      isStarred = item == null;
      if (item == null) {
        Language from = reversed ? toLanguage : fromLanguage;
        Language to = reversed ? fromLanguage : toLanguage;
        StarredTranslation newItem = new StarredTranslation(inputText, outputText, from, to, translatorType.toString());

        TranslationRepository.getInstance().addStarred(newItem);

        // The analytics event is logged only when a star is added.
        MainApplication.logEvent("starred_translation", 1.0F);
      } else {
        TranslationRepository.getInstance().removeStarred(item);
      }
    }

    if (listener != null) {
      listener.onStateChanged(textExists, isStarred);
    }
  }

  void showKeyboard(View v) {
    // getContext() is dereferenced directly, so this must only be called while the fragment is
    // attached.
    InputMethodManager imm = (InputMethodManager) getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onClick(View view) {
    // Only the two language layouts are handled. The listener gets the current code of that side
    // together with its type.
    switch (view.getId()) {
      case R.id.language_from_layout:
        if (listener != null) {
          listener.onLanguageSelected(fromLanguage.getCode(), LanguageType.FROM);
        }
        break;
      case R.id.language_to_layout:
        if (listener != null) {
          listener.onLanguageSelected(toLanguage.getCode(), LanguageType.TO);
        }
        break;
      default:
        break;
    }
  }

  void hideKeyboard() {
    // Needs both an activity and a focused view, because the focused view's window token is used;
    // otherwise nothing happens.
    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
  }
}
