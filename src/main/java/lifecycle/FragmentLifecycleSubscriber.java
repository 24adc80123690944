package lifecycle;

import android.app.Activity;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

/**
 * This class provides functionality to subscribe and unsubscribe to
 * Fragment lifecycle event.
 */
public class FragmentLifecycleSubscriber implements LifecycleSubscriber {

    public final FragmentAttachListener listener;

    public FragmentManager.FragmentLifecycleCallbacks callback;

    public FragmentLifecycleSubscriber(FragmentAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(Activity activity) {
        // Only FragmentActivity activities provide the fragment manager; other activities are skipped in both
        // methods.
        if (activity instanceof FragmentActivity) {
            // A single callback is created and reused, so unsubscribe and the removal before
            // re-adding both target the object that was registered.
            if (callback == null) {
                callback = new FragmentLifecycleCallback(listener, activity);
            }
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Drop any earlier registration, then register the callback again.
            fragmentManager.unregisterFragmentLifecycleCallbacks(callback);
            // The true flag is stored with the callback in the manager's callback list.
            fragmentManager.registerFragmentLifecycleCallbacks(callback, true);
        }
    }

    @Override
    public void unsubscribe(Activity activity) {
        // Without a prior subscribe, callback is null and nothing is removed.
        if (activity instanceof FragmentActivity && callback != null) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .unregisterFragmentLifecycleCallbacks(callback);
        }
    }

    public interface FragmentAttachListener {
        void fragmentAttached(Activity activity);
    }
}
