/*
 * Adapts a Preferences flow into an Int? flow, wrapping each downstream collector in a new
 * ClipboardPermissionCollector that receives every upstream snapshot.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClipboardPermissionFlow(private val upstream: Flow<Preferences>) :
    Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(
            ClipboardPermissionCollector(collector)
        )
    }
}
