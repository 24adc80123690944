// Stand-in for Google Mobile Ads' app-open ad (not served here): a load answers on the main thread
// with an ad (or an invalid-request error when no ad unit id is given); shown, it reports shown,
// then dismissed.
package appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adcore.AdLoadRequest;
import adcore.FullScreenAd;
import adcore.LoadError;

public class AppOpenAdUnit extends FullScreenAd {

    public static void load(Context context, final String adUnitId, AdLoadRequest request, int orientation, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.length() == 0) {
                    callback.onAdFailedToLoad(new LoadError("Invalid ad unit id."));
                } else {
                    callback.onAdLoaded(new AppOpenAdUnit());
                }
            }
        });
    }

    public abstract static class LoadCallback {
        public void onAdLoaded(Object ad) {
        }

        public void onAdFailedToLoad(LoadError error) {
        }
    }
}
