package kvcallback

import com.ixnelia.core.kvlib.KVLogLevel
import com.ixnelia.core.kvlib.RecoverStrategic

/**
 * Hooks of the key-value store: what to do with a damaged file, and where its log goes.
 */
interface KVHandler {
    fun wantLogRedirecting(): Boolean

    fun onCheckFailed(mmapID: String?): RecoverStrategic

    fun onFileLengthError(mmapID: String?): RecoverStrategic

    fun onLog(level: KVLogLevel, file: String?, line: Int, func: String?, msg: String?)
}
