/*
 * Connects phone notifications with a remote peer over the outgoing WebSocket command channel.
 * start launches the notification listener service. notifiChange is fed posted and removed
 * notifications; it caches or drops each one's PendingIntent and sends a key/contentType command
 * to the consumer. handleNotification takes incoming cancel or click requests, only when the
 * connected peer is a PC. It either cancels the notification through the listener service, or
 * launches the notification's intent and then cancels it. stop clears the consumer and stops the
 * listener.
 */
package com.norrovex.easysharelib.helper

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.annotation.RequiresApi
import app.media.NotificationReader
import logging.Logger
import com.google.gson.JsonObject
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.service.NotifListenService
import com.ixnelia.common.utils.NotificationUtils
import com.ixnelia.webcast.signal.server.SignalMsgContent
import java.util.function.Consumer

class NotificationHelper(val context: Context):Extension(context) {
    private var mNotificationManager: NotificationManager? = null
    private var consumer: Consumer<WebSocketCommand>? = null

    companion object{
        const val NOTIFICATION_CHANGE = "notification_changed"
        const val NOTIFICATION_READ_PERMISSION_CHANGE = "notification_read_permission_changed"
        const val ACTION = "action"
    }


    private fun cancelNotification(key: String?) {
        // Does nothing when the listener service has no running instance.
        NotifListenService.instance?.cancelNotification(key)
    }

    /**
     * Requires Android 12 because the PendingIntent
     * isActivity/isBroadcast/isService/isForegroundService queries used below exist only from that
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private fun clickNotification(context: Context, key: String) {
        // Comes from the cache that notifiChange fills on "post"; if the key was never cached or
        // was already removed, the result is null and the click does nothing.
        val pendingIntent = NotificationReader.getInstance().getPendingIntent(key)
        Logger.d("clickNotification key: %s ,  pendingIntent:  %s", key, pendingIntent)
        if (pendingIntent != null) {
            val intent = NotificationReader.extractIntent(pendingIntent)
            Logger.d("intent :" + intent + ", pendingIntent isActivity: " + pendingIntent.isActivity
                    + ", isBroadcast: " + pendingIntent.isBroadcast + " isService: " + pendingIntent.isService
                    + "isForegroundService: " + pendingIntent.isForegroundService)
            if (intent != null) {
                // Replaces all existing flags with NEW_TASK, which is required to start an
                // activity from a non-activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    context.startActivity(intent)
                    cancelNotification(key)
                } catch (e: Exception) {
                    // Only these two failures fall back to sending the PendingIntent; any other
                    // exception is rethrown.
                    if (e !is ActivityNotFoundException && e !is SecurityException) throw e
                    e.printStackTrace()
                    try {
                        Logger.d("startActivity failed, try send pendingIntent")
                        // A missing activity, or another app's activity that is not exported, leads
                        // here. The original PendingIntent is then sent unchanged, with its creator's
                        // rights.
                        pendingIntent.send()
                        // The notification is cancelled only after a successful send; on
                        // CanceledException it stays.
                        cancelNotification(key)
                    } catch (e1: PendingIntent.CanceledException) {
                        e1.printStackTrace()
                    }
                }
            }
        }
    }

    fun handleNotification(context: Context, signalMsgContent: SignalMsgContent?) {
        // Requests are ignored entirely unless the connected peer is a PC.
        if (!ScanResultManager.getInstance().isPc){
            Logger.d("is Not Pc,UnSupported")
            return
        }
        signalMsgContent?.let {
            // A null message or any other content type is ignored, and "click" is silently ignored
            // below Android 12.
            if (it.contentType == "cancel") {
                cancelNotification(it.value)
            } else if (it.contentType == "click") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    clickNotification(context, it.value)
                }
            }
        }
    }


    fun notifiChange(sbn: StatusBarNotification?, contentType: String?){
        Logger.d("notifiChange%s,contentType%s",sbn,contentType)
        // Notifications that NotificationUtils.isLive accepts are not forwarded or cached.
        if (sbn != null && NotificationUtils.isLive(sbn)) {
            return
        }
        contentType?.let { type ->
            when (type) {
                "post" -> {
                    // The PendingIntent is cached on post so that a later click request can find
                    // it by the same key.
                    NotificationReader.getInstance().cachePendingIntent(sbn)
                    // With a null sbn, sbn?.key.toString() yields the string "null", which is sent
                    // as the key.
                    consumer?.accept(NotifChangeCommand(sbn?.key.toString(), type))
                }

                "remove" -> {
                    sbn?.let {
                        NotificationReader.getInstance().removePendingIntent(
                            it.key
                        )
                    }
                    consumer?.accept(NotifChangeCommand(sbn?.key.toString(), type))
                }

                else -> {
                    Logger.w("Unknown notification type: $type")
                }
            }
        }
    }


    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        consumer = outConsumer
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        NotifListenService.startListenNotif(context)
    }

    override fun stop() {
        consumer = null
        NotifListenService.stopListenNotif(context)
    }

    /**
     * Builds, for example, {"action":"notification_changed","key":"<sbn
     * key>","contentType":"post"}.
     */
    class NotifChangeCommand(val key: String,val contentType:String): WebSocketCommand {
        override fun buildMessage(): String {
             return JsonObject().apply {
                addProperty(ACTION, NOTIFICATION_CHANGE)
                addProperty("key", key)
                addProperty("contentType",contentType)
            }.toString()
        }

    }
}
