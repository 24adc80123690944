/*
 * Reacts to one interstitial's full-screen events and logs each one to AnalyticsLogger. On
 * dismissal it asks the shared manager for the next ad and stamps lastShownTime. It then carries
 * out the navigation the callback describes: start an activity with or without a result, set a
 * result, and optionally finish the current activity. A show failure is only logged and passed
 * back to the callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.AdError;
import adcore.FullScreenCallback;
import analytics.AnalyticsLogger;

/**
 * Full-screen callback for one interstitial show; the callback must be an
 * AnalyticsLogger.InterstitialShowCallback or the dismiss and failure casts throw.
 */
public class InterstitialEventListener extends FullScreenCallback {
    public final InterstitialAdManager.InterstitialCallback callback;

    public InterstitialEventListener(InterstitialAdManager interstitialAdManager, InterstitialAdManager.InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_clicked",null);
    }

    @Override
    public void onAdDismissed() {

        AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_dismissed",null);
        // The callback carries the activity, the optional intent, and the forResult and
        // finishAfter flags used below.
        final AnalyticsLogger.InterstitialShowCallback dismissCallback = (AnalyticsLogger.InterstitialShowCallback) callback;
        InterstitialAdManager.getInstance().loadInterstitial(dismissCallback.activity);
        InterstitialAdManager.getInstance().lastShownTime = System.currentTimeMillis();
        if (dismissCallback.intent != null) {
            if (dismissCallback.forResult) {
                // Request code 1001 is what this activity's onActivityResult will receive.
                dismissCallback.activity.startActivityForResult(dismissCallback.intent, 1001);
            } else {
                // When no result is wanted, the target starts with the new-task and clear-top
                // flags.
                dismissCallback.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dismissCallback.activity.startActivity(dismissCallback.intent);
            }
        } else {
            // Reached only when the intent is null, so the OK result carries no data.
            if (dismissCallback.forResult) {
                dismissCallback.activity.setResult(Activity.RESULT_OK, dismissCallback.intent);
            }
        }
        // Checked after either branch, so the activity can finish after starting another one or
        // after setting its result.
        if (dismissCallback.finishAfter) {
            dismissCallback.activity.finish();
        }


    }

    @Override
    public void onAdShowedFailed(AdError adError) {
        AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_show_failed",null);
        final AnalyticsLogger.InterstitialShowCallback showFailedCallback = (AnalyticsLogger.InterstitialShowCallback) callback;
        // No reload or navigation happens here; the callback decides what follows.
        showFailedCallback.onAdShowFailed(adError);
    }

    @Override
    public void onAdShowed() {
        AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_show_success",null);
    }

    @Override
    public void onAdImpression() {
    }

}
