/*
 * Parses Play's purchase JSON once, in the constructor, into an immutable order id, SKU (the
 * productId field) and developer payload.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the INAPP_PURCHASE_DATA JSON Play returns.
 */
public class Purchase {

    private final String orderId;
    private final String sku;
    private final String developerPayload;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // optString yields an empty string rather than null for a missing field, so only malformed
        // JSON throws. Inventory keys purchases by the sku read below.
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
