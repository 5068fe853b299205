package com.meizu.flyme.policy.sdk

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The accepted policy version (the newest version the user agreed to). */
val categoryVersionKey = intPreferencesKey("policy_category_version")

/** The clipboard-read consent, READ_CLIPBOARD_PERMISSION_AGREE once given. */
val clipboardPermissionKey = intPreferencesKey("policy_read_clipboard_permission")

/** The SDK's one preferences store, file "policy_sdk" in the app's files. */
val Context.dataStore: DataStore<Preferences>
    get() = PolicyDataStore.getDataStore(this)

object PolicyDataStore {
    /** True once a policy was agreed to. */
    val booleanPreferenceKey = booleanPreferencesKey("policy_agreed")

    /** The policy types last agreed to, comma separated. */
    val stringPreferenceKey = stringPreferencesKey("policy_agreed_types")

    /** The key the clipboard consent is written under. */
    val readClipboardPermissionKey = clipboardPermissionKey

    private val stores = HashMap<String, DataStore<Preferences>>()

    /** One store per file: a DataStore must be the only one open on its file. */
    @Synchronized
    fun getDataStore(context: Context): DataStore<Preferences> {
        val file = context.applicationContext.preferencesDataStoreFile("policy_sdk")
        return stores.getOrPut(file.absolutePath) {
            PreferenceDataStoreFactory.create(
                scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            ) { file }
        }
    }
}
