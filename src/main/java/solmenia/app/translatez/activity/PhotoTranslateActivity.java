package solmenia.app.translatez.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.InputMode;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.helpers.DialogHelper;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.listener.OnLoadedListener;
import solmenia.app.translatez.listener.OnViewTouchListener;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.LanguageChangeEvent;
import solmenia.app.translatez.model.OverlayItem;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.model.TranslatedBlock;
import solmenia.app.translatez.network.OnlineTranslator;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.ScreenshotUtils;
import solmenia.app.translatez.view.BitmapPreviewView;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.view.LineOverlayView;
import solmenia.app.translatez.view.ZoomableScrollView;
import solmenia.app.translatez.view.cameraview.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Takes a photo, recognises its text and translates every line and block from the DETECT to the TO
 * language. The result is saved as a PhotoDetail, which the action sheet, text view and star
 * work on, and drawn over the photo as in DetailPhotoActivity.
 */
public class PhotoTranslateActivity extends PhotoDetailBaseActivity implements View.OnClickListener {
    private static final int REQUEST_LANGUAGE = 1;
    private static final int REQUEST_CAMERA = 2;

    @BindView(R.id.rl_toolbar)
    RelativeLayout topToolbarLayout;
    @BindView(R.id.camera)
    CameraView cameraView;
    @BindView(R.id.sv_zoomable)
    ZoomableScrollView zoomableScrollView;
    @BindView(R.id.fl_image)
    FrameLayout imageLayout;
    @BindView(R.id.rl_button_camera)
    RelativeLayout buttonCameraLayout;
    @BindView(R.id.btn_flash)
    ImageButton flashButton;
    @BindView(R.id.rl_btn_translate)
    RelativeLayout translateLayout;
    @BindView(R.id.rl_crop)
    RelativeLayout cropLayout;
    @BindView(R.id.rl_language)
    RelativeLayout languageLayout;
    @BindView(R.id.ll_language_from)
    LinearLayout languageFromLayout;
    @BindView(R.id.tv_language_from)
    TextView languageFromTextView;
    @BindView(R.id.ll_language_to)
    LinearLayout languageToLayout;
    @BindView(R.id.tv_language_to)
    TextView languageToTextView;
    @BindView(R.id.fl_loading)
    FrameLayout loadingLayout;
    @BindView(R.id.rb_line)
    RadioButton lineRadioButton;

