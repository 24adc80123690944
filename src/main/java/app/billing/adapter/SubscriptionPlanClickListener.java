/*
 * Handles a tap on a subscription row by making that plan the only selected one, then updating the
 * subscription screen's button, footer, analytics and list to match.
 */
package app.billing.adapter;

import android.view.View;

import com.app.ai.ebook.R;
import com.billing.activity.SubscriptionActivity;

import analytics.AnalyticsLogger;

public class SubscriptionPlanClickListener implements View.OnClickListener {
    public final SubscriptionAdapter adapter;


    public SubscriptionPlanClickListener(SubscriptionAdapter subscriptionAdapter) {
        this.adapter = subscriptionAdapter;
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();

        SubscriptionActivity activity = ((SubscriptionActivity.PlanListener) adapter.listener).activity;
        // Clearing every flag first keeps exactly one plan selected. The tag position must index
        // the same plan in activity.plans as in the adapter's list.
        for (int i = 0; i < activity.plans.size(); i++) {
            activity.plans.get(i).isPlanSelected = false;
        }

        activity.plans.get(pos).isPlanSelected = true;
        activity.selectedProduct = activity.plans.get(pos);
        // A free-trial plan gets the trial button label and a footer built from it; any other plan
        // gets the continue label and an empty footer.
        if (activity.selectedProduct.isFreeTrialAvailable) {
            activity.buttonText = activity.getResources().getString(R.string.label_3_days_free_trial_button);
            activity.updateFooterText(activity.selectedProduct);
        } else {
            activity.buttonText = activity.getResources().getString(R.string.label_continue);
            activity.planFooterText = "";
        }

        // For weekly_subscription the event is event_app_sub_weekly_subscription_clicked.
        String eventName = "event_app_sub_" + activity.selectedProduct.productId.toLowerCase() + "_clicked";
        AnalyticsLogger.logEvent(0,activity.selectedProduct.productId,"",eventName);
        // Rebinding all rows redraws both the old and the new selection.
        activity.plansAdapter.notifyDataSetChanged();
        activity.plansRecycler.invalidate();
        activity.refreshActionButton();
        activity.refreshPlansList();
    }
}
