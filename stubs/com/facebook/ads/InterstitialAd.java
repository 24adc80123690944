// Stand-in for Facebook Audience Network's InterstitialAd (not served here): a load answers on the
// main thread (loaded, or an error when no placement id is given); shown, it reports displayed and
// impression, then dismissed; showing before a load reports an error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public final String placementId;
    public AbstractAdListener listener;
    public boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(final AbstractAdListener listener) {
        this.listener = listener;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (InterstitialAd.this.listener != listener) {
                    // Destroyed or loaded again meanwhile.
                    return;
                }
                if (placementId == null || placementId.length() == 0) {
                    listener.onError(InterstitialAd.this, new AdError("Invalid placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once; false when none is loaded.
     */
    public boolean show() {
        final AbstractAdListener listener = this.listener;
        if (!loaded) {
            if (listener != null) {
                listener.onError(this, new AdError("Show called before the ad was loaded"));
            }
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            // Dismissal follows on the next main-loop turn, with no user closing the ad as in
            // Audience Network.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            });
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
