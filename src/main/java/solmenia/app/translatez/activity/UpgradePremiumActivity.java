/*
 * Full-screen premium offer showing prices for a yearly trial, a monthly subscription and a
 * one-time product, and starting the matching purchase on a button tap. onCreate shows "..."
 * placeholders, then a background thread reads the one-time price from billingProcessor. That same
 * thread starts a second thread for both subscriptions, and every result is posted back to the UI
 * thread. The back key is ignored, so the screen closes only through the close button or when
 * onBillingReady finds the user already premium, both via closeScreen.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpgradePremiumActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;

    @BindView(R.id.padding_view)
    View paddingView;

    @BindView(R.id.price_trial_text_view)
    TextView priceTrialTextView;

    @BindView(R.id.price_monthly_text_view)
    TextView priceMonthlyTextView;

    @BindView(R.id.price_onetime_text_view)
    TextView priceOneTimeTextView;

    /**
     * Runs off the main thread and posts text changes back with runOnUiThread, since Android views
     * may only be touched on the UI thread. A null result logs load_price_failed only while
     * connected, so an offline device logs nothing. Subscription prices are loaded only when the
     * processor was present.
     */
    private void loadOneTimePrice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingProcessor processor = billingProcessor;
                if (processor != null) {
                    final SkuDetails details = processor.a("onetime");
                    if (details != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setPriceText(priceOneTimeTextView, details.priceText);
                            }
                        });
                    } else {
                        if (ConnectivityReceiver.isConnected())
                            MainApplication.logEvent("load_price_failed", 1.0F);
                    }

                    loadSubscriptionPrices();
                } else {
                    if (ConnectivityReceiver.isConnected())
                        MainApplication.logEvent("load_price_failed", 1.0F);
                }
            }
        }).start();
    }

    private void loadPrices() {
        loadOneTimePrice();
    }

    /**
     * Both subscription ids go out in one request. Each non-null entry updates its price view by
     * product id, and ids other than these two are ignored.
     */
    private void loadSubscriptionPrices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (billingProcessor != null) {
                    // Set when at least one non-null entry came back. If none did and the device
                    // is connected, load_price_failed is logged.
                    boolean hasActiveSubscription = false;

                    String[] productIds = new String[]{"sub.yearly.trial1", "sub.monthly"};
                    List<String> productIdList = Arrays.asList(productIds);
                    List<SkuDetails> productDetails = billingProcessor.a(new ArrayList<>(productIdList));
                    if (productDetails != null) {
                        for (final SkuDetails detail : productDetails) {
                            if (detail != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (detail.productId) {
                                            case "sub.yearly.trial1":
                                                setTrialPrice(detail.priceText);
                                                break;

                                            case "sub.monthly":
                                                setPriceText(priceMonthlyTextView, detail.priceText);
                                                break;
                                        }
                                    }
                                });

                                hasActiveSubscription = true;
                            }
                        }
                    }

                    if (!hasActiveSubscription) {
                        if (ConnectivityReceiver.isConnected())
                            MainApplication.logEvent("load_price_failed", 1.0F);
                    }
                } else {
                    if (ConnectivityReceiver.isConnected())
                        MainApplication.logEvent("load_price_failed", 1.0F);
                }
            }
        }).start();
    }

    /**
     * Sizes the padding view once, after the first layout pass, and removes the listener so later
     * layouts do not resize it. The padding gets whatever remains of the content height after the
     * two fixed offsets and the navigation bar, with a 15dp floor. Example: content 2000px,
     * offsets 855px and 750px and a 144px bar give 251px. With 1700px of content the result is
     * negative, so the floor applies.
     */
    private void adjustPaddingHeight() {
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int contentHeight = contentLayout.getMeasuredHeight();

                int offsetHeight1 = (int) (DimensionUtils.dpToPx(285f, getApplicationContext()));
                int offsetHeight2 = (int) (DimensionUtils.dpToPx(250f, getApplicationContext()));

                Resources resources = getResources();
                // getIdentifier returns 0 when the platform defines no such dimen, and the bar
                // then counts as 0.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;

                // Remaining height goes to the padding view, at least 15dp
                int paddingHeight = Math.max(
                        contentHeight - offsetHeight1 - offsetHeight2 - navigationHeight,
                        (int) DimensionUtils.dpToPx(15f, getApplicationContext()));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paddingView.getLayoutParams();
                layoutParams.height = paddingHeight;
                paddingView.setLayoutParams(layoutParams);
            }
        });
    }

    private void setPriceText(TextView textView, String priceText) {
        textView.setText(priceText);
    }

    private void setTrialPrice(String priceText) {
        priceTrialTextView.setText(getString(R.string.trial_price, priceText));
    }

    /**
     * Always reports RESULT_OK to the caller, and the fade and slide-down transition is applied
     * after finish.
     */
    private void closeScreen() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    /**
     * Left empty so that the back key does not close the offer.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                closeScreen();
                break;

            case R.id.upgrade_trial_button:
                purchaseSubscription("sub.yearly.trial1");
                MainApplication.logEvent("button_free_trial", 1.0F);
                break;

            case R.id.upgrade_monthly_button:
                purchaseSubscription("sub.monthly");
                MainApplication.logEvent("z_tap_button_monthly", 1.0F);
                break;

            case R.id.upgrade_onetime_button:
                purchaseProduct("onetime");
                MainApplication.logEvent("z_tap_button_onetime", 1.0F);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_upgrade_premium);
        ButterKnife.bind(this);

        adjustPaddingHeight();

        // These placeholders stay until the price threads post real values. A failed load leaves
        // them in place.
        setTrialPrice("...");
        setPriceText(priceMonthlyTextView, "...");
        setPriceText(priceOneTimeTextView, "...");
        loadPrices();


        MainApplication.logEvent("upgrade_activity_oncreate", 1.0F);
    }

    @Override
    protected void onBillingReady() {
        // When billing reports ready and the user is already premium, the offer closes with
        // RESULT_OK.
        if (PremiumManager.getInstance().isPremium()) {
            closeScreen();
        }
    }
}
