/*
 * Adds an activity to the update library's activity registry and removes it; checkUpdate only
 * registers the activity.
 */
package app.update;

import android.app.Activity;

import com.meizu.update.UpdateActivityRegistry;

public class UpdateActivityHelper {
    public static final void checkUpdate(final Activity activity){
        UpdateActivityRegistry.register(activity);
    }

    public static final void stopUpdate(final Activity activity){
        UpdateActivityRegistry.unregister(activity);
    }
}
