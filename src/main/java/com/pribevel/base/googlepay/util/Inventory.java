package com.pribevel.base.googlepay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 * An Inventory is returned by such methods as {@link IabHelper#queryInventory}.
 */
public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap();
    Map<String, Purchase> purchaseMap = new HashMap();

    Inventory() {
    }

    /**
     * Result order follows HashMap iteration and is unspecified. Each purchase's itemType must be
     * non-null.
     */
    List<String> getSkusOfType(String itemType) {
        List<String> ret = new ArrayList();
        for (Purchase p : purchaseMap.values()) {
            if (p.itemType.equals(itemType)) {
                ret.add(p.sku);
            }
        }
        return ret;
    }

    public List<Purchase> getAllPurchases() {
        // Returns a new list, so changing it does not alter this inventory.
        return new ArrayList<>(purchaseMap.values());
    }
}
