/*
 * Adapts a Preferences flow into a Boolean? flow, wrapping each downstream collector in a new
 * BooleanPreferenceCollector that reads every upstream snapshot.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanPreferenceFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(
            BooleanPreferenceCollector(collector)
        )
    }
}
