package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import s5.Flow
import s5.FlowCollector

/**
 * Each upstream Preferences snapshot becomes one emission of its booleanPreferenceKey value.
 */
internal class BooleanPreferenceFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(
            BooleanPreferenceCollector(collector)
        )
    }
}
