package com.norrovex.easysharelib.helper

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.gson.JsonObject
import logging.Logger
import java.util.function.Consumer

/**
 * Tells the PC whether the PC can drive the phone with gestures: that is so while the app's
 * accessibility service (res/xml/pcaccessibility) is switched on. Sent on start and whenever the
 * enabled accessibility services change.
 */
class GestureInputMonitor(context: Context) : Extension(context) {
    private val handler = Handler(Looper.getMainLooper())
    private var consumer: Consumer<WebSocketCommand>? = null
    private var observer: ContentObserver? = null

    companion object {
        const val GESTURE_INPUT_CHANGED = "gesture_input_changed"
        const val GESTURE_INPUT_ENABLED = "gesture_input_enabled"
    }

    private fun isEnabled(): Boolean {
        val services = Settings.Secure.getString(
            mContext.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        return services.split(':').any { it.startsWith(mContext.packageName + "/") }
    }

    private fun sendState() {
        val enabled = isEnabled()
        Logger.d("gestureInput enabled:$enabled")
        consumer?.accept(GestureInputChangeCommand(enabled.toString()))
    }

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        consumer = outConsumer
        val settingsObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                sendState()
            }
        }
        mContext.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, settingsObserver
        )
        observer = settingsObserver
        sendState()
    }

    override fun stop() {
        observer?.let { mContext.contentResolver.unregisterContentObserver(it) }
        observer = null
        consumer = null
    }

    class GestureInputChangeCommand(val param: String) : WebSocketCommand {
        override fun buildMessage(): String {
            return JsonObject().apply {
                addProperty(NotificationHelper.ACTION, GESTURE_INPUT_CHANGED)
                addProperty(GESTURE_INPUT_ENABLED, param)
            }.toString()
        }
    }
}
