package com.norrovex.easysharelib.helper

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.util.function.Consumer

/**
 * An extension that tells the PC about one secure setting: once on start and again whenever the
 * setting changes, through [send].
 */
abstract class SecureSettingExtension(context: Context, private val setting: String) : Extension(context) {
    private var consumer: Consumer<WebSocketCommand>? = null
    private var observer: ContentObserver? = null

    /** Sends the setting's current state, or nothing when there is none to tell. */
    protected abstract fun send(consumer: Consumer<WebSocketCommand>)

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        consumer = outConsumer
        val settingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                consumer?.let { send(it) }
            }
        }
        mContext.contentResolver.registerContentObserver(Settings.Secure.getUriFor(setting), false, settingsObserver)
        observer = settingsObserver
        send(outConsumer)
    }

    override fun stop() {
        observer?.let { mContext.contentResolver.unregisterContentObserver(it) }
        observer = null
        consumer = null
    }
}
