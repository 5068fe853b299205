package com.meizu.flyme.policy.sdk

import android.content.Context
import kotlinx.coroutines.flow.first

/**
 * Reads the stored category version, 0 when nothing is stored.
 */
suspend fun readPreferenceInt(
    context: Context,
): Int {
    // The elvis handles an unset key, which CategoryVersionFlow emits as null.
    return CategoryVersionFlow(context.dataStore.data).first() ?: 0
}
