/*
 * Hooks into the application's activity callbacks so each activity is subscribed to fragment
 * events through one FragmentLifecycleSubscriber when created and unsubscribed when destroyed. The
 * subscriber is given this holder as its attach listener, and fragmentAttached only logs. Nothing
 * is subscribed until register is called with the Application, and every other activity callback
 * is empty.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Registered once by the application: subscribes every created activity to fragment lifecycle
 * events through FragmentLifecycleSubscriber and unsubscribes it when destroyed.
 */
public class ApplicationLifecycleHolder implements Application.ActivityLifecycleCallbacks, FragmentLifecycleSubscriber.FragmentAttachListener {
    /**
     * One shared instance, so one subscriber serves every activity.
     */
    public static final ApplicationLifecycleHolder INSTANCE = new ApplicationLifecycleHolder();
    public static final String TAG = "ApplicationLifecycle";

    /**
     * Built during class initialisation, passing this holder as the FragmentAttachListener.
     */
    public final LifecycleSubscriber subscriber = new FragmentLifecycleSubscriber(this);

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void fragmentAttached(Activity activity) {
        Log.d(TAG, "fragment attached in " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Matched by unsubscribe for the same activity in onActivityDestroyed.
        subscriber.subscribe(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        subscriber.unsubscribe(activity);
    }
}
