package com.ixnelia.common.utils

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat

/**
 * Notification access of this app and the notifications it leaves out of the PC's listing.
 */
object NotificationUtils {

    /**
     * True when the user has enabled one of this app's notification listeners.
     */
    fun canListenNotification(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
    }

    /**
     * A live notification is one its app keeps updating in place (an ongoing event such as a
     * player, a call or a running download): the user cannot clear it.
     */
    fun isLive(sbn: StatusBarNotification): Boolean {
        return sbn.notification.flags and Notification.FLAG_ONGOING_EVENT != 0
    }

    /**
     * Opens the system page where the user grants notification access.
     */
    fun toNotifiListenSettings(context: Context?) {
        context?.startActivity(
            Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
