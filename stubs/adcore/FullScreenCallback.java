// Stand-in for Google Mobile Ads' full-screen content callback (not served here): a shown ad
// reports shown, impression, then dismissed; subclasses override what they need.
package adcore;

import com.facebook.ads.AdError;

public abstract class FullScreenCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdShowedFailed(AdError adError) {
    }

    public void onAdShowed() {
    }

    public void onAdImpression() {
    }
}
