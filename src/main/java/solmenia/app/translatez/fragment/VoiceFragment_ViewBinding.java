/*
 * Looks up each VoiceFragment-specific view by id in the inflated layout and assigns it to the
 * matching field, after the base binding has filled the inherited fields. A missing view or wrong
 * type fails inside findRequiredViewAsType, whose string argument names the field in that error.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;

public class VoiceFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {

    public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
        super(target, source);

        target.fromLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loadingIndicatorViewFrom, "field 'fromLoadingView'", AVLoadingIndicatorView.class);
        target.copyFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.copyFromButton, "field 'copyFromButton'", ImageButton.class);
        target.shareFromButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shareFromButton, "field 'shareFromButton'", ImageButton.class);
        target.micToButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.micToButton, "field 'micToButton'", ImageView.class);
    }
}
