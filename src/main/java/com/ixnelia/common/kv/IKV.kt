/*
 * Key-value storage contract: each Int or Boolean entry is addressed by a group plus a key, reads
 * take a default value, and init and release bracket use.
 */
package com.ixnelia.common.kv

import android.app.Application

interface IKV {

    fun init(app: Application)

    fun putInt(group:String, key: String, value: Int)

    fun getInt(group: String, key: String, defValue: Int): Int

    fun putBoolean(group: String, key: String, value: Boolean)

    fun getBoolean(group: String,key: String, defValue: Boolean): Boolean

    fun release()
}
