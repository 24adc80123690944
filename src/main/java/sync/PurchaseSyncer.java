package sync;

import android.content.Context;
import android.os.AsyncTask;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.ai.ebook.R;
import com.billing.model.remoteConfig.PlanDetailsData;
import com.billing.model.remoteConfig.SubDataResp;
import com.google.gson.Gson;

import java.util.List;

import app.prefs.PreferenceStore;
import billing.PlanInfo;
import billing.SubscriptionState;
import json.JsonParser;

/**
 * Keeps the user's purchased plans off the main thread: each plan's info is stored as JSON under
 * "plan_info_" + its product id, the user record names the plan held (plans) and is premium while a
 * subscription is active, and a new purchase adds the plan's credits to "default_msg_count".
 */
public class PurchaseSyncer {
    public Context context;
    public PurchaseSyncListener listener;

    public PurchaseSyncer(Context context, PurchaseSyncListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface PurchaseSyncListener {
        void onPlanInfo(long taskTimeStamp, PlanInfo planInfo);
    }

    public PlanInfo loadPlan(PreferenceStore preferenceStore, String planId) {
        // No stored info gives null.
        PlanInfo planInfo = (PlanInfo) JsonParser.fromJson(preferenceStore.prefs.getString("plan_info_" + planId, null), PlanInfo.class);
        // availableCount always comes from the live spendable count, not from the stored copy.
        if (planInfo != null) planInfo.availableCount = preferenceStore.getDefaultMsgCount();
        return planInfo;
    }

    public void savePlan(PreferenceStore preferenceStore, PlanInfo planInfo) {
        // commit writes before returning, so a read right after sees the new value.
        preferenceStore.editor.putString("plan_info_" + planInfo.productId, new Gson().toJson(planInfo)).commit();
    }

    public void addCredits(PreferenceStore preferenceStore, int credits) {
        // Adds to the current count. For example, 5 stored plus 20 credits gives 25.
        preferenceStore.editor.putInt("default_msg_count", preferenceStore.getDefaultMsgCount() + credits).commit();
    }

    /**
     * The plan_count the stored remote config gives the plan; 0 for a plan it does not list.
     */
    public int planCountOf(String planId) {
        // A missing config parses to null, which gives no plan details and so 0.
        SubDataResp subData = (SubDataResp) JsonParser.fromJson(JsonParser.getRemoteValue(context, context.getString(R.string.remote_config_key_as_common)), SubDataResp.class);
        for (PlanDetailsData planDetails : JsonParser.parsePlanDetails(context, subData)) {
            if (planDetails.plan_id.equals(planId)) {
                return planDetails.plan_count;
            }
        }
        return 0;
    }

    public abstract class PlanTask extends AsyncTask<Void, Void, PlanInfo> {
        @Override
        protected void onPostExecute(PlanInfo planInfo) {
            // Every task reports on the main thread with the delivery time. A null planInfo is
            // passed on as it is.
            listener.onPlanInfo(System.currentTimeMillis(), planInfo);
        }
    }

    /**
     * Loads the stored info of one plan (null when there is none).
     */
    public class SyncTask extends PlanTask {
        public String planId;

        public SyncTask(String planId) {
            this.planId = planId;
        }

        @Override
        protected PlanInfo doInBackground(Void... voids) {
            return loadPlan(new PreferenceStore(context), planId);
        }
    }

    /**
     * Loads the stored info of the plan the user with this id holds (null when there is none).
     */
    public class PurchaseSyncTask extends PlanTask {
        public long userId;

        public PurchaseSyncTask(long userId) {
            this.userId = userId;
        }

        @Override
        protected PlanInfo doInBackground(Void... voids) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            SubscriptionState subscriptionState = (SubscriptionState) JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
            // The stored record must belong to userId; otherwise nothing is loaded.
            if (subscriptionState == null || subscriptionState.id != userId) {
                return null;
            }
            return loadPlan(preferenceStore, subscriptionState.plans);
        }
    }

    /**
     * Stores the first purchased plan of the list (callers sort it newest first) as the plan the
     * user holds. A new purchase, or a plan not stored on this device yet, gets the plan's credits;
     * only a new purchase adds them to the spendable count.
     */
    public class PurchasesSyncTask extends PlanTask {
        public List<Purchase> purchases;
        public String productType;
        public long userId;
        public boolean isNewPurchase;

        public PurchasesSyncTask(List<Purchase> purchases, String productType, long userId, boolean isNewPurchase) {
            this.purchases = purchases;
            this.productType = productType;
            this.userId = userId;
            this.isNewPurchase = isNewPurchase;
        }

