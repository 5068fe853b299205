// Stands in for the phone maker's update service: the activity that update dialogs may show on,
// registered while it is started and dropped when it stops.
package com.meizu.update;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class UpdateActivityRegistry {
    private static WeakReference<Activity> started = new WeakReference<>(null);

    public static void register(Activity activity) {
        started = new WeakReference<>(activity);
    }

    public static void unregister(Activity activity) {
        if (started.get() == activity) {
            started = new WeakReference<>(null);
        }
    }

    static boolean isStarted(Activity activity) {
        return activity != null && started.get() == activity;
    }
}
