package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import solmenia.app.translatez.R;

/**
 * Binds UpgradePremiumActivity's fields from the inflated view, after the base class binding.
 */
public class UpgradePremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpgradePremiumActivity target;

  public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentLayout = butterknife.b.a.c(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    // paddingView is a plain View, so its lookup passes no class, unlike the typed views.
    target.paddingView = butterknife.b.a.a(source, R.id.padding_view, "field 'paddingView'");
    target.priceTrialTextView = butterknife.b.a.c(source, R.id.price_trial_text_view, "field 'priceTrialTextView'", TextView.class);
    target.priceMonthlyTextView = butterknife.b.a.c(source, R.id.price_monthly_text_view, "field 'priceMonthlyTextView'", TextView.class);
    target.priceOneTimeTextView = butterknife.b.a.c(source, R.id.price_onetime_text_view, "field 'priceOneTimeTextView'", TextView.class);
  }
}
