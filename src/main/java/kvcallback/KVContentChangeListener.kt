package kvcallback

/**
 * Told when another process has changed a store.
 */
interface KVContentChangeListener {
    fun onContentChanged(mmapID: String?)
}
