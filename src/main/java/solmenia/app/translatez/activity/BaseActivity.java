package solmenia.app.translatez.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdSize;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.AppListAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helpers.AdManager;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.utils.ClipboardHelper;

/**
 * Shared base of every screen: billing, the banner ad, sharing, copying and the per-page colours.
 */
public class BaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    protected BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingProcessor = new BillingProcessor(this, getString(R.string.billing_license_key), this);
        billingProcessor.initialize();
    }

    @Override
    protected void onDestroy() {
        billingProcessor.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs once billing has initialised and after a purchase, so subclasses can react to the
     * premium state.
     */
    protected void onBillingReady() {

    }

    @Override
    public void onBillingInitialized() {
        billingProcessor.loadOwnedPurchasesFromGoogle();
        onBillingReady();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        MainApplication.logEvent("purchased_" + productId, 1.0F);
        onBillingReady();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        onBillingReady();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, "Purchase failed", Toast.LENGTH_SHORT).show();
    }

    protected void purchaseProduct(String productId) {
        billingProcessor.purchase(this, productId);
    }

    protected void purchaseSubscription(String productId) {
        billingProcessor.subscribe(this, productId);
    }

    /**
     * Whether the user owns it; when not, opens the upgrade screen.
     */
    protected boolean hasActiveSubscription() {
        return offerUpgradeUnless(PremiumManager.getInstance().hasActiveSubscription());
    }

    /**
     * Whether the user owns it; when not, opens the upgrade screen.
     */
    protected boolean hasOneTimePurchase() {
        return offerUpgradeUnless(PremiumManager.getInstance().hasOneTimePurchase());
    }

    private boolean offerUpgradeUnless(boolean owned) {
        if (!owned) {
            openUpgradePremium(false);
        }
        return owned;
    }

    public void openUpgradePremium(boolean fromStart) {
        startActivity(new Intent(this, UpgradePremiumActivity.class));
        MainApplication.logEvent(fromStart ? "upgrade_from_start" : "upgrade_from_app", 1.0F);
    }

    /**
     * Adds a banner to the layout's banner_layout, for users who are not premium.
     */
    protected void loadAdsIfNeeded() {
        FrameLayout bannerLayout = findViewById(R.id.banner_layout);
        if (bannerLayout != null && !PremiumManager.getInstance().isPremium()) {
            bannerLayout.addView(AdManager.getInstance().createBannerAd(AdSize.BANNER));
        }
    }

    /**
     * Colours the toolbar and status bar for the page with the given InputMode value.
     */
    protected void applyThemeColor(int tabIndex) {
        int[] colors = {R.color.tab_text, R.color.tab_voice, R.color.tab_camera};
        int[] darkColors = {R.color.tab_text_dark, R.color.tab_voice_dark, R.color.tab_camera_dark};
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, colors[tabIndex]));
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, darkColors[tabIndex]));
    }

    /**
     * Lists the apps that take shared text and sends the text to the one picked.
     */
    public void shareText(String text) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        final ResolveInfo[] apps = getPackageManager().queryIntentActivities(intent, 0).toArray(new ResolveInfo[0]);
        new AlertDialog.Builder(this)
                .setTitle("Share via")
                .setAdapter(new AppListAdapter(this, apps), (dialog, which) -> {
                    ActivityInfo activityInfo = apps[which].activityInfo;
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                    startActivity(intent);
                })
                .show();
    }

    public void copyToClipboard(String text) {
        ClipboardHelper.copyToClipboard(this, text);
    }
}
