/*
 * Process-wide holder for the latest scan result, created lazily under a lock on first access;
 * other code reads it to decide whether the scanned peer is a PC.
 */
package com.norrovex.easysharelib.connect

import com.norrovex.easysharelib.bean.ScanResult

class ScanResultManager private constructor() {

    var currentResult: ScanResult? = null

    /**
     * False when no result is stored, because a null source never equals "pc".
     */
    val isPc: Boolean get() = currentResult?.source == SOURCE_PC

    companion object {
        private const val SOURCE_PC = "pc"
        @Volatile
        @get:JvmName("instanceOrCreate")
        private var instance: ScanResultManager? = null
            get() = field ?: synchronized(this) {
                field ?: ScanResultManager().also { field = it }
            }

        fun getInstance(): ScanResultManager {
            return instance!!
        }
    }
}
