/*
 * Stores the clipboard-read agreement value under clipboardPermissionKey in DataStore; an
 * exception from the edit is logged and not rethrown, so callers see no failure.
 */
package com.meizu.flyme.policy.sdk

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.meizu.flyme.policy.sdk.util.PolicySdkLogUtils
import com.meizu.flyme.policy.sdk.util.ReadClipboardUtils

suspend fun savePolicyCategoryVersion(context: Context) {
    try {
        context.dataStore.edit {
            it[clipboardPermissionKey] = ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_AGREE
        }
    } catch (e: Exception) {
        PolicySdkLogUtils.e("savePolicyCategoryVersion", "error =$e ")
    }
}
