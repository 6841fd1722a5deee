// Stand-in for the in-app billing client (anjlab), keeping the short names the app calls
// (a(String), a(ArrayList)). The store behind it cannot be had: nothing is ever owned unless test
// code in this package adds it to ownedProducts; listings are null and purchases report an error.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {
    /** Google Play's "billing unavailable" response code. */
    private static final int BILLING_UNAVAILABLE = 3;

    /** Owned product and subscription ids. No main code fills this. */
    static final Set<String> ownedProducts = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBillingHandler billingHandler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.billingHandler = handler;
    }

    /** Reports onBillingInitialized on the main looper. */
    public void initialize() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (billingHandler != null) billingHandler.onBillingInitialized();
            }
        });
    }

    public boolean isPurchased(String productId) {
        return ownedProducts.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return ownedProducts.contains(productId);
    }

    /** False: there is no store to load from. */
    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    public boolean purchase(Activity activity, String productId) {
        return reportUnavailable(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        return reportUnavailable(productId);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }

    /** The one-time product listing: null, no store. */
    public SkuDetails a(String productId) {
        return null;
    }

    /** The subscription listings: null, no store. */
    public List<SkuDetails> a(ArrayList<String> productIds) {
        return null;
    }

    private boolean reportUnavailable(final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (billingHandler != null) {
                    billingHandler.onBillingError(BILLING_UNAVAILABLE,
                            new IllegalStateException("Billing is not available: cannot buy " + productId));
                }
            }
        });
        return false;
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
