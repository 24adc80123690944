/*
 * Holds one shared interstitial ad, created lazily through getInstance, and loads replacements for
 * it. loadInterstitial drops any held ad before starting a load. Its callback stores the new ad on
 * success or leaves the field null on failure, and logs each step. init triggers the first load,
 * and InterstitialEventListener triggers each later one on dismissal and records lastShownTime.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.app.ai.ebook.R;

import adcore.AdLoadRequest;
import adcore.LoadError;
import analytics.AnalyticsLogger;
import interstitial.InterstitialAdUnit;
import interstitial.InterstitialLoadCallback;
import app.prefs.PreferenceStore;
import billing.SubscriptionState;

import java.util.HashMap;

public class InterstitialAdManager {
    public static String TAG = "b";
    public static InterstitialAdManager instance = null;
    public InterstitialAdUnit interstitialAd = null;
    public PreferenceStore adProvider;
    /**
     * Epoch milliseconds of the last dismissal, written by InterstitialEventListener; it stays 0
     * until the first dismissal.
     */
    public long lastShownTime = 0;
    public SubscriptionState adListener;


    public void loadInterstitial(final Context activity) {
        AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_load_start",null);
        // Clearing first means no ad is held while the new load is pending, nor after a failed
        // load.
        if (interstitialAd != null) {
            interstitialAd = null;
        }

       AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
        AdLoadRequest adRequest = new AdLoadRequest(builder);

        InterstitialAdUnit.load(activity,activity.getResources().getString(R.string.interstitial_ad_unit_id),adRequest, new InterstitialLoadCallback() {

            @Override
            public void onAdFailedToLoad( LoadError error) {
                HashMap<String,String> params = new HashMap<>();
                params.put("error",error.message);
                AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_load_failed",params);
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(Object o) {
                InterstitialAdUnit ad = (InterstitialAdUnit) o;
                AnalyticsLogger.getInstance().logEvent("event_ad_interstitial_load_success",null);
                interstitialAd = ad;
            }
        });
    }

    /**
     * Loads the first interstitial; later ones are loaded as each is dismissed.
     */
    public void init(Context context) {
        loadInterstitial(context);
    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static InterstitialAdManager getInstance() {
        Log.d(TAG, "getInstance");
        if (instance == null)
            instance = new InterstitialAdManager();
        return instance;
    }

    public interface InterstitialCallback {

    }
}
