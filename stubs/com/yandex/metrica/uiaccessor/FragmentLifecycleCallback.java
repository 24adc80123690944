// Stand-in for AppMetrica's FragmentLifecycleCallback (not served here): fragment lifecycle
// callbacks that tell the listener when a fragment attaches in the activity.
package com.yandex.metrica.uiaccessor;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lifecycle.FragmentLifecycleSubscriber;

public class FragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final FragmentLifecycleSubscriber.FragmentAttachListener listener;
    public final Activity activity;

    public FragmentLifecycleCallback(FragmentLifecycleSubscriber.FragmentAttachListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        listener.fragmentAttached(activity);
    }
}
