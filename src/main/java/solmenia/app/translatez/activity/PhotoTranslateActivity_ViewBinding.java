/*
 * Binds the camera, zoomable image, crop, language picker, loading and line-mode views of
 * PhotoTranslateActivity on top of the photo detail views. The super call first binds the shared
 * fields such as contentLayout, textLayout and segmentedGroup, then this constructor binds the
 * camera screen's own views. Each lookup is required and type-checked, so a missing id or a view
 * of another class makes construction fail instead of leaving a field null.
 */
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

public class PhotoTranslateActivity_ViewBinding extends PhotoDetailBaseActivity_ViewBinding {
    private PhotoTranslateActivity target;

    public PhotoTranslateActivity_ViewBinding(PhotoTranslateActivity target, View source) {
        super(target, source);

        this.target = target;

        target.topToolbarLayout = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'topToolbarLayout'", RelativeLayout.class);
        // The camera preview and its flash button are bound together with the button container
        // that holds the camera controls.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
        target.zoomableScrollView = Utils.findRequiredViewAsType(source, R.id.sv_zoomable, "field 'zoomableScrollView'", ZoomableScrollView.class);
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'imageLayout'", FrameLayout.class);
        target.buttonCameraLayout = Utils.findRequiredViewAsType(source, R.id.rl_button_camera, "field 'buttonCameraLayout'", RelativeLayout.class);
        target.flashButton = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'flashButton'", ImageButton.class);
        target.translateLayout = Utils.findRequiredViewAsType(source, R.id.rl_btn_translate, "field 'translateLayout'", RelativeLayout.class);
        target.cropLayout = Utils.findRequiredViewAsType(source, R.id.rl_crop, "field 'cropLayout'", RelativeLayout.class);
        target.languageLayout = Utils.findRequiredViewAsType(source, R.id.rl_language, "field 'languageLayout'", RelativeLayout.class);
        // The from and to pickers each bind a container layout and a text view by separate ids.
        target.languageFromLayout = Utils.findRequiredViewAsType(source, R.id.ll_language_from, "field 'languageFromLayout'", LinearLayout.class);
        target.languageFromTextView = Utils.findRequiredViewAsType(source, R.id.tv_language_from, "field 'languageFromTextView'", TextView.class);
        target.languageToLayout = Utils.findRequiredViewAsType(source, R.id.ll_language_to, "field 'languageToLayout'", LinearLayout.class);
        target.languageToTextView = Utils.findRequiredViewAsType(source, R.id.tv_language_to, "field 'languageToTextView'", TextView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'loadingLayout'", FrameLayout.class);
        // Only the line radio button of the segmented group is bound here; the group itself comes
        // from the parent binding.
        target.lineRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_line, "field 'lineRadioButton'", RadioButton.class);
    }
}
