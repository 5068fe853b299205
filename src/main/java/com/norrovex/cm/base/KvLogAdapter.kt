/*
 * Implements the KV library's handler callbacks. It asks for log redirection, picks a
 * RecoverStrategic for failed checks and for file-length errors, and forwards library log lines to
 * Logcat at a matching priority.
 */
package com.norrovex.cm.base

import android.util.Log
import com.ixnelia.core.kvlib.KVLogLevel
import com.ixnelia.core.kvlib.RecoverStrategic
import kvcallback.KVHandler

class KvLogAdapter : KVHandler {
    /**
     * Returning true asks the library to send its log lines to onLog.
     */
    override fun wantLogRedirecting(): Boolean {
        return true
    }

    /**
     * A failed check gets OnErrorRecover, while a file-length error gets OnErrorDiscard.
     */
    override fun onCheckFailed(mmapID: String?): RecoverStrategic {
        return RecoverStrategic.OnErrorRecover
    }

    override fun onFileLengthError(mmapID: String?): RecoverStrategic {
        return RecoverStrategic.OnErrorDiscard
    }

    override fun onLog(
        level: KVLogLevel,
        file: String?,
        line: Int,
        func: String?,
        msg: String?
    ) {
        val content = "<$file:$line::$func> $msg"
        when (level) {
            // NONE is logged at info priority, and any level not listed falls to the empty else
            // branch and is dropped.
            KVLogLevel.NONE, KVLogLevel.INFO -> {
                Log.i("redirect logging KV", content)
            }
            KVLogLevel.DEBUG -> {
                Log.d("redirect logging KV", content)
            }
            KVLogLevel.WARNING -> {
                Log.w("redirect logging KV", content)
            }
            KVLogLevel.ERROR -> {
                Log.e("redirect logging KV", content)
            }
            else -> {}
        }
    }
}
