/*
 * Maps each Preferences snapshot to its PolicyDataStore.stringPreferenceKey value, emitting null
 * when unset, into the wrapped collector.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class StringPreferenceCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PolicyDataStore.stringPreferenceKey])
    }
}
