package app.ads;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.AdError;
import adcore.FullScreenCallback;
import analytics.AnalyticsLogger;
import navigation.ScreenLauncher;

import java.util.HashMap;

/**
 * Handles one app-open show; the callback must be a ScreenLauncher or the cast on dismiss
 * or failure throws.
 */
public class AppOpenEventListener extends FullScreenCallback  {
    public final AppOpenAdManager.AppOpenCallback callback;
    public final Activity activity;
    public final AppOpenAdManager manager;

    public AppOpenEventListener(AppOpenAdManager manager, AppOpenAdManager.AppOpenCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        // Set the reference to null so isAdAvailable() returns false.
        manager.appOpenAd = null;
        // Cleared before loadAd so the reload is not blocked by the showing state.
        manager.isShowing = false;

        Log.d("AdmobAppOpenAdHelper", "onAdDismissedFullScreenContent.");
        AnalyticsLogger.getInstance().logEvent("event_ad_app_open_show_dismissed",null);

        ((ScreenLauncher) callback).onAdFinished();

        // Load the next ad.
        manager.loadAd(activity);
    }

    @Override
    public void onAdShowedFailed(AdError adError) {
        // Set the reference to null so isAdAvailable() returns false.
        manager.appOpenAd = null;
        manager.isShowing = false;

        Log.d("AdmobAppOpenAdHelper", "onAdFailedToShowFullScreenContent: " + adError.message);
        HashMap<String,String> params = new HashMap<>();
        params.put("error",adError.message);
        AnalyticsLogger.getInstance().logEvent("event_ad_app_open_show_failed",params);
        ((ScreenLauncher) callback).onAdFinished();

        // After a failed show, a new ad is requested the same way as after a dismissal.
        manager.loadAd(activity);
    }

    @Override
    public void onAdShowed() {
        Log.d("AdmobAppOpenAdHelper", "onAdShowedFullScreenContent.");
        AnalyticsLogger.getInstance().logEvent("event_ad_app_open_show_success",null);
    }
}
