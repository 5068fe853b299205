/*
 * Streams a string preference keyed by the caller's name with a "local_" prefix, emitting null
 * while that key is unset.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalPreferenceStringFlow(
    private val source: Flow<Preferences>,
    private val name: String
) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // For example, name "x" reads the key "local_x".
        source.collect { p -> collector.emit(p[stringPreferencesKey("local_" + name)]) }
    }
}
