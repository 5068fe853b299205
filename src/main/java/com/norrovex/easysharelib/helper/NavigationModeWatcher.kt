/*
 * Watches the secure setting navigation_mode and forwards its integer value as a JSON command to
 * the consumer given to start. start registers a ContentObserver for that setting's URI and sends
 * the current value once right away. The observer resends whenever a change arrives whose URI ends
 * in the setting's name. stop unregisters the observer and drops the consumer, so later changes
 * are not sent.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import logging.Logger
import com.google.gson.JsonObject
import java.util.function.Consumer

class NavigationModeWatcher(context: Context): Extension(context) {
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var settingsObserver: SettingsObserver? = null
    private var consumer: Consumer<WebSocketCommand>? = null

    companion object{
        const val NAVIGATION_MODE_CHANGED = "navigation_mode_changed"
        const val NAVIGATION_MODE = "navigation_mode"
    }

    /**
     * Callbacks are delivered on the main-looper handler passed in.
     */
    inner class SettingsObserver(handler: Handler):ContentObserver(handler){
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            Logger.d("uri:"+uri)
            // The callback gets the changed setting's URI, so its last path segment is compared
            // against the setting name before re-reading.
            if (NAVIGATION_MODE == uri?.lastPathSegment){
                sendNavigationMode()
            }
        }
    }

    private fun sendNavigationMode(){
        // If the setting is absent, it reads as 0.
        val navigationMode = Settings.Secure.getInt(mContext.contentResolver,
            NAVIGATION_MODE, 0)
        Logger.d("navigationMode:$navigationMode")
        consumer?.accept(NavModeChangeCommand(navigationMode.toString()))
    }

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        consumer = outConsumer
        val observer = SettingsObserver(handler)
        // notifyForDescendants is false, so only this exact setting URI triggers the observer.
        mContext.contentResolver.registerContentObserver(Settings.Secure.getUriFor(
            NAVIGATION_MODE),
            false,
            observer
        )
        settingsObserver = observer
        sendNavigationMode()
    }

    override fun stop() {
        settingsObserver?.let {
            mContext.contentResolver.unregisterContentObserver(it)
            settingsObserver = null
        }
        consumer = null
    }

    /**
     * The value is sent as a string, e.g.
     * {"action":"navigation_mode_changed","navigation_mode":"2"}.
     */
    class NavModeChangeCommand(val param: String): WebSocketCommand {
        override fun buildMessage(): String {
            return JsonObject().apply {
                addProperty(NotificationHelper.ACTION, NAVIGATION_MODE_CHANGED)
                addProperty(NAVIGATION_MODE, param)
            }.toString()
        }

    }
}
