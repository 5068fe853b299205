/*
 * Singleton facade that creates a UKVImpl in init and forwards every put, get and release call to
 * it unchanged. Any call before init fails on the unset lateinit field, and a second init replaces
 * the backing store.
 */
package com.ixnelia.common.kv

import android.app.Application

import com.ixnelia.common.kv.impl.UKVImpl

object StarryKV : IKV {

    private lateinit var kv: IKV

    override fun init(app: Application) {
        kv = UKVImpl()
        kv.init(app)
    }

    override fun putInt(group: String, key: String, value: Int) {
        kv.putInt(group, key, value)
    }

    override fun getInt(group: String, key: String, defValue: Int): Int {
        return kv.getInt(group, key, defValue)
    }

    override fun putBoolean(group: String, key: String, value: Boolean) {
        kv.putBoolean(group, key, value)
    }

    override fun getBoolean(group: String, key: String, defValue: Boolean): Boolean {
        return kv.getBoolean(group, key, defValue)
    }

    override fun release() {
        kv.release()
    }
}
