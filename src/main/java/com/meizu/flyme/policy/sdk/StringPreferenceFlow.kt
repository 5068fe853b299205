package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import s5.Flow
import s5.FlowCollector

/**
 * Each upstream Preferences snapshot becomes one emission of its stringPreferenceKey value.
 */
internal class StringPreferenceFlow(private val upstream: Flow<Preferences>) :
    Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            StringPreferenceCollector(collector)
        )
    }
}
