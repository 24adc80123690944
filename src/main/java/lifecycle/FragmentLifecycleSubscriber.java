package lifecycle;

import android.app.Activity;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

import y0.a0_2;
import y0.b0_2;
import y0.o_2;

/**
 * This class provides functionality to subscribe and unsubscribe to
 * Fragment lifecycle event.
 */
public class FragmentLifecycleSubscriber implements LifecycleSubscriber {

    public final FragmentAttachListener listener;

    public b0_2.k_2 callback;

    public FragmentLifecycleSubscriber(FragmentAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(Activity activity) {
        // Only o_2 activities provide the fragment manager; other activities are skipped in both
        // methods.
        if (activity instanceof o_2) {
            // A single callback is created and reused, so unsubscribe and the removal before
            // re-adding both target the object that was registered.
            if (callback == null) {
                callback = new FragmentLifecycleCallback(listener, activity);
            }
            b0_2 fragmentManager = ((o_2) activity).F();
            // Drop any earlier registration, then register the callback again.
            fragmentManager.j0(callback);
            b0_2.k_2 registered = callback;
            // The true flag is stored with the callback in the manager's callback list.
            fragmentManager.n.a.add(new a0_2.a_2(registered, true));
        }
    }

    @Override
    public void unsubscribe(Activity activity) {
        // Without a prior subscribe, callback is null and nothing is removed.
        if (activity instanceof o_2 && callback != null) {
            ((o_2) activity).F()
                    .j0(callback);
        }
    }

    public interface FragmentAttachListener {
        void fragmentAttached(Activity activity);
    }
}
