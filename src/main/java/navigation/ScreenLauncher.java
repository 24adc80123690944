package navigation;

import android.app.Activity;
import android.content.Intent;

import app.ads.AppOpenAdManager;

/**
 * The splash's next screen, opened either at once or when the app-open ad is finished with
 * (dismissed, or failed to show); the splash then finishes.
 */
public class ScreenLauncher implements AppOpenAdManager.AppOpenCallback {
    public final Intent intent;
    public final Activity activity;

    public ScreenLauncher(Intent intent, Activity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    public void launch() {
        activity.startActivity(intent);
        // Finishing after starting keeps the splash off the back stack.
        activity.finish();
    }

    /**
     * A dismissed ad and a failed show both end here, so either way the next screen opens.
     */
    public void onAdFinished() {
        launch();
    }
}
