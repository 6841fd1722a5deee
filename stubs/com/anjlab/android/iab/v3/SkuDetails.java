// Stand-in for the billing client's product listing: id and formatted price.
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public String productId;
    public String priceText;
}
