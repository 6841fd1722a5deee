package com.anjlab.android.iab.v3;

/**
 * Test-only: marks a product as owned in the billing stand-in, or clears all purchases.
 */
public class TestPurchases {
    public static void own(String productId) {
        BillingProcessor.ownedProducts.add(productId);
    }

    public static void clear() {
        BillingProcessor.ownedProducts.clear();
    }
}
