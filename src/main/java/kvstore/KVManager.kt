package kvstore

import android.util.Log
import com.ixnelia.core.kvlib.KVLogLevel
import com.tencent.mmkv.MMKV
import kvcallback.KVContentChangeListener
import kvcallback.KVHandler

/**
 * The app's key-value store over MMKV: one store per group, in the app's files folder.
 */
object KVManager {
    private var logLevel = KVLogLevel.INFO
    private var handler: KVHandler? = null
    private var contentChangeListener: KVContentChangeListener? = null
    private var rootDir: String? = null

    /** Clears what an earlier start set, before init. */
    fun prepare() {
        logLevel = KVLogLevel.INFO
        handler = null
        contentChangeListener = null
    }

    fun init(config: KVInitConfig) {
        rootDir = MMKV.initialize(config.context)
        log(KVLogLevel.INFO, "init", "root dir: $rootDir")
    }

    fun isInitialized(): Boolean = rootDir != null

    fun setLogLevel(level: KVLogLevel) {
        logLevel = level
    }

    fun registerHandler(handler: KVHandler) {
        this.handler = handler
    }

    fun registerContentChangeListener(listener: KVContentChangeListener) {
        contentChangeListener = listener
    }

    fun store(group: String): MMKV = MMKV.mmkvWithID(group)

    /** Messages at or above the log level go to the handler when it asks for them, else to logcat. */
    fun log(level: KVLogLevel, func: String, msg: String) {
        if (level < logLevel || level == KVLogLevel.NONE) return
        val redirect = handler?.takeIf { it.wantLogRedirecting() }
        if (redirect != null) {
            redirect.onLog(level, "KVManager.kt", 0, func, msg)
        } else {
            Log.println(if (level == KVLogLevel.ERROR) Log.ERROR else Log.INFO, "KV", "$func: $msg")
        }
    }
}
