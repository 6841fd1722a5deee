/*
 * Shows one saved photo translation. It looks up the record by the id in the intent, loads its
 * image with Glide as a bitmap, and once the bitmap is ready adds a preview and an overlay of
 * translated text. A radio group switches between line and block overlays by rebuilding the
 * overlay. The star button writes the starred flag to the repository and to the in-memory record.
 * translation, lineMode, textLayout, segmentedGroup, starButton and resultShown come from
 * PhotoDetailBaseActivity.
 */
package solmenia.app.translatez.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helpers.DialogHelper;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.listener.OnLoadedListener;
import solmenia.app.translatez.listener.OnViewTouchListener;
import solmenia.app.translatez.model.OverlayItem;
import solmenia.app.translatez.model.TranslatedBlock;
import solmenia.app.translatez.view.BitmapPreviewView;
import solmenia.app.translatez.view.BlockOverlayView;
import solmenia.app.translatez.view.LineOverlayView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailPhotoActivity extends PhotoDetailBaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.detail_layout)
    FrameLayout detailLayout;
    /**
     * Mirrors translation.isStarred(). It is refreshed by updateStarButton, and the star click
     * flips it.
     */
    private boolean starred = false;
    /**
     * Stays null until Glide delivers the image. The preview and both overlay views are built from
     * it.
     */
    private Bitmap photoBitmap;

    private void updateStarButton() {
        starred = translation.isStarred();
        starButton.setImageResource(starred ? R.drawable.transparent_star : R.drawable.transparent_bookmark);
    }

    private void loadPhotoBitmap() {
        // A record with no image starts no load, so no preview or overlay is ever added.
        if (translation.getImage() != null) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(translation.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning true tells Glide the bitmap was handled here rather than passed on
                    // to the target. The view work is posted through runOnUiThread because it adds
                    // and changes views.
                    photoBitmap = resource;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPhotoOverlay();
                        }
                    });
                    return true;
                }
            }).submit();
        }
    }

    private void loadTranslation() {
        String objectId = getIntent().getStringExtra("detect_object_id_extra");
        translation = TranslationRepository.getInstance().findById(objectId);

        // The activity finishes when the id matches nothing, and onCreate stops early on the same
        // null. With no lines, the block-based view is forced by setting lineMode false and the
        // mode switch is hidden. With lines but no blocks, only the switch is hidden and lineMode
        // keeps its value.
        if (translation == null) {
            finish();
        } else if (translation.getLines() == null || translation.getLines().size() == 0) {
            lineMode = false;
            segmentedGroup.setVisibility(View.GONE);
        } else if (translation.getBlocks() == null || translation.getBlocks().size() == 0) {
            segmentedGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The preview goes into detailLayout before the text overlay is rebuilt and the base preview
     * is shown, so the overlay is created against the loaded bitmap.
     */
    private void showPhotoOverlay() {
        BitmapPreviewView previewView = new BitmapPreviewView(getApplicationContext(), photoBitmap);
        previewView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f));
        detailLayout.addView(previewView);
        rebuildTextViews();
        showImagePreview(photoBitmap);
    }

    private void rebuildTextViews() {
        List<TranslatedBlock> blocks = new ArrayList<TranslatedBlock>();
        // Clearing textLayout first keeps repeated mode switches from stacking overlay views on
        // top of each other.
        textLayout.removeAllViewsInLayout();
        // lineMode true builds a BlockOverlayView from getLines(); false builds a
        // LineOverlayView from getBlocks().
        if (lineMode) {
            for (TranslatedBlock oldBlock: translation.getLines()) {
                // Each line is wrapped in a new TranslatedBlock built from the stored one before
                // being handed to the overlay.
                blocks.add(new TranslatedBlock(oldBlock));
            }
            final BlockOverlayView blockView = new BlockOverlayView(getApplicationContext(), this.photoBitmap, blocks, new OnLoadedListener() {
                @Override
                public void onLoaded() {
                    resultShown = true;
                    textLayout.setVisibility(View.VISIBLE);
                }
            });
            blockView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f));
            blockView.setOnViewTouchedListener(new OnViewTouchListener() {
                @Override
                public void onOverlayTouched(final OverlayItem overlayItem) {
                    // Opens a single-choice dialog with the item's options, preselecting its
                    // current index. The chosen index is stored on the item, and the view is
                    // invalidated so it redraws with the new choice.
                    DialogHelper.getInstance().showSingleChoiceDialog(DetailPhotoActivity.this, overlayItem.getOptions(), overlayItem.selectedIndex, new DialogHelper.OnChoiceSelectedListener() {
                        @Override
                        public void onSelected(int index) {
                            overlayItem.selectedIndex = index;
                            blockView.invalidate();
                        }
                    });

                }

                @Override
                public void onTextToggled(String from, String to, boolean visible) {
                    // A visible toggle opens the result dialog. Otherwise the text layer is hidden
                    // and resultShown is cleared.
                    if (visible) {
                        showResultDialog(from, to);
                    } else {
                        resultShown = false;
                        textLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            textLayout.addView(blockView);
        } else {
            for (TranslatedBlock oldBlock: translation.getBlocks()) {
                blocks.add(new TranslatedBlock(oldBlock));
            }
            final LineOverlayView lineView = new LineOverlayView(getApplicationContext(), this.photoBitmap, blocks, new OnLoadedListener() {
                @Override
                public void onLoaded() {
                    resultShown = true;
                    textLayout.setVisibility(View.VISIBLE);
                }
            });
            lineView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f));
            lineView.setOnViewTouchedListener(new OnViewTouchListener() {
                @Override
                public void onOverlayTouched(final OverlayItem overlayItem) {
                    DialogHelper.getInstance().showSingleChoiceDialog(DetailPhotoActivity.this, overlayItem.getOptions(), overlayItem.selectedIndex, new DialogHelper.OnChoiceSelectedListener() {
                        @Override
                        public void onSelected(int index) {
                            overlayItem.selectedIndex = index;
                            lineView.invalidate();
                        }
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
            textLayout.addView(lineView);
        }
    }

    private void setStarred(boolean value) {
        // The repository write and the in-memory update each take their own new Date, so the two
        // timestamps can differ slightly. The analytics event is logged only when starring, not
        // when unstarring.
        TranslationRepository.getInstance().updateStarred(translation, value, new Date());
        translation.setStarred(value);
        translation.setUpdatedDate(new Date());
        updateStarButton();
        if (value) {
            MainApplication.logEvent("starred_translation", 1.0f);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used on entry.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.button_line:
                lineMode = true;
                textLayout.setVisibility(View.VISIBLE);
                rebuildTextViews();
                MainApplication.logEvent("show_line_type", 1.0f);
                break;
            case R.id.button_block:
                lineMode = false;
                textLayout.setVisibility(View.VISIBLE);
                rebuildTextViews();
                MainApplication.logEvent("show_block_type", 1.0f);
                break;
            default:
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.overlay_button:
                textLayout.setVisibility(View.VISIBLE);
                textLayout.invalidate();
                return;
            case R.id.back_button:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case R.id.ib_star:
                setStarred(!starred);
                return;
            case R.id.all_ads_button:
                hasActiveSubscription();
                return;
            case R.id.remove_ads_button:
                hasOneTimePurchase();
                return;
            case R.id.close_text_button:
                // INVISIBLE hides the text layer but keeps its space in the layout.
                textLayout.setVisibility(View.INVISIBLE);
                return;
            case R.id.more_button:
                showActionSheet();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_photo);
        ButterKnife.bind(this);
        // Slide-in animation that onBackPressed and the back button reverse.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        segmentedGroup.setOnCheckedChangeListener(this);
        loadTranslation();
        if (translation == null) {
            // Nothing to show; the activity is already finishing
            return;
        }
        // The bitmap loads asynchronously, so the star state and ads are set up before the overlay
        // appears.
        loadPhotoBitmap();
        updateStarButton();
        loadAdsIfNeeded();
    }
}
