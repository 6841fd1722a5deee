/*
 * Binds the six views PhotoDetailBaseActivity reads: the toolbar, star button, content and text
 * frames, segmented bar and segmented group. Subclass bindings call this constructor first, so
 * every photo detail layout must contain all six ids or binding fails.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import solmenia.app.translatez.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PhotoDetailBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PhotoDetailBaseActivity target;

    public PhotoDetailBaseActivity_ViewBinding(PhotoDetailBaseActivity target, View source) {
        super(target, source);

        this.target = target;

        target.topToolbarLayout = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'topToolbarLayout'", RelativeLayout.class);
        target.starButton = Utils.findRequiredViewAsType(source, R.id.ib_star, "field 'starButton'", ImageButton.class);
        // contentLayout must sit inside a LinearLayout, because showImagePreview casts its layout
        // params to LinearLayout.LayoutParams.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'contentLayout'", FrameLayout.class);
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.fl_text, "field 'textLayout'", FrameLayout.class);
        target.segmentedLayout = Utils.findRequiredViewAsType(source, R.id.rl_segmented, "field 'segmentedLayout'", RelativeLayout.class);
        target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.sg_input, "field 'segmentedGroup'", SegmentedGroup.class);
    }
}
