/*
 * Reads and writes values in KVManager stores, one per group. init sets up KVManager only once,
 * and release closes each store used since the last release.
 */
package com.ixnelia.common.kv.impl

import android.app.Application
import com.ixnelia.common.kv.IKV
import com.ixnelia.core.kvlib.KVLogLevel
import kvstore.KVInitConfig
import kvstore.KVManager

/**
 * IKV over KVManager: each group is one store.
 */
class UKVImpl : IKV {
    /**
     * These are the groups touched since the last release. As a set, it holds each group once, so
     * release closes each one once.
     */
    private val opened = mutableSetOf<String>()

    override fun init(app: Application) {
        if (!KVManager.isInitialized()) {
            KVManager.init(KVInitConfig(app))
        }
    }

    /**
     * Reads record their group too, so release also covers stores opened only by getInt or
     * getBoolean.
     */
    private fun store(group: String) = KVManager.store(group).also { opened.add(group) }

    override fun putInt(group: String, key: String, value: Int) {
        store(group).putInt(key, value)
    }

    override fun getInt(group: String, key: String, defValue: Int): Int = store(group).getInt(key, defValue)

    override fun putBoolean(group: String, key: String, value: Boolean) {
        store(group).putBoolean(key, value)
    }

    override fun getBoolean(group: String, key: String, defValue: Boolean): Boolean =
        store(group).getBoolean(key, defValue)

    override fun release() {
        opened.forEach { KVManager.store(it).close() }
        opened.clear()
        KVManager.log(KVLogLevel.INFO, "release", "stores closed")
    }
}