    private boolean flashOn;
    /** The photo as shown, null while the camera runs. */
    private Bitmap bitmap;
    /** Recognised lines and blocks; a new language translates them again. */
    private List<TranslatedBlock> lines = new ArrayList<>();
    private List<TranslatedBlock> blocks = new ArrayList<>();
    private Language fromLanguage;
    private Language toLanguage;
    private String detectedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_translate);
        ButterKnife.bind(this);
        applyThemeColor(InputMode.Camera.getValue());
        topToolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_camera));

        for (int id : new int[]{R.id.btn_back, R.id.btn_capture, R.id.btn_text, R.id.btn_share, R.id.btn_crop_confirm}) {
            findViewById(id).setOnClickListener(this);
        }
        for (View view : new View[]{starButton, flashButton, languageFromLayout, languageToLayout}) {
            view.setOnClickListener(this);
        }
        segmentedGroup.setOnCheckedChangeListener((group, id) -> {
            lineMode = id == lineRadioButton.getId();
            showOverlay();
        });
        cropLayout.setOnTouchListener(this::moveCropFrame);
        updateLanguages();

        // The camera starts in onResume once allowed; the answer brings the screen back there.
        if (!cameraAllowed()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bitmap == null && cameraAllowed()) {
            cameraView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    private boolean cameraAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        if (cropLayout.getVisibility() == View.VISIBLE) {
            showCrop(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_star:
                if (translation != null) {
                    setStarred(!translation.isStarred());
                }
                break;
            case R.id.btn_capture:
                cameraView.takePicture(this::showPicture);
                break;
            case R.id.btn_flash:
                flashOn = !flashOn;
                cameraView.setFlash(flashOn);
                flashButton.setImageResource(flashOn ? R.drawable.photo_translate_flash_on : R.drawable.photo_translate_flash_off);
                break;
            case R.id.btn_text:
                openTextTranslator();
                break;
            case R.id.btn_share:
                showActionSheet();
                break;
            case R.id.btn_crop_confirm:
                cropPicture();
                break;
            case R.id.ll_language_from:
                openLanguages(LanguageType.DETECT, fromLanguage);
                break;
            case R.id.ll_language_to:
                openLanguages(LanguageType.TO, toLanguage);
                break;
        }
    }

    private void updateLanguages() {
        fromLanguage = TranslationRepository.getInstance().getLanguage(LanguageType.DETECT);
        toLanguage = TranslationRepository.getInstance().getLanguage(LanguageType.TO);
        languageFromTextView.setText(fromLanguage.getName());
        languageToTextView.setText(toLanguage.getName());
    }

    private void openLanguages(LanguageType type, Language current) {
        Intent intent = new Intent(this, LanguageActivity.class);
        intent.putExtra("type_language_extra", type);
        intent.putExtra("language_id_extra", current.getCode());
        intent.putExtra("from_tab_index_extra", InputMode.Camera.getValue());
        startActivityForResult(intent, REQUEST_LANGUAGE);
    }

    /**
     * A picked language is stored as the selected one; a photo already read is translated again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LANGUAGE && resultCode == RESULT_OK && data != null) {
            LanguageType type = (LanguageType) data.getSerializableExtra("type_language_extra");
            TranslationRepository.getInstance().postLanguageChange(new LanguageChangeEvent(data.getStringExtra("language_id_extra"), type.toString()));
            updateLanguages();
            if (!blocks.isEmpty()) {
                translateAll();
            }
        }
    }

    @Override
    protected void onChangeTargetLanguageRequested() {
        openLanguages(LanguageType.TO, toLanguage);
    }

    @Override
    protected void onCropRequested() {
        zoomableScrollView.reset();
        showCrop(true);
    }

    private void showCrop(boolean visible) {
        cropLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The bar would hide the bottom of the photo.
        languageLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The side of the frame nearer the finger, on each axis, follows it.
     */
    private boolean moveCropFrame(View layout, MotionEvent event) {
        View frame = findViewById(R.id.v_crop_frame);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (x < (frame.getLeft() + frame.getRight()) / 2) {
            params.leftMargin = x;
        } else {
            params.rightMargin = layout.getWidth() - x;
        }
        if (y < (frame.getTop() + frame.getBottom()) / 2) {
            params.topMargin = y;
        } else {
            params.bottomMargin = layout.getHeight() - y;
        }
        frame.setLayoutParams(params);
        return true;
    }

    /**
     * The crop layout covers the photo drawn at its width, so the frame maps to the bitmap by one
     * scale; the part of the photo inside it is read again.
     */
    private void cropPicture() {
        View frame = findViewById(R.id.v_crop_frame);
        float scale = (float) bitmap.getWidth() / cropLayout.getWidth();
        Rect rect = new Rect((int) (frame.getLeft() * scale), (int) (frame.getTop() * scale),
                (int) (frame.getRight() * scale), (int) (frame.getBottom() * scale));
        showCrop(false);
        if (rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            showPicture(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()));
        }
    }

    private void showPicture(Bitmap picture) {
        bitmap = picture;
        cameraView.stop();
        cameraView.setVisibility(View.GONE);
        buttonCameraLayout.setVisibility(View.GONE);
        zoomableScrollView.setVisibility(View.VISIBLE);
        imageLayout.removeAllViews();
        imageLayout.addView(new BitmapPreviewView(this, picture));
        textLayout.removeAllViews();
        showImagePreview(picture);
        recognise();
    }

    /**
     * The recogniser runs tesseract, so it works off the main thread.
     */
    private void recognise() {
        loadingLayout.setVisibility(View.VISIBLE);
        final Bitmap picture = bitmap;
        new Thread(() -> {
            TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
            SparseArray<TextBlock> found = recognizer.isOperational()
                    ? recognizer.detect(new Frame.Builder().setBitmap(picture).build()) : new SparseArray<>();
            recognizer.release();
            runOnUiThread(() -> onTextRecognised(found));
        }).start();
    }

    private void onTextRecognised(SparseArray<TextBlock> found) {
        lines = new ArrayList<>();
        blocks = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            TextBlock block = found.valueAt(i);
            blocks.add(new TranslatedBlock(block.getValue(), null, block.getBoundingBox()));
            for (Text line : block.getComponents()) {
                lines.add(new TranslatedBlock(line.getValue(), null, line.getBoundingBox()));
            }
        }
        if (blocks.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.photo_translate_no_text, Toast.LENGTH_SHORT).show();
        } else {
            translateAll();
        }
    }

    /**
     * Online when connected, else offline when both models are downloaded, else only a toast.
     */
    private void translateAll() {
        detectedCode = null;
        List<TranslatedBlock> items = new ArrayList<>(lines);
        items.addAll(blocks);
        if (ConnectivityReceiver.isConnected()) {
            loadingLayout.setVisibility(View.VISIBLE);
            translateNext(items, new ArrayList<>(), true);
        } else if (fromLanguage.isDownloaded() && toLanguage.isDownloaded()) {
            loadingLayout.setVisibility(View.VISIBLE);
            translateNext(items, new ArrayList<>(), false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            String message;
            if (!PremiumManager.getInstance().isPremium()) {
                message = getString(R.string.no_connection_msg);
            } else if (fromLanguage.isAutoDetect()) {
                message = getString(R.string.offline_auto_unsupported);
            } else {
                message = getString(R.string.offline_model_missing, (fromLanguage.isDownloaded() ? toLanguage : fromLanguage).getName());
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Translates the items one after another, then gives them their results and saves the photo;
     * a failed run leaves them as they were.
     */
    private void translateNext(final List<TranslatedBlock> items, final List<String> results, final boolean online) {
        if (results.size() == items.size()) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setTranslatedText(results.get(i));
            }
            savePhoto();
            return;
        }
        String text = items.get(results.size()).getOriginalText();
        if (online) {
            OnlineTranslator.translate(text, fromLanguage.getCode(), toLanguage.getCode(), new OnlineTranslator.OnlineTranslationCallback() {
                @Override
                public void onSuccess(String translatedText, String detectedLanguageCode) {
                    results.add(translatedText);
                    if (detectedLanguageCode != null) {
                        detectedCode = detectedLanguageCode;
                    }
                    translateNext(items, results, true);
                }

                @Override
                public void onFailure(Throwable t) {
                    onTranslationFailed(t);
                }
            });
        } else {
            // Offline models go by the base code, e.g. "zh-TW" -> "zh".
            MainApplication.getApplication().translationManager.translate(text,
                    fromLanguage.getCode().split("-")[0], toLanguage.getCode().split("-")[0], new TranslationManager.TranslateCallback() {
                @Override
                public void onSuccess(String translatedText) {
                    results.add(translatedText);
                    translateNext(items, results, false);
                }

                @Override
                public void onFailure(Exception e) {
                    onTranslationFailed(e);
                }
            });
        }
    }

    private void onTranslationFailed(Throwable t) {
        loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the photo with its image file (a new one for every save, the old one removed), and
     * tells MainActivity through the result that the photo list changed.
     */
    private void savePhoto() {
        Language detected = detectedCode == null ? null : TranslationRepository.getInstance().getLanguageByCode(detectedCode);
        String fromName = (detected != null ? detected : fromLanguage).getName();
        if (translation == null) {
            translation = new PhotoDetail();
        }
        if (translation.getImage() != null) {
            new File(translation.getImage()).delete();
        }
        File file = ScreenshotUtils.saveBitmap(bitmap, translation.getId() + "_" + System.currentTimeMillis() + ".jpg", getFilesDir());
        translation.setImage(file == null ? null : file.getPath());
        StringBuilder text = new StringBuilder();
        for (TranslatedBlock block : blocks) {
            text.append(block.getOriginalText()).append("\n");
        }
        translation.setText(text.toString().trim());
        translation.setLanguageFrom(fromName);
        translation.setLanguageTo(toLanguage.getName());
        translation.setDetectedLanguageCode((detected != null ? detected : fromLanguage).getCode());
        translation.setTargetLanguageCode(toLanguage.getCode());
        translation.setLines(new ArrayList<>(lines));
        translation.setBlocks(new ArrayList<>(blocks));
        translation.setTranslated(true);
        translation.setUpdatedDate(new Date());
        TranslationRepository.getInstance().savePhoto(translation);
        setResult(RESULT_OK);

        loadingLayout.setVisibility(View.GONE);
        segmentedLayout.setVisibility(View.VISIBLE);
        translateLayout.setVisibility(View.VISIBLE);
        updateStarButton();
        showOverlay();
    }

    private void setStarred(boolean value) {
        Date date = new Date();
        TranslationRepository.getInstance().updateStarred(translation, value, date);
        translation.setStarred(value);
        translation.setSaved(value);
        translation.setUpdatedDate(date);
        updateStarButton();
    }

    private void updateStarButton() {
        starButton.setImageResource(translation.isStarred() ? R.drawable.transparent_star : R.drawable.transparent_bookmark);
    }

    /**
     * Line mode (lineMode) draws the lines with BlockOverlayView, block mode the blocks with
     * LineOverlayView, each on copies of the stored items.
     */
    private void showOverlay() {
        textLayout.removeAllViews();
        List<TranslatedBlock> items = new ArrayList<>();
        for (TranslatedBlock block : lineMode ? translation.getLines() : translation.getBlocks()) {
            items.add(new TranslatedBlock(block));
        }
        OnLoadedListener loaded = () -> {
            resultShown = true;
            textLayout.setVisibility(View.VISIBLE);
        };
        final BlockOverlayView overlay = lineMode ? new BlockOverlayView(this, bitmap, items, loaded)
                : new LineOverlayView(this, bitmap, items, loaded);
        overlay.setOnViewTouchedListener(new OnViewTouchListener() {
            @Override
            public void onOverlayTouched(final OverlayItem overlayItem) {
                DialogHelper.getInstance().showSingleChoiceDialog(PhotoTranslateActivity.this, overlayItem.getOptions(), overlayItem.selectedIndex, index -> {
                    overlayItem.selectedIndex = index;
                    overlay.invalidate();
                });
            }

            @Override
            public void onTextToggled(String from, String to, boolean visible) {
                if (visible) {
                    showResultDialog(from, to);
                } else {
                    resultShown = false;
                    textLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        textLayout.addView(overlay);
    }
}
