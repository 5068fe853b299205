package com.meizu.flyme.policy.sdk

import android.content.Context
import kotlinx.coroutines.flow.first

/**
 * Reads key "local_" + name, so pass the bare name; a stored literal "null" also comes back empty.
 */
suspend fun readLocalPreferenceString(context: Context, name: String): String {
    val version: String =
        LocalPreferenceStringFlow(context.dataStore.data, name).first().toString()
    // A missing value turns into "null" above and is read as empty
    return if ("null" == version) "" else version
}
