package ads;

import android.app.Activity;
import android.content.Context;

import com.app.ai.ebook.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

/**
 * The shared Audience Network interstitial: it loads one ad for the placement and shows it when
 * loaded; the screen that loaded or showed it last hears its events through its listener.
 */
public class AdManager {
    public static AdManager instance = null;
    public InterstitialAd interstitialAd = null;
    public InterstitialAdListener interstitialListener;
    public AdListener adListener;

    /**
     * Lazily created and unsynchronised, so call it from one thread only.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Does nothing; kept so both init overloads share one entry point.
     */
    public void init(Context context) {
    }

    /**
     * Sets up for this screen and loads an interstitial whose events reach listener.
     */
    public void init(Activity activity, InterstitialAdListener listener) {
        init(activity);
        loadInterstitialAd(activity, listener);
    }

    /**
     * Makes listener the one that hears the interstitial's events, loading an ad when none is
     * held.
     */
    public void setInterstitialListener(Activity activity, InterstitialAdListener listener) {
        // Unlike loadInterstitialAd, an ad already held (loading or loaded) is kept. A new one
        // loads only when none is held, as after a dismissal.
        interstitialListener = listener;
        adListener = null;
        if (interstitialAd == null) {
            loadInterstitialAd(activity, listener);
        }
    }

    /**
     * Drops any ad held and loads a new one.
     */
    public void loadInterstitialAd(Activity activity, InterstitialAdListener listener) {
        // Setting one listener kind clears the other, so at most one of the two hears events.
        interstitialListener = listener;
        adListener = null;
        load(activity);
    }

    /**
     * Shows the loaded interstitial; with none loaded, listener hears the error and a new ad is
     * loaded for later.
     */
    public void showInterstitialAd(Activity activity, InterstitialAdListener listener) {
        interstitialListener = listener;
        adListener = null;
        show(activity);
    }

    public void showInterstitial(Activity activity, AdListener listener) {
        adListener = listener;
        interstitialListener = null;
        show(activity);
    }

    public void show(Activity activity) {
        // An ad still loading reports isAdLoaded false. It then takes the error path, and the
        // in-flight ad is destroyed and replaced.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // The error goes straight to the registered listener; the ad argument may be null.
            events.onError(interstitialAd, new AdError("Show called before the ad was loaded"));
            load(activity);
        }
    }

    public void load(Activity activity) {
        if (interstitialAd != null) {
            // The previous ad is destroyed before it is replaced, so only the newest ad reports
            // events.
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_placement_id));
        interstitialAd.loadAd(events);
    }

    /**
     * Hands each ad event on to the listener registered now.
     */
    public final AbstractAdListener events = new AbstractAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            // Both are checked, but each setter clears the other, so at most one fires.
            if (interstitialListener != null) {
                interstitialListener.onAdLoaded();
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            if (interstitialListener != null) {
                interstitialListener.onAdError(error);
            }
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (interstitialListener != null) {
                interstitialListener.onAdClicked();
            }
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (interstitialListener != null) {
                interstitialListener.onAdShown();
            }
            if (adListener != null) {
                adListener.onAdShown();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Cleared only when the dismissed ad is the current one, so a dismissal from an ad
            // already replaced does not drop the new one.
            if (interstitialAd == ad) {
                interstitialAd = null;
            }
            if (interstitialListener != null) {
                interstitialListener.onAdDismissed();
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    };

    /**
     * What a screen hears of the interstitial it loaded or showed.
     */
    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdError(AdError adError);

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }

    /**
     * What a screen hears of the interstitial it showed.
     */
    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(AdError adError);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }
}
