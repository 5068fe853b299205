package app.update;

import android.app.Activity;

import com.meizu.update.a;

public class UpdateActivityHelper {
    /**
     * Both methods pass the activity through with no checks.
     */
    public static final void checkUpdate(final Activity activity){
        a.f(activity);
    }

    public static final void stopUpdate(final Activity activity){
        a.g(activity);
    }
}
