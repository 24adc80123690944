/*
 * Opens the premium flow for a screen fragment. The placement is logged first, and nothing more
 * happens unless the premium_available resource flag is true. If BillingManager already holds a
 * non-empty plan list, the subscription screen opens directly; a null or empty list opens the
 * plan-fetching screen instead.
 */
package app.ui.screens;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;

import analytics.AnalyticsLogger;
import billing.BillingManager;

public class BaseScreenFragment extends Fragment {
    public void openPremiumScreen(String placement) {
        AnalyticsLogger.logEvent(0, "", "", placement);
        if (getResources().getBoolean(R.bool.premium_available)) {
            Intent intent;
            if (BillingManager.getInstance().plans != null && BillingManager.getInstance().plans.size() > 0) {
                intent = new Intent(getActivity(), SubscriptionActivity.class);
            } else {
                intent = new Intent(getActivity(), FetchPlansActivity.class);
            }
            intent.putExtra("openDashboard", false);
            startActivity(intent);
        }
    }
}
