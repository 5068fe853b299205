package kvstore

import android.content.Context

/**
 * What the key-value store starts with: the context whose files folder holds it.
 */
data class KVInitConfig(val context: Context)
