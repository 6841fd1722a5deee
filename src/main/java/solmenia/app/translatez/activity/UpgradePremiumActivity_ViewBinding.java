/*
 * Binding used by ButterKnife.bind for UpgradePremiumActivity. After the parent binding runs, it
 * finds the content layout, the padding view and the three price labels by id, and throws if any
 * one is missing.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import solmenia.app.translatez.R;

public class UpgradePremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpgradePremiumActivity target;

  public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    // paddingView is declared as a plain View, so it is looked up without a cast.
    target.paddingView = butterknife.internal.Utils.findRequiredView(source, R.id.padding_view, "field 'paddingView'");
    target.priceTrialTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.price_trial_text_view, "field 'priceTrialTextView'", TextView.class);
    target.priceMonthlyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.price_monthly_text_view, "field 'priceMonthlyTextView'", TextView.class);
    target.priceOneTimeTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.price_onetime_text_view, "field 'priceOneTimeTextView'", TextView.class);
  }
}
