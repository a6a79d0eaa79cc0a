// Stand-in for the app's in-app billing helper's Purchase (billing is not served): a bought SKU.
package com.nornetra.mahjong.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + "}";
    }
}
