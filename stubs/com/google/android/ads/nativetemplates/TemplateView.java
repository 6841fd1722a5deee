// Stand-in for the native ad template view: a grey box showing the ad's placeholder headline.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        headlineView.setGravity(Gravity.CENTER);
        headlineView.setBackgroundColor(Color.LTGRAY);
        headlineView.setMinHeight((int) (120 * getResources().getDisplayMetrics().density));
        headlineView.setVisibility(GONE);
        addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the ad's headline; a null ad leaves the view empty. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headlineView.setText(nativeAd != null ? nativeAd.getHeadline() : null);
        headlineView.setVisibility(nativeAd != null ? VISIBLE : GONE);
    }
}
