/*
 * Parses one purchase record from its JSON text into fields that getters read back, and keeps the
 * text itself and the signature it was given. The fields are package-visible, so classes in this
 * package can read or set them directly.
 */
package com.pribevel.base.googlepay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase, read from the JSON the store signs ("orderId", "productId",
 * "purchaseToken", ...), with that JSON and its signature kept for the server to verify.
 */
public class Purchase {
    String itemType;
    String orderId;
    String packageName;
    String sku;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    String originalJson;
    String signature;
    boolean autoRenewing;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Only text that is not a JSON object throws. Absent keys fall back to the opt defaults:
        // empty text, 0 or false.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // A "token" key takes precedence over "purchaseToken"; the JSON IabHelper builds has only
        // the latter.
        token = o.optString("token", o.optString("purchaseToken"));
        autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public String toString() {
        // Prints the raw JSON, not the parsed fields.
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