        @Override
        protected PlanInfo doInBackground(Void... voids) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            for (Purchase purchase : purchases) {
                // Pending and other non-purchased entries are skipped.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Only a purchase's first product id is used as its plan id.
                String productId = purchase.getProducts().get(0);
                PlanInfo planInfo = loadPlan(preferenceStore, productId);
                // A plan not stored yet starts with its name set to the product id.
                if (planInfo == null) {
                    planInfo = new PlanInfo();
                    planInfo.productId = productId;
                    planInfo.name = productId;
                    planInfo.type = productType;
                }
                // For example, stored creditCount 10, plan_count 20 and a new purchase give
                // planCount 20, creditCount 30 and 20 more spendable. A restored plan with
                // planCount 0 gets creditCount raised but the spendable count unchanged.
                if (isNewPurchase || planInfo.planCount == 0) {
                    int planCount = planCountOf(productId);
                    planInfo.planCount = planCount;
                    planInfo.creditCount = planInfo.creditCount + planCount;
                    if (isNewPurchase) {
                        addCredits(preferenceStore, planCount);
                    }
                }
                planInfo.isNewPurchase = isNewPurchase;
                // This is read after addCredits, so the saved info carries the updated count.
                planInfo.availableCount = preferenceStore.getDefaultMsgCount();
                savePlan(preferenceStore, planInfo);

                SubscriptionState subscriptionState = (SubscriptionState) JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
                // The plan info is saved either way; the user record changes only when its id
                // matches.
                if (subscriptionState != null && subscriptionState.id == userId) {
                    subscriptionState.plans = productId;
                    // Only a subscription makes the user premium. Nothing in this task clears
                    // premium.
                    if (productType.equals(BillingClient.ProductType.SUBS)) {
                        subscriptionState.isPremium = true;
                    }
                    preferenceStore.setUserDetails(subscriptionState);
                }
                // The task returns after the first purchased entry; the later ones are not stored.
                return planInfo;
            }
            return null;
        }
    }

    /**
     * No purchases of the type were found: when expired is set, no subscription makes the user
     * premium any more, whatever plan was held last, and a held subscription is left with count
     * credits, which are also the spendable count. One-time plans are consumed when bought, so an
     * empty in-app list says nothing about them. Gives the held plan when it is of the type.
     */
    public class EmptySyncTask extends PlanTask {
        public boolean expired;
        public int count;
        public long userId;
        public String productType;

        public EmptySyncTask(boolean expired, int count, long userId, String productType) {
            this.expired = expired;
            this.count = count;
            this.userId = userId;
            this.productType = productType;
        }

        @Override
        protected PlanInfo doInBackground(Void... voids) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            SubscriptionState subscriptionState = (SubscriptionState) JsonParser.fromJson(preferenceStore.getUserDetails(), SubscriptionState.class);
            if (subscriptionState == null || subscriptionState.id != userId) {
                return null;
            }
            // Only a subscription sync clears premium. This happens before the held plan is
            // checked, even when no plan info is found.
            if (expired && !productType.equals(BillingClient.ProductType.INAPP)) {
                subscriptionState.isPremium = false;
                preferenceStore.setUserDetails(subscriptionState);
            }
            PlanInfo planInfo = loadPlan(preferenceStore, subscriptionState.plans);
            // A held plan of the other type is left untouched.
            if (planInfo == null || !planInfo.type.equals(productType)) {
                return null;
            }
            // For example, expired with count 3 sets the plan's creditCount and default_msg_count
            // to 3, whatever they held before.
            if (expired && !productType.equals(BillingClient.ProductType.INAPP)) {
                planInfo.creditCount = count;
                savePlan(preferenceStore, planInfo);
                preferenceStore.editor.putInt("default_msg_count", count).commit();
            }
            return planInfo;
        }
    }

    /**
     * Stores a plan whose credits were topped up; the credits added since the stored info are
     * added to the spendable count too.
     */
    public class PlanActivationTask extends PlanTask {
        public PlanInfo planInfo;

        public PlanActivationTask(PlanInfo planInfo) {
            this.planInfo = planInfo;
        }

        @Override
        protected PlanInfo doInBackground(Void... voids) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            PlanInfo storedPlan = loadPlan(preferenceStore, planInfo.productId);
            // For example, stored 30 and new 50 add 20. With no stored info, the whole creditCount
            // is added.
            int added = planInfo.creditCount - (storedPlan == null ? 0 : storedPlan.creditCount);
            // An equal or lower count adds nothing and never takes credits away, though the lower
            // creditCount is still saved.
            if (added > 0) {
                addCredits(preferenceStore, added);
            }
            // This is read after adding, so the saved info carries the new count.
            planInfo.availableCount = preferenceStore.getDefaultMsgCount();
            savePlan(preferenceStore, planInfo);
            return planInfo;
        }
    }
}
