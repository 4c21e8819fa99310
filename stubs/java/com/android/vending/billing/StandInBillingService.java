/*
 * Stand-in for the Play Store's in-app billing service, API 3, "inapp" items (not rebuilt here).
 * Its caller fills the catalogue; it sells nothing: an item is owned only when a test's own call
 * to setOwned() says so. It cannot sign as the store does, so its purchase data carries no
 * signature.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final Map<String, JSONObject> mCatalogue = new LinkedHashMap<>();
    // sku -> purchase token of the items owned
    private final Map<String, String> mOwned = new LinkedHashMap<>();

    public StandInBillingService(Context context) {
        mContext = context;
    }

    public void addSku(String sku, String title, String description, String price, long priceMicros, String currency) {
        try {
            mCatalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
                    .put("description", description).put("price", price)
                    .put("price_amount_micros", priceMicros).put("price_currency_code", currency));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Makes the item owned, as if bought elsewhere, and gives its purchase token. */
    public String setOwned(String sku) {
        String token = UUID.randomUUID().toString();
        mOwned.put(sku, token);
        return token;
    }

    public boolean isOwned(String sku) {
        return mOwned.containsKey(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mCatalogue.containsKey(sku)) {
                details.add(mCatalogue.get(sku).toString());
            }
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (mOwned.containsKey(sku)) {
            return response(RESULT_ITEM_ALREADY_OWNED);
        }
        if (!mCatalogue.containsKey(sku)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        // The store's purchase screen is not here: the intent only names what would be bought.
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        Bundle reply = response(RESULT_OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String> owned : mOwned.entrySet()) {
            try {
                // Purchase data holds only packageName, productId, purchaseState and
                // purchaseToken; the store's also carries orderId, purchaseTime and
                // developerPayload.
                data.add(new JSONObject().put("packageName", packageName).put("productId", owned.getKey())
                        .put("purchaseState", 0).put("purchaseToken", owned.getValue()).toString());
            } catch (JSONException e) {
                return response(RESULT_ERROR);
            }
            skus.add(owned.getKey());
            signatures.add("");
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", code);
        return reply;
    }
}
