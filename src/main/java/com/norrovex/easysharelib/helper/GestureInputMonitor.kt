package com.norrovex.easysharelib.helper

import android.content.Context
import android.provider.Settings
import com.google.gson.JsonObject
import logging.Logger
import java.util.function.Consumer

/**
 * Tells the PC whether the PC can drive the phone with gestures: that is so while the app's
 * accessibility service (res/xml/pcaccessibility) is switched on. Sent on start and whenever the
 * enabled accessibility services change.
 */
class GestureInputMonitor(context: Context) :
    SecureSettingExtension(context, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) {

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

    override fun send(consumer: Consumer<WebSocketCommand>) {
        val enabled = isEnabled()
        Logger.d("gestureInput enabled:$enabled")
        consumer.accept(GestureInputChangeCommand(enabled.toString()))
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
