/*
 * Thin static wrappers over the update library's UpdateChecker. The silent and forced checks
 * differ only in the number and flag they pass: -1 with false versus 1 with true. showUpdateDialog
 * passes null for three arguments and false for one, and isAppInstalled delegates unchanged.
 */
package app.update;

import android.app.Activity;
import android.content.Context;

import com.meizu.update.UpdateInfo;
import com.meizu.update.UpdateChecker;

public class UpdateManager {

    public static void checkUpdateSilently(Context context,UpdateCheckListener listener){
        UpdateChecker.checkUpdate(context, listener, -1l, false);
    }

    public static void checkUpdateForced(Context context, UpdateCheckListener listener){
        UpdateChecker.checkUpdate(context, listener, 1l, true);
    }

    public static void showUpdateDialog(final Activity activity,UpdateInfo info){
        UpdateChecker.showUpdateDialog(activity, null, info, false, null, null);
    }


    public static final boolean isAppInstalled(Context context, String packageName) {
        return UpdateChecker.isAppInstalled(context, packageName);
    }
}
