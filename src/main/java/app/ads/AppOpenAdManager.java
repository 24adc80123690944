/*
 * Keeps at most one loaded app-open ad in a shared instance that is created on first use, and
 * guards its loading. loadAd starts a load only when no load is pending and isAdAvailable is
 * false. The shared loadCallback then either stores the ad or just clears isLoading, and it logs
 * each outcome to AnalyticsLogger. AppOpenEventListener clears appOpenAd and isShowing when the ad
 * is dismissed or fails to show, then calls loadAd again, so these public fields are state shared
 * by the two classes.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.app.ai.ebook.R;

import adcore.AdLoadRequest;
import adcore.LoadError;
import analytics.AnalyticsLogger;
import appopen.AppOpenAdUnit;
import app.prefs.PreferenceStore;
import billing.SubscriptionState;

import java.util.HashMap;

public class AppOpenAdManager {
    public static AppOpenAdManager instance = null;
    public AppOpenAdUnit appOpenAd = null;
    public PreferenceStore adProvider;
    /**
     * Set just before a load is requested and cleared by either load callback; while it is true,
     * loadAd returns at once.
     */
    public boolean isLoading = false;
    public boolean isShowing = false;

    public static String TAG = InterstitialAdManager.class.getSimpleName();
    public SubscriptionState adListener;

    /**
     * One callback object serves every load, so both outcomes write to this instance's fields.
     */
    public AppOpenAdUnit.LoadCallback loadCallback = new AppOpenAdUnit.LoadCallback() {

        @Override
        public void onAdFailedToLoad( LoadError error) {
            isLoading = false;
            Log.d("AdmobAppOpenAdHelper", "onAdFailedToLoad: " + error.message);
            HashMap<String,String> params = new HashMap<>();
            params.put("error",error.message);
            AnalyticsLogger.getInstance().logEvent("event_ad_app_open_load_failed",params);
        }

        @Override
        public void onAdLoaded(Object o) {
            AppOpenAdUnit ad = (AppOpenAdUnit) o;
            AppOpenAdManager.this.appOpenAd = ad;
            AppOpenAdManager.this.isLoading = false;

            Log.d("AdmobAppOpenAdHelper", "onAdLoaded.");
            AnalyticsLogger.getInstance().logEvent("event_ad_app_open_load_success",null);

        }

    };;

    /**
     * True only when an ad is held and the elapsed time exceeds a threshold. With a context, the
     * threshold is the appopen_interval integer resource in seconds times 1000 (for example 4
     * gives 4000 ms); with a null context it is 5000 ms.
     */
    public boolean isAdAvailable(final Context activity) {
        if (appOpenAd != null) {
            // No load time is stored, so this is the time since the epoch.
            long dateDifference = System.currentTimeMillis() - 0L;
            if (activity != null
                    ? dateDifference > activity.getResources().getInteger(R.integer.appopen_interval) * 1000
                    : dateDifference > 5000L) {
                return true;
            }
        }
        return false;
    }

    public void loadAd(Context activity) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable(activity)) {
            // This one event name is logged whether a load is pending or an ad is already held.
            AnalyticsLogger.getInstance().logEvent("event_ad_app_open_already_loading",null);
            return;
        }

        AnalyticsLogger.getInstance().logEvent("event_ad_app_open_load_start", null);

        // Set before the load call, so a second loadAd made before the callback runs returns
        // early.
        isLoading = true;

        AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
        AdLoadRequest adRequest = new AdLoadRequest(builder);

        // 1 is the orientation argument of the ad unit load call.
        AppOpenAdUnit.load(activity, activity.getResources().getString(R.string.app_open_ad_unit_id), adRequest, 1, loadCallback);

    }



    /**
     * Created on the first call and returned on every later call.
     */
    public static AppOpenAdManager getInstance() {
        Log.d(TAG, "getInstance");
        if (instance == null)
            instance = new AppOpenAdManager();
        return instance;
    }

    public interface AppOpenCallback{

    }
}
