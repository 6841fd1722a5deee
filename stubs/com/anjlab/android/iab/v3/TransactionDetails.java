// Stand-in for the billing client's purchase record, passed to onProductPurchased.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public String productId;
}
