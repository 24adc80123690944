package base;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;

import analytics.AnalyticsLogger;
import app.prefs.PreferenceStore;
import billing.BillingManager;
import billing.SubscriptionState;

/**
 * Base of the app's main screens: the stored user and remote config they share, fragment
 * loading and the routes to other screens.
 */
public class BaseActivity extends AppCompatActivity {
    public PreferenceStore preferenceStore;
    public SubscriptionState subscriptionState;
    public String remoteConfigJson;

    /**
     * Shows fragment in the container, in place of the one there.
     */
    public void loadFragment(Fragment fragment, int containerId) {
        // Replace drops every fragment in containerId. commit() is asynchronous, so the fragment
        // is not attached yet on return, and it throws once state is saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Opens the plans: the subscription screen when they are loaded, else the screen that fetches
     * them for request 100; nothing opens when premium is not available.
     */
    public void openPremiumPlans(Activity activity, String eventName) {
        // Logged even when premium is not available and nothing opens.
        AnalyticsLogger.logEvent(0, "", "", eventName);
        if (getResources().getBoolean(R.bool.premium_available)) {
            Intent intent;
            // A negative request code means startActivityForResult delivers no result to the
            // caller.
            int requestCode = -1;
            // Null or empty plans both send the user to the fetch screen.
            if (BillingManager.getInstance().plans != null && BillingManager.getInstance().plans.size() > 0) {
                intent = new Intent(activity, SubscriptionActivity.class);
            } else {
                intent = new Intent(activity, FetchPlansActivity.class);
                requestCode = 100;
            }
            // The plans screen closes back to this screen rather than to the dashboard. The fetch
            // answers request 100, which restarts from the splash; the paywall is a plain start.
            intent.putExtra("openDashboard", false);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens intent (after an interstitial where one is ready); with no intent it only finishes
     * when finishAfter.
     */
    public void openActivity(Activity activity, Intent intent, boolean finishAfter) {
        AnalyticsLogger.openIntent(activity, intent, false, finishAfter);
    }

    /**
     * The same call as openActivity.
     */
    public void closeScreen(Activity activity, Intent intent, boolean finishAfter) {
        AnalyticsLogger.openIntent(activity, intent, false, finishAfter);
    }
}
