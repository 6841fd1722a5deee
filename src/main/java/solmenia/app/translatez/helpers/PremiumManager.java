/*
 * Lazily builds one BillingProcessor from the application and its billing license key string, then
 * answers premium checks from it. Premium means owning either subscription product or the one-time
 * product. MainApplication.getInstance() must already be set before the first getInstance call.
 */
package solmenia.app.translatez.helpers;

import com.anjlab.android.iab.v3.BillingProcessor;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;

/**
 * Answers premium checks from the billing library's record of owned products.
 */
public class PremiumManager {
    private static PremiumManager instance = null;
    private final BillingProcessor billingProcessor;

    public static PremiumManager getInstance() {
        synchronized (PremiumManager.class) {
            // The null check sits inside the class lock, so concurrent first calls still create
            // only one instance.
            if (instance == null) {
                instance = new PremiumManager();
            }
            return instance;
        }
    }

    private PremiumManager() {
        MainApplication application = MainApplication.getInstance();
        billingProcessor = new BillingProcessor(application, application.getString(R.string.billing_license_key), null);
    }

    public boolean hasActiveSubscription() {
        return billingProcessor.isSubscribed("sub.yearly.trial1") || billingProcessor.isSubscribed("sub.monthly");
    }

    public boolean hasOneTimePurchase() {
        return billingProcessor.isPurchased("onetime");
    }

    public boolean isPremium() {
        return hasActiveSubscription() || hasOneTimePurchase();
    }
}
