package lifecycle;

import android.app.Activity;

/**
 * Interface for subscribing and unsubscribing to activity lifecycle events.
 */
public interface LifecycleSubscriber {

    /**
     * Subscribes to activity lifecycle event.
     */
    void subscribe(Activity activity);

    /**
     * Unsubscribes from activity lifecycle event.
     */
    void unsubscribe(Activity activity);
}
