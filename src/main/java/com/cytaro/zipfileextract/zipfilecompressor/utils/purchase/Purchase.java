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
    private final String token;
    private final String originalJson;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        originalJson = json;
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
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

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
