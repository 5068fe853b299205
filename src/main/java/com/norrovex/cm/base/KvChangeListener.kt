/*
 * Logs each notice that another process changed a KV store's content; the ID may print as "null".
 */
package com.norrovex.cm.base

import android.util.Log
import kvcallback.KVContentChangeListener

class KvChangeListener : KVContentChangeListener {
    override fun onContentChanged(mmapID: String?) {
        Log.i("UKV", "other process has changed content of : $mmapID")
    }
}
