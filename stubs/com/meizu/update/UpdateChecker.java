// Stands in for the phone maker's update service (whose server is the maker's): the check compares
// the app's own version code with the latest version code that the setting
// Settings.Global "linkpc_update_latest_version" gives, and answers through the listener on the
// main thread; the dialog names the new version.
package com.meizu.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.update.UpdateCheckListener;
import flyme.support.v7.app.AlertDialog;

public final class UpdateChecker {
    /** The setting that holds the latest version code. */
    public static final String LATEST_VERSION_SETTING = "linkpc_update_latest_version";
    public static final int STATUS_CHECK_END = 0;
    public static final int STATUS_CHECK_FAIL = 1;

    /** Checks for an update; [interval] and [forced] are the maker's check policy, unused here. */
    public static void checkUpdate(Context context, UpdateCheckListener listener, long interval, boolean forced) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            UpdateInfo info = new UpdateInfo();
            int status = STATUS_CHECK_END;
            try {
                int current = (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
                String latest = Settings.Global.getString(app.getContentResolver(), LATEST_VERSION_SETTING);
                info.mVersionCode = latest == null ? current : Integer.parseInt(latest.trim());
                info.mVersionName = String.valueOf(info.mVersionCode);
                info.mExistsUpdate = info.mVersionCode > current;
            } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                status = STATUS_CHECK_FAIL;
            }
            if (listener != null) {
                listener.onCheckEnd(status, info);
            }
        });
    }

    /** Shows the update dialog on [activity] while it is started. */
    public static void showUpdateDialog(Activity activity, Object unused1, UpdateInfo info, boolean forced, Object unused2, Object unused3) {
        if (!UpdateActivityRegistry.isStarted(activity) || info == null || !info.mExistsUpdate) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("New version " + info.mVersionName)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
