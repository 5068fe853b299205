/*
 * Turns each Preferences snapshot it receives into one Int? for the wrapped collector, in order.
 * emit returns only after the downstream emit does.
 */
package com.meizu.flyme.policy.sdk

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ClipboardPermissionCollector(
    private val collector: FlowCollector<Int?>
) : FlowCollector<Preferences> {
    /**
     * Reads readClipboardPermissionKey; null when absent.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PolicyDataStore.readClipboardPermissionKey])
    }
}
