/*
 * A notification listener that passes every posted or removed status bar notification to
 * ExtensionManager, tagged "post" or "remove". The running instance is stored in a static field on
 * creation and cleared on destruction, so instance is non-null only while the service is alive.
 * The companion's start and stop helpers act only when ScanResultManager reports isPc; otherwise
 * they just log.
 */
package com.norrovex.easysharelib.service

import android.content.Context
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import logging.Logger
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.helper.ExtensionManager

class NotifListenService : NotificationListenerService() {

    override fun onCreate() {
        super.onCreate()
        Logger.d("onCreate() ")
        mInstance = this

    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("onDestroy() ")

        mInstance = null
    }

    override fun onListenerConnected() {
        super.onListenerConnected()

    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()

    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)
        Logger.d("onNotificationPosted sbn:%s", sbn)

        // Both events go to the same ExtensionManager call, and the string tag is the only thing
        // that tells a post from a removal.
        ExtensionManager.getInstance(this).notifiChange(sbn, "post")

    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        super.onNotificationRemoved(sbn)
        Logger.d("onNotificationRemoved sbn:%s", sbn)

        ExtensionManager.getInstance(this).notifiChange(sbn, "remove")

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d("onStartCommand ")

        return super.onStartCommand(intent, flags, startId)

    }

    companion object {
        /**
         * Holds the live service, so callers of instance must handle null before onCreate and
         * after onDestroy.
         */
        private var mInstance: NotifListenService? = null

        val instance: NotifListenService?
            get() = mInstance


        /**
         * start listen
         */
        fun startListenNotif(context: Context) {
            // isPc is read each time a helper is called, so a stop request is skipped if isPc has
            // become false since the start.
            if (ScanResultManager.getInstance().isPc)
                context.startService(Intent(context, NotifListenService::class.java))
            else
                Logger.d("Not Web, UnSupported")
        }

        /**
         * stop listen
         */
        fun stopListenNotif(context: Context) {
            if (ScanResultManager.getInstance().isPc)
                context.stopService(Intent(context, NotifListenService::class.java))
            else
                Logger.d("Not Web, UnSupported")
        }

    }
}
