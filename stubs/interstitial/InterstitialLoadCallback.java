// Stand-in for Google Mobile Ads' interstitial load callback (not served here).
package interstitial;

import adcore.LoadError;

public abstract class InterstitialLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadError error) {
    }
}
