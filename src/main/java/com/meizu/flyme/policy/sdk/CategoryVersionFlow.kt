/*
 * Exposes the stored category version as a flow, emitting one value per source Preferences
 * snapshot, or null while the key is unset.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryVersionFlow(private val source: Flow<Preferences>) :
    Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect { p -> collector.emit(p[categoryVersionKey]) }
    }
}
