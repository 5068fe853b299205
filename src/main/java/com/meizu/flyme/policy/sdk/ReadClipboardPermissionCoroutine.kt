/*
 * Reads the saved clipboard-read permission from PolicyDataStore once and falls back to
 * READ_CLIPBOARD_PERMISSION_DISAGREE when nothing is stored.
 */
package com.meizu.flyme.policy.sdk

import android.content.Context
import com.meizu.flyme.policy.sdk.util.ReadClipboardUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 获取用户读取剪切板权限，未保存时视为不同意
 */
internal suspend fun CoroutineScope.readClipboardPermissionCoroutine(
    context: Context
): Int {
    val authFlow = PolicyDataStore.getDataStore(context).data
    // first() takes one snapshot and then stops collecting, so later changes are not followed.
    val permission: Int? = ClipboardPermissionFlow(authFlow).first()
    return permission ?: ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_DISAGREE
}
