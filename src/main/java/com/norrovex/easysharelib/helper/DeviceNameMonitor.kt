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
 * Tells the PC the phone's name (the secure setting "meizu_device_name" that tellMyId also sends):
 * once on start and again whenever the setting changes.
 */
class DeviceNameMonitor(context: Context) : Extension(context) {
    private val handler = Handler(Looper.getMainLooper())
    private var consumer: Consumer<WebSocketCommand>? = null
    private var observer: ContentObserver? = null

    companion object {
        const val DEVICE_NAME = "meizu_device_name"
        const val DEVICE_NAME_CHANGED = "device_name_changed"
    }

    private fun sendDeviceName() {
        val name = Settings.Secure.getString(mContext.contentResolver, DEVICE_NAME) ?: return
        Logger.d("deviceName:$name")
        consumer?.accept(DeviceNameChangeCommand(name))
    }

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        consumer = outConsumer
        val settingsObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                sendDeviceName()
            }
        }
        mContext.contentResolver.registerContentObserver(Settings.Secure.getUriFor(DEVICE_NAME), false, settingsObserver)
        observer = settingsObserver
        sendDeviceName()
    }

    override fun stop() {
        observer?.let { mContext.contentResolver.unregisterContentObserver(it) }
        observer = null
        consumer = null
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
