package com.norrovex.easysharelib.helper

import android.content.Context
import android.provider.Settings
import com.google.gson.JsonObject
import logging.Logger
import java.util.function.Consumer

/**
 * Tells the PC the phone's name (the secure setting "meizu_device_name" that tellMyId also sends):
 * once on start and again whenever the setting changes.
 */
class DeviceNameMonitor(context: Context) : SecureSettingExtension(context, DEVICE_NAME) {

    companion object {
        const val DEVICE_NAME = "meizu_device_name"
        const val DEVICE_NAME_CHANGED = "device_name_changed"
    }

    override fun send(consumer: Consumer<WebSocketCommand>) {
        val name = Settings.Secure.getString(mContext.contentResolver, DEVICE_NAME) ?: return
        Logger.d("deviceName:$name")
        consumer.accept(DeviceNameChangeCommand(name))
    }

    class DeviceNameChangeCommand(val param: String) : WebSocketCommand {
        override fun buildMessage(): String {
            return JsonObject().apply {
                addProperty(NotificationHelper.ACTION, DEVICE_NAME_CHANGED)
                addProperty("device_name", param)
            }.toString()
        }
    }
}
