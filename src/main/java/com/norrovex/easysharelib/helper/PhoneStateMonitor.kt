/*
 * Extension that, while started, watches call state and calls
 * DeviceControlUtils.handleFakeModeDisplayBrightness with false when a call starts ringing while
 * fake power mode is enabled. start and stop only post work to a main-looper handler. Because of
 * that, startPhoneStateListening and stopPhoneStateListening run in post order on the main thread,
 * and isListening is read and written only there.
 */
package com.norrovex.easysharelib.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import logging.Logger

import com.ixnelia.common.utils.DeviceControlUtils

import java.util.function.Consumer

class PhoneStateMonitor(private val context: Context) : Extension(context) {
    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Held between start and stop; it is set and cleared but nothing in the class calls it.
     */
    private var consumer: Consumer<WebSocketCommand>? = null
    private var isListening = false // 标志位，是否正在监听
    private var handler: Handler? = null

    init {
        Logger.d("init")
        // prepareMainLooper throws when the process already has a main looper, as a running app
        // does. The exception is logged and ignored, and the handler binds to the existing looper.
        try {
            Looper.prepareMainLooper()
        } catch (e: Exception) {
            Logger.e(e, "prepareMainLooper")
        }
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Runs on the main thread via handler. It returns without marking listening when the service or
     * READ_PHONE_STATE is missing, so a later start retries.
     */
    private fun startPhoneStateListening() {
        Logger.i("startPhoneStateListening , thread: ${Thread.currentThread().name}")

        // Guards against registering a second listener when start is called twice.
        if (isListening) {
            Logger.i("already listening")
            return
        }

        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephonyManager == null) {
            Logger.e("no TelephonyManager")
            return
        }

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logger.w("no READ_PHONE_STATE")
            return
        }

        phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                super.onCallStateChanged(state, phoneNumber)
                Logger.d("onCallStateChanged: state:$state, phoneNumber:$phoneNumber")
                if (state == TelephonyManager.CALL_STATE_RINGING && DeviceControlUtils.isFakePowerModeEnable(
                        context
                    )
                ) {
                    DeviceControlUtils.handleFakeModeDisplayBrightness(context, false)
                }
            }
        }
        // Registers for call state only; the same listener object is kept because unregistering
        // needs it.
        telephonyManager?.listen(
            phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE
        )
        isListening = true
        Logger.i("phone state listening started")
    }

    private fun stopPhoneStateListening() {
        // A stop without a successful start does nothing.
        if (!isListening) return

        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        phoneStateListener = null
        telephonyManager = null
        isListening = false
        Logger.i("phone state listening stopped")
    }

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        consumer = outConsumer
        // The consumer is set at once, but listening begins only when the main thread runs the
        // posted task.
        handler?.post { startPhoneStateListening() }
    }

    override fun stop() {
        handler?.post { stopPhoneStateListening() }
        consumer = null
    }
}
