/*
 * Maps each Preferences snapshot to its PolicyDataStore.booleanPreferenceKey value, emitting null
 * when unset, into the wrapped collector.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanPreferenceCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PolicyDataStore.booleanPreferenceKey])
    }
}
