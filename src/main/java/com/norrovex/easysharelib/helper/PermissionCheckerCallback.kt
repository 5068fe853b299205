/*
 * Receives whether the user allowed the policy re-grant dialog.
 */
package com.norrovex.easysharelib.helper

interface PermissionCheckerCallback {
    fun onCheckResult(granted: Boolean)
}
