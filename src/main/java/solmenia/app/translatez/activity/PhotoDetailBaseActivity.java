/*
 * Shared base for screens that show a photo translation: it offers an action sheet, shares a
 * screenshot of the photo with its text overlay, sizes the photo area to the bitmap and shows a
 * dialog with the source and translated text. Subclasses set translation; while it is null, the
 * action sheet, action dispatch, text translator and result dialog do nothing. Sheet buttons pass
 * numeric ids to onActionSelected, which calls either overridable hooks or private helpers, and
 * the screenshot path saves a file that shareImage then offers to other apps.
 */
package solmenia.app.translatez.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.utils.NavigationBarUtils;
import solmenia.app.translatez.utils.ScreenshotUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class PhotoDetailBaseActivity extends BaseActivity {
	@BindView(R.id.rl_toolbar)
	RelativeLayout topToolbarLayout;
	@BindView(R.id.ib_star)
	ImageButton starButton;
	@BindView(R.id.fl_content)
	FrameLayout contentLayout;
	@BindView(R.id.fl_text)
	FrameLayout textLayout;
	@BindView(R.id.rl_segmented)
	RelativeLayout segmentedLayout;
	@BindView(R.id.sg_input)
	SegmentedGroup segmentedGroup;

	/**
	 * Set by subclasses; the null checks in this class gate each user-facing action on it.
	 */
	protected PhotoDetail translation;
	protected boolean lineMode = true;
	protected boolean resultShown;

	public void showActionSheet() {
		if (translation == null) {
			return;
		}

		View view = getLayoutInflater().inflate(R.layout.bottom_sheet_photo_actions, null);

		final BottomSheetDialog sheet = new BottomSheetDialog(this);
		// The translucent status flag is applied only from API 19 and only when the dialog has a
		// window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (sheet.getWindow() != null) {
				sheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
		sheet.setContentView(view);
		sheet.show();

		Button cropButton = view.findViewById(R.id.btn_crop);
		cropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheet.dismiss();

				// Ids passed on: crop sends 0, the toggle-text button sends 2 and share sends 3;
				// each dismisses the sheet before acting.
				onActionSelected(0);

				MainApplication.logEvent("as_crop_image", 1f);
			}
		});

		Button toggleButton = view.findViewById(R.id.btn_toggle_text);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheet.dismiss();

				onActionSelected(2);

				MainApplication.logEvent("as_change_target_lang", 1f);
			}
		});

		Button shareButton = view.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheet.dismiss();

				onActionSelected(3);

				MainApplication.logEvent("as_share_image", 1f);
			}
		});

		// DetailPhotoActivity screens keep only the share action.
		if (this instanceof DetailPhotoActivity) {
			cropButton.setVisibility(View.GONE);
			toggleButton.setVisibility(View.GONE);
		}
	}

	private void onActionSelected(int actionId) {
		if (translation == null) {
			return;
		}

		// 0 calls onCropRequested, 1 toggles the text overlay, 2 calls
		// onChangeTargetLanguageRequested and 3 shares a screenshot; any other id does nothing.
		switch (actionId) {
			case 0:
				// Crop image
				onCropRequested();
				break;
			case 1:
				// Show/Hide text
				toggleTextVisibility();
				break;
			case 2:
				// Change translated language
				onChangeTargetLanguageRequested();
				break;
			case 3:
				// Share image
				captureScreenshot();
				break;
		}
	}

	/**
	 * Does nothing here; subclasses that support cropping override it.
	 */
	protected void onCropRequested() {

	}

	protected void onChangeTargetLanguageRequested() {

	}

	/**
	 * Opens the text translator for the current photo, passing its id; does nothing when
	 * translation is null.
	 */
	protected void openTextTranslator() {
		if (translation != null) {
			Intent intent = new Intent(PhotoDetailBaseActivity.this, TextTranslatorActivity.class);
			intent.putExtra("detect_object_id_extra", translation.getId());
			startActivity(intent);

			MainApplication.logEvent("text2text", 1f);
		}
	}

	private void toggleTextVisibility() {
		// Switches between VISIBLE and INVISIBLE, so the overlay keeps its space in the layout
		// either way.
		textLayout.setVisibility(textLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
	}

	private void captureScreenshot() {
		// The overlay is forced visible first so the shared picture always includes the translated
		// text.
		textLayout.setVisibility(View.VISIBLE);

		Bitmap bitmap = ScreenshotUtils.getBitmapFromView(contentLayout);
		if (bitmap != null) {
			File directory = ScreenshotUtils.getScreenshotDirectory(this);
			Date currentDate = new Date();
			// The US locale keeps the timestamp's digits independent of the device language; the
			// pattern is year-month-day then hour.minute.second.
			String textFilename = "Screen Shoot " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(currentDate);
			File file = ScreenshotUtils.saveBitmap(bitmap, textFilename + ".jpg", directory);

			shareImage(file);
		}
	}

	private void shareImage(File file) {
		// The authority must match a FileProvider declared for the app, otherwise getUriForFile
		// throws.
		Uri uri = FileProvider.getUriForFile(this, "solmenia.app.translatez.provider", file);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, "Share image translation with text");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share image"));
	}

	/**
	 * Waits for the first layout pass so the toolbar and segmented heights are set, then removes
	 * itself so it runs once. The photo area gets the screen width times the bitmap's height/width
	 * ratio, but never less than the screen height minus the navigation bar, toolbar and segmented
	 * bar. Example: a 1080x1920 screen with no navigation bar, toolbar 150 and segmented bar 120
	 * gives a minimum of 1650; a 1000x750 bitmap gives 1080 * 0.75 = 810, so 1650 is used.
	 */
	protected void showImagePreview(final Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				Resources resources = getResources();
				int navigationBarHeight = 0;
				if (NavigationBarUtils.hasNavigationBar(resources)) {
					// The navigation bar height comes from the platform's own dimen resource; an
					// id of 0 means there is none and the height stays 0.
					int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
					if (resourceId > 0) {
						navigationBarHeight = resources.getDimensionPixelSize(resourceId);
					}
				}

				int topToolbarHeight = ((RelativeLayout.LayoutParams) topToolbarLayout.getLayoutParams()).height;
				int segmentedLayoutHeight = ((RelativeLayout.LayoutParams) segmentedLayout.getLayoutParams()).height;
				int minimumHeight = metrics.heightPixels - navigationBarHeight - topToolbarHeight - segmentedLayoutHeight;

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
				layoutParams.height = Math.max((int) (metrics.widthPixels * ratio), minimumHeight);
				contentLayout.setLayoutParams(layoutParams);

				contentLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Shows the source and target language names and both texts, with a share and a copy button
	 * for each text; nothing is shown while translation is null.
	 */
	public void showResultDialog(final String sourceText, final String translatedText) {
		if (translation == null) {
			return;
		}

		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_photo_result, null);

		TextView sourceLanguageTextView = dialogView.findViewById(R.id.tv_source_language);
		TextView targetLanguageTextView = dialogView.findViewById(R.id.tv_target_language);
		TextView sourceTextTextView = dialogView.findViewById(R.id.tv_source_text);
		TextView targetTextTextView = dialogView.findViewById(R.id.tv_target_text);
		ImageButton shareSourceTextButton = dialogView.findViewById(R.id.ib_share_text_source);
		ImageButton copySourceTextButton = dialogView.findViewById(R.id.ib_copy_text_source);
		ImageButton shareTargetTextButton = dialogView.findViewById(R.id.ib_share_text);
		ImageButton copyTargetTextButton = dialogView.findViewById(R.id.ib_copy_text);

		sourceLanguageTextView.setText(translation.getLanguageFrom());
		targetLanguageTextView.setText(translation.getLanguageTo());
		sourceTextTextView.setText(sourceText);
		targetTextTextView.setText(translatedText);

		shareSourceTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareText(sourceText);
			}
		});

		copySourceTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyToClipboard(sourceText);
			}
		});

		shareTargetTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareText(translatedText);
			}
		});

		copyTargetTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyToClipboard(translatedText);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);

		Dialog dialog = builder.create();
		if (dialog.getWindow() != null) {
			// The window animation is set before show so it applies when the dialog first appears.
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		}
		dialog.show();
	}
}
