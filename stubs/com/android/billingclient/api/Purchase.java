// Stand-in for Play Billing's Purchase (not served here): a purchase as the stand-in client
// records it, read from its JSON (products, token, time, state, acknowledged flag).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    /**
     * The purchase's JSON; acknowledging it sets "acknowledged" to true here.
     */
    public final JSONObject originalJson;

    public Purchase(String json) throws JSONException {
        this.originalJson = new JSONObject(json);
    }

    public List<String> getProducts() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray productIds = originalJson.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.optString(i));
            }
        }
        return products;
    }

    public String getPurchaseToken() {
        return originalJson.optString("purchaseToken", null);
    }

    public long getPurchaseTime() {
        return originalJson.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return originalJson.optInt("purchaseState");
    }
}
