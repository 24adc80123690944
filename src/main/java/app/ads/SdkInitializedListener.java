/*
 * Logs one analytics event when ad SDK initialization completes; the manager passed to the
 * constructor is not kept.
 */
package app.ads;

import adinit.InitListener;
import adinit.InitStatus;
import analytics.AnalyticsLogger;

public class SdkInitializedListener implements InitListener {


    public SdkInitializedListener(InterstitialAdManager helper) {

    }

    @Override
    public void onInitializationComplete(InitStatus initializationStatus) {
        AnalyticsLogger.getInstance().logEvent("event_ad_sdk_initialize_completed",null);
    }
}
