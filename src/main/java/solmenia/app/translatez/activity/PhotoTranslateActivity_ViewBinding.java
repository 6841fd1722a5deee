package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ZoomableScrollView;
import solmenia.app.translatez.view.cameraview.CameraView;

/**
 * Adds the camera, zoom, crop, language and loading views on top of the base binding.
 */
public class PhotoTranslateActivity_ViewBinding extends PhotoDetailBaseActivity_ViewBinding {
    private PhotoTranslateActivity target2;

    public PhotoTranslateActivity_ViewBinding(PhotoTranslateActivity target2, View source) {
        super(target2, source);

        this.target2 = target2;

        // The toolbar is looked up again although the base constructor already bound it; both
        // assign the same view.
        target2.topToolbarLayout = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'topToolbarLayout'", RelativeLayout.class);
        target2.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
        target2.zoomableScrollView = Utils.findRequiredViewAsType(source, R.id.sv_zoomable, "field 'zoomableScrollView'", ZoomableScrollView.class);
        target2.imageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'imageLayout'", FrameLayout.class);
        target2.buttonCameraLayout = Utils.findRequiredViewAsType(source, R.id.rl_button_camera, "field 'buttonCameraLayout'", RelativeLayout.class);
        target2.flashButton = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'flashButton'", ImageButton.class);
        target2.translateLayout = Utils.findRequiredViewAsType(source, R.id.rl_btn_translate, "field 'translateLayout'", RelativeLayout.class);
        target2.cropLayout = Utils.findRequiredViewAsType(source, R.id.rl_crop, "field 'cropLayout'", RelativeLayout.class);
        target2.languageLayout = Utils.findRequiredViewAsType(source, R.id.rl_language, "field 'languageLayout'", RelativeLayout.class);
        target2.languageFromLayout = Utils.findRequiredViewAsType(source, R.id.ll_language_from, "field 'languageFromLayout'", LinearLayout.class);
        target2.languageFromTextView = Utils.findRequiredViewAsType(source, R.id.tv_language_from, "field 'languageFromTextView'", TextView.class);
        target2.languageToLayout = Utils.findRequiredViewAsType(source, R.id.ll_language_to, "field 'languageToLayout'", LinearLayout.class);
        target2.languageToTextView = Utils.findRequiredViewAsType(source, R.id.tv_language_to, "field 'languageToTextView'", TextView.class);
        // Every view here is required, so a layout used by PhotoTranslateActivity must contain all
        // of these ids.
        target2.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'loadingLayout'", FrameLayout.class);
        target2.lineRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_line, "field 'lineRadioButton'", RadioButton.class);
    }
}
