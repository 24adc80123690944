package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.ai.ebook.R;
import com.facebook.ads.AdError;

import java.util.HashMap;

import app.ads.InterstitialAdManager;
import app.ads.InterstitialEventListener;
import app.prefs.PreferenceStore;
import billing.SubscriptionState;
import json.JsonParser;

/**
 * Logs the app's events (to the log: no analytics service is bundled) and opens screens, after an
 * interstitial where one is ready for a non-premium user.
 */
public class AnalyticsLogger {
    public static final String TAG = "AnalyticsLogger";
    public static AnalyticsLogger instance = null;

    public static AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    /**
     * Logs an event with its parameters; params may be null.
     */
    public void logEvent(String eventName, HashMap<String, String> params) {
        Log.d(TAG, eventName + (params == null ? "" : " " + params));
    }

    /**
     * Logs an event with a count and two text values.
     */
    public static void logEvent(long value, String param1, String param2, String eventName) {
        Log.d(TAG, eventName + " value=" + value + " param1=" + param1 + " param2=" + param2);
    }

    /**
     * Opens intent from activity. When an interstitial is ready, ads are enabled and the stored
     * user is not premium, the ad is shown first and InterstitialEventListener opens the intent
     * on dismissal; otherwise it is opened at once the same way: started for result 1001 when
     * forResult, else started on its own; with no intent a for-result caller gets RESULT_OK.
     * finishAfter finishes activity afterwards.
     */
    public static void openIntent(Activity activity, Intent intent, boolean forResult, boolean finishAfter) {
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        // A non-null interstitialAd counts as ready. isPremiumUser reads and parses stored data,
        // so it is checked last and only runs when an ad exists and ads are enabled.
        if (adManager.interstitialAd != null && activity.getResources().getBoolean(R.bool.enable_ads) && !isPremiumUser(activity)) {
            InterstitialShowCallback callback = new InterstitialShowCallback(activity, intent, forResult, finishAfter);
            // The callback is set for each show, so dismissal opens this call's intent.
            adManager.interstitialAd.setFullScreenCallback(new InterstitialEventListener(adManager, callback));
            logEvent(0L, "", "", "event_ad_interstitial_show_start");
            adManager.interstitialAd.show(activity);
        } else {
            openDirectly(activity, intent, forResult, finishAfter);
        }
    }

    /**
     * The stored user record's premium flag; no record counts as not premium.
     */
    public static boolean isPremiumUser(Context context) {
        SubscriptionState user = JsonParser.fromJson(new PreferenceStore(context).getUserDetails(), SubscriptionState.class);
        // A null parsed record counts as not premium.
        return user != null && user.isPremium;
    }

    /**
     * What InterstitialEventListener does on dismissal, without an ad.
     */
    public static void openDirectly(Activity activity, Intent intent, boolean forResult, boolean finishAfter) {
        if (intent != null) {
            if (forResult) {
                // Request code 1001; the caller's onActivityResult must match it.
                activity.startActivityForResult(intent, 1001);
            } else {
                // setFlags replaces any flags already on the intent. CLEAR_TOP finishes the
                // activities above the target when it is already in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } else if (forResult) {
            // intent is null here, so RESULT_OK carries no data.
            activity.setResult(Activity.RESULT_OK, intent);
        }
        if (finishAfter) {
            // Runs after the start or setResult, so the result is already set when the activity
            // finishes.
            activity.finish();
        }
    }

    /**
     * One interstitial show's target: InterstitialEventListener opens it when the ad is dismissed.
     */
    public static class InterstitialShowCallback implements InterstitialAdManager.InterstitialCallback {
        public final Activity activity;
        public final Intent intent;
        public final boolean forResult;
        public final boolean finishAfter;

        public InterstitialShowCallback(Activity activity, Intent intent, boolean forResult, boolean finishAfter) {
            this.activity = activity;
            this.intent = intent;
            this.forResult = forResult;
            this.finishAfter = finishAfter;
        }

        /**
         * The ad could not be shown: the screen opens without it.
         */
        public void onAdShowFailed(AdError adError) {
            // adError must not be null.
            logEvent(0L, adError.getErrorMessage(), "", "event_ad_interstitial_open_without_ad");
            openDirectly(activity, intent, forResult, finishAfter);
        }
    }
}
