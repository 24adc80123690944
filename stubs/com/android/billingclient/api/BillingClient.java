// Stand-in for Play Billing's BillingClient (not served here): connects at once, answers product
// details from its own small catalogue, owns no purchases and answers every purchase flow with
// USER_CANCELED. Only a test's own call (queueTestPurchase) records a purchase: the next purchase
// flow for that product then reports it to the purchases listener, and queryPurchases lists it
// until it is consumed. Answers reach the listeners on the main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import billingcore.BillingResult;
import billingcore.BillingResults;
import billingcore.ProductDetailsInfo;
import billingcore.PurchaseListener;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface ConnectionListener {
        void onBillingSetupFinished(BillingResult billingResult);

        void onBillingServiceDisconnected();
    }

    public interface ProductDetailsListener {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetailsInfo> productDetailsList);
    }

    public interface PurchasesListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface AcknowledgeListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface ConsumeListener {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }

    /**
     * The stand-in's catalogue, in-app products first.
     */
    public static final List<ProductDetailsInfo> CATALOGUE = Arrays.asList(
            inApp("50_plan", "50 Credits", 1990000L),
            inApp("100_plan", "100 Credits", 2990000L),
            inApp("200_plan", "200 Credits", 4990000L),
            subscription("weekly_subscription", "Weekly", 4990000L, "P1W", true),
            subscription("monthly_subscription", "Monthly", 9990000L, "P1M", false),
            subscription("annual_subscription", "Yearly", 39990000L, "P1Y", false));

    /**
     * Purchases recorded by a test and not consumed yet (owned).
     */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /**
     * Tokens of recorded purchases that no purchase flow has reported yet.
     */
    public static final Set<String> pendingTokens = new HashSet<>();

    public final PurchaseListener purchaseListener;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean ready = false;

    public BillingClient(boolean enablePendingPurchases, Context context, PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * There is no service to bind to, so the connection is set up at once.
     */
    public void startConnection(ConnectionListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResults.OK);
    }

    public boolean isReady() {
        return ready;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * The result given when a call could not be scheduled.
     */
    public BillingResult getFailureResult() {
        return ready ? BillingResults.SERVICE_TIMEOUT : BillingResults.SERVICE_DISCONNECTED;
    }

    /**
     * Runs the task on the handler; onTimeout runs instead when the task has not finished within
     * timeoutMillis. Null when the task could not be scheduled.
     */
    public Future<Void> executeAsync(Callable<Void> task, long timeoutMillis, final Runnable onTimeout, final Handler handler) {
        final FutureTask<Void> future = new FutureTask<>(task);
        final Runnable timeoutCheck = new Runnable() {
            @Override
            public void run() {
                if (future.cancel(true)) {
                    onTimeout.run();
                }
            }
        };
        handler.postDelayed(timeoutCheck, timeoutMillis);
        boolean scheduled = handler.post(new Runnable() {
            @Override
            public void run() {
                future.run();
                handler.removeCallbacks(timeoutCheck);
            }
        });
        if (!scheduled) {
            handler.removeCallbacks(timeoutCheck);
            return null;
        }
        return future;
    }

    /**
     * Answers the catalogue's products of the given type whose ids are asked for.
     */
    public void queryProductDetails(List<String> productIds, final String productType, final ProductDetailsListener listener) {
        final BillingResult result = ready ? BillingResults.OK : BillingResults.SERVICE_DISCONNECTED;
        final List<ProductDetailsInfo> found = new ArrayList<>();
        if (ready) {
            for (ProductDetailsInfo product : CATALOGUE) {
                if (product.productType.equals(productType) && productIds.contains(product.productId)) {
                    found.add(product);
                }
            }
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, found);
            }
        });
    }

    /**
     * Answers the owned purchases of the given type.
     */
    public void queryPurchases(String productType, final PurchasesListener listener) {
        final BillingResult result = ready ? BillingResults.OK : BillingResults.SERVICE_DISCONNECTED;
        final List<Purchase> found = new ArrayList<>();
        if (ready) {
            for (Purchase purchase : ownedPurchases) {
                ProductDetailsInfo product = findProduct(purchase.getProducts().get(0));
                if (product != null && product.productType.equals(productType)) {
                    found.add(purchase);
                }
            }
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, found);
            }
        });
    }

    /**
     * The purchase flow: a purchase a test recorded for this product and not reported yet is
     * reported as OK; anything else is answered USER_CANCELED. Nothing is charged.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetailsInfo productDetails, String offerToken) {
        if (!ready) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        Purchase recorded = null;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getProducts().contains(productDetails.productId) && pendingTokens.remove(purchase.getPurchaseToken())) {
                recorded = purchase;
                break;
            }
        }
        final BillingResult result = recorded != null ? BillingResults.OK : BillingResults.USER_CANCELED;
        final List<Purchase> purchases = recorded != null ? new ArrayList<>(Arrays.asList(recorded)) : null;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                purchaseListener.handlePurchaseUpdate(result, purchases);
            }
        });
        return BillingResults.OK;
    }

    public void acknowledgePurchase(String purchaseToken, final AcknowledgeListener listener) {
        Purchase purchase = findPurchase(purchaseToken);
        BillingResult result = BillingResults.ITEM_NOT_OWNED;
        if (ready && purchase != null) {
            try {
                purchase.originalJson.put("acknowledged", true);
                result = BillingResults.OK;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else if (!ready) {
            result = BillingResults.SERVICE_DISCONNECTED;
        }
        final BillingResult answer = result;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    /**
     * Consumes an owned purchase: it is no longer owned.
     */
    public BillingResult consume(String purchaseToken) {
        if (!ready) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        Purchase purchase = findPurchase(purchaseToken);
        if (purchase == null) {
            return BillingResults.ITEM_NOT_OWNED;
        }
        ownedPurchases.remove(purchase);
        return BillingResults.OK;
    }

    /**
     * Test hook: records a purchase of a catalogue product (purchased, not acknowledged).
     */
    public static Purchase queueTestPurchase(String productId) {
        if (findProduct(productId) == null) {
            throw new IllegalArgumentException("Not in the catalogue: " + productId);
        }
        try {
            long now = System.currentTimeMillis();
            String token = "token." + productId + "." + now + "." + ownedPurchases.size();
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.test-" + now);
            json.put("productIds", new JSONArray().put(productId));
            json.put("purchaseTime", now);
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", token);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString());
            ownedPurchases.add(purchase);
            pendingTokens.add(token);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Test hook: forgets every recorded purchase.
     */
    public static void clearTestPurchases() {
        ownedPurchases.clear();
        pendingTokens.clear();
    }

    public static ProductDetailsInfo findProduct(String productId) {
        for (ProductDetailsInfo product : CATALOGUE) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public static Purchase findPurchase(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static String formatPrice(long priceAmountMicros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance("USD"));
        return format.format(priceAmountMicros / 1000000.0);
    }

    public static ProductDetailsInfo inApp(String productId, String name, long priceAmountMicros) {
        return new ProductDetailsInfo(productId, ProductType.INAPP, name,
                new ProductDetailsInfo.OneTimeOffer(formatPrice(priceAmountMicros), priceAmountMicros, "USD"), null);
    }

    /**
     * A subscription with its base plan offer; with a free trial, a second offer starts with a
     * free three-day phase before the recurring price.
     */
    public static ProductDetailsInfo subscription(String productId, String name, long priceAmountMicros, String billingPeriod, boolean freeTrial) {
        ProductDetailsInfo.PricingPhase recurring = new ProductDetailsInfo.PricingPhase(formatPrice(priceAmountMicros),
                priceAmountMicros, "USD", billingPeriod, 0, ProductDetailsInfo.PricingPhase.INFINITE_RECURRING);
        List<ProductDetailsInfo.SubscriptionOffer> offers = new ArrayList<>();
        offers.add(new ProductDetailsInfo.SubscriptionOffer("offer." + productId + ".base",
                new ProductDetailsInfo.PricingPhases(Arrays.asList(recurring))));
        if (freeTrial) {
            ProductDetailsInfo.PricingPhase trial = new ProductDetailsInfo.PricingPhase("Free", 0L, "USD", "P3D", 1,
                    ProductDetailsInfo.PricingPhase.FINITE_RECURRING);
            offers.add(new ProductDetailsInfo.SubscriptionOffer("offer." + productId + ".trial",
                    new ProductDetailsInfo.PricingPhases(Arrays.asList(trial, recurring))));
        }
        return new ProductDetailsInfo(productId, ProductType.SUBS, name, null, offers);
    }
}
