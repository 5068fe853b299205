package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same as CategoryVersionFlow but for a caller-given string key; emits null when it is absent.
 */
class PreferenceKeyFlow(
    private val source: Flow<Preferences>,
    private val name: Preferences.Key<String>
) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect { p -> collector.emit(p[name]) }
    }
}
