package com.meizu.flyme.policy.sdk.util

import androidx.datastore.preferences.core.edit
import com.meizu.flyme.policy.sdk.PolicySdk
import com.meizu.flyme.policy.sdk.clipboardPermissionKey
import com.meizu.flyme.policy.sdk.dataStore
import com.meizu.flyme.policy.sdk.savePolicyCategoryVersion
import kotlinx.coroutines.Job

/** The clipboard-read consent, kept in the SDK's data store (read back by readClipboardPermissionCoroutine). */
object ReadClipboardUtils {
    const val READ_CLIPBOARD_PERMISSION_AGREE = 1
    const val READ_CLIPBOARD_PERMISSION_DISAGREE = 0

    /** Stores the consent (agree) or removes it (disagree), in the order the calls come. */
    @JvmStatic
    fun setAgreeReadClipBoard(permission: Int): Job = PolicySdk.launchSerial { context ->
        if (permission == READ_CLIPBOARD_PERMISSION_AGREE) {
            savePolicyCategoryVersion(context)
        } else {
            context.dataStore.edit { it.remove(clipboardPermissionKey) }
        }
    }
}
