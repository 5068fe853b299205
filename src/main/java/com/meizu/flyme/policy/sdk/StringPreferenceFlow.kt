/*
 * Adapts a Preferences flow into a String? flow, wrapping each downstream collector in a new
 * StringPreferenceCollector that reads every upstream snapshot.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringPreferenceFlow(private val upstream: Flow<Preferences>) :
    Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            StringPreferenceCollector(collector)
        )
    }
}
