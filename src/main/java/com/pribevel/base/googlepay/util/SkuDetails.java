/*
 * Wraps one SKU's JSON details. It parses the string at construction, keeps the raw text and the
 * productId, and shows the raw JSON in toString.
 */
package com.pribevel.base.googlepay.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String productId;
    private final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        // Malformed JSON makes the constructor throw JSONException, while a missing productId
        // becomes an empty string through optString.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        o.optLong("price_amount_micros");
        o.optString("price_currency_code");
        o.optString("title");
        o.optString("description");
    }

    public String getProductId() {
        return this.productId;
    }

    @Override
    public String toString() {
        return new StringBuilder("SkuDetails:").append(this.json).toString();
    }
}
