/*
 * Single shared store for the local Android ID and the IDs of both ends of the current connection,
 * obtained through SingletonHolder with a Context. saveConnClientDeviceId copies the local ID,
 * saveRemoteDeviceId records the peer's, and clearDeviceId resets both.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.provider.Settings
import singleton.SingletonHolder

class ConnDeviceManager private constructor(val context: Context) {
    var connClientDeviceId: String? = null
        private set

    var connRemoteDeviceId: String? = null
        private set

    fun getCurrentClientDeviceId(): String? {
        return androidId
    }

    fun clearDeviceId() {
        connClientDeviceId = null
        connRemoteDeviceId = null
    }

    fun saveConnClientDeviceId() {
        connClientDeviceId = androidId
    }


    fun saveRemoteDeviceId(deviceId: String) {
        connRemoteDeviceId = deviceId
    }

    /**
     * Read once during construction; although declared after the methods, it is initialized in the
     * constructor before any of them can run.
     */
    private val androidId: String? = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ANDROID_ID)

    companion object : SingletonHolder<ConnDeviceManager, Context>({ ConnDeviceManager(it!!) })
}
