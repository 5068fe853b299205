package com.norrovex.easysharelib.utils

import android.app.Activity
import app.update.UpdateCheckListener
import app.update.UpdateManager
import logging.Logger

object UpgradeUtils {

    /** Checks for a newer version in the background; when one exists, the update dialog shows. */
    @JvmStatic
    fun startCheck(activity: Activity) {
        UpdateManager.checkUpdateSilently(activity, UpdateCheckListener { status, info ->
            Logger.i("checkUpdate status: $status, exists: ${info?.mExistsUpdate}")
            if (info != null && info.mExistsUpdate && !activity.isFinishing) {
                UpdateManager.showUpdateDialog(activity, info)
            }
        })
    }
}
