// Stand-in for Google Mobile Ads' full-screen ad base (not served here), shared by the
// app-open and interstitial units: show reports shown and impression at once, and dismissed on the
// main thread afterwards (the user closing the ad); an ad shows once.
package adcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdError;

public class FullScreenAd {
    public FullScreenCallback fullScreenCallback;
    public boolean shown = false;

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.fullScreenCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenCallback callback = fullScreenCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdShowedFailed(new AdError("The ad has already been shown."));
            }
            return;
        }
        shown = true;
        if (callback == null) {
            return;
        }
        callback.onAdShowed();
        callback.onAdImpression();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissed();
            }
        });
    }
}
