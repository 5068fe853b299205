/*
 * Drives the privacy-policy consent flow on top of the policy SDK. checkNewPolicy asks the SDK
 * whether the accepted policy is the newest; when the user must re-authorise, it opens the
 * re-grant dialog, whose answer goes to a PermissionCheckerCallback. requestPermissionsSdk shows
 * the first consent dialog. Its body comes from getCustomTerms and carries two tappable links.
 * Both dialogs are cached in fields and reused until the matching destroy method dismisses and
 * clears them, while progress flags are written to the "permission" store in StarryKV.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.meizu.flyme.policy.sdk.PolicySdk
import com.meizu.flyme.policy.sdk.dialog.PolicyPermissionDialogBuilder
import com.meizu.flyme.policy.sdk.util.PolicySdkToolsUtils
import com.norrovex.core.base.utils.ApplicationUtils
import com.norrovex.easysharelib.R
import com.ixnelia.common.kv.StarryKV
import com.ixnelia.common.utils.DeviceModelUtils

import flyme.support.v7.app.AlertDialog

import logging.Logger

//单例模式
class PermissionChecker {

    /**
     * Cached first consent dialog. requestPermissionsSdk builds it once and keeps it, with the
     * activity and callback it was built with, until destroyOneDialog clears it.
     */
    private var oneDialog: AlertDialog? = null
    /**
     * Cached re-grant dialog, handled the same way as oneDialog through showReGrantDialog and
     * destroyReGrantDialog.
     */
    private var reGrantDialog: AlertDialog? = null

    /**
     * The factory lambda ignores its Context argument, so each instance starts with no cached
     * dialogs; the constants are keys in the "permission" StarryKV store.
     */
    companion object : singleton.SingletonHolder<PermissionChecker, Context>({ PermissionChecker() }) {
        const val CHECK_NEW_POLICY = "check_new_policy"
        const val TWO_DIALOG_SHOW = "two_dialog_show"
        const val CAMERA_GROUP = "camera_group"
    }

    /**
     * The SDK answers asynchronously in the lambda. The callback is reached only through the
     * re-grant dialog, so it is never called when the policy is current, when the check fails, or
     * when starting the check throws, which is printed and swallowed.
     */
    fun checkNewPolicy(activity: FragmentActivity, callback: PermissionCheckerCallback) {
        try {
            PolicySdk.checkNewestPolicy(
                activity, true, PolicySdkToolsUtils.getLanguage(), "pp"
            ) {
                // A code of 0 means the check completed; any other code is only logged.
                if (it.code == 0) {
                    //检查用户隐私政策更新结果
                    Logger.log(
                        this,
                        "checkNewestPolicy  policySdkResultBean=" + it.policyNewest + " " + it.policyRegrantFlag + " " + it.policyNewestPath
                    )
                    // Records that a check completed, whether or not re-grant is needed.
                    StarryKV.putBoolean("permission", CHECK_NEW_POLICY, true)
                    // Re-grant is asked only when the accepted policy is not the newest and the
                    // SDK flags that consent must be given again.
                    if (!it.policyNewest && it.policyRegrantFlag) {
                        // Dialogs must be created on the UI thread, and the SDK result may arrive
                        // on another thread, so the dialog is posted there.
                        ApplicationUtils.runOnUiThread {
                            showReGrantDialog(
                                activity, callback
                            )
                        }
                    }
                } else {
                    Logger.log(this, "errorcode = " + it.code)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the dialog body from main_protocol_illustrate by swapping the placeholder "a#" for
     * the privacy title and "b#" for the permission title, then turning each swapped-in title into
     * a link. Both placeholders must be present, or indexOf yields -1 and setSpan throws. Example:
     * "Read a# and b#" with "Privacy" and "Permissions" gives start 5 and end 12, then start2 17
     * and end2 28 over "Read Privacy and Permissions".
     */
    private fun getCustomTerms(activity: FragmentActivity): CharSequence {
        val builder = SpannableStringBuilder()
        val privacyStr = activity.resources.getString(R.string.main_protocol_subtitle_privacy)
        val illustrateStr = activity.resources.getString(R.string.main_protocol_illustrate)
        val start = illustrateStr.indexOf("a#", 0, false)
        val end = start + privacyStr.length
        val value = illustrateStr.replace("a#", privacyStr, false)
        val permissionStr = activity.resources.getString(R.string.main_protocol_subtitle_permission)
        // start2 is searched in value, where "a#" is already replaced, so it already reflects that
        // length change.
        val start2 = value.indexOf("b#", 0, false)
        val end2 = start2 + permissionStr.length
        builder.append(value.replace("b#", permissionStr, false))

        // Opens the privacy policy page in whichever app handles ACTION_VIEW for the link.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://policy.example/pack/cdnresource/pc/pc_interconnected_privacy.html"
                        )
                    )
                )
            }

            // Drops the link underline and picks the link colour by a device-model check.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (DeviceModelUtils.isPolestarDevice()) {
                    ds.color = activity.getColor(com.meizu.colorthemes.R.color.fd_sys_color_primary_polestar)
                } else {
                    ds.color = activity.getColor(R.color.main_color_clicked_text)
                }
            }
        }

        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the end of the link join the span,
        // but not text inserted at its start.
        builder.setSpan(
            clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // Opens the SDK's permission screen with app-specific titles and three rows: camera,
        // location and message.
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bannerTitle =
                    activity.getString(com.meizu.flyme.policy.sdk.R.string.policy_sdk_permission_usage_instructions)
                val headTitle =
                    activity.getString(R.string.app_name) + " " + bannerTitle
                val listHeadTitle =
                    activity.getString(com.meizu.flyme.policy.sdk.R.string.policy_sdk_permission_apply_necessary)
                // permissionTitle and permissionInstruction are parallel arrays; entry i of one
                // pairs with entry i of the other, so their order must match.
                val permissionTitle = arrayOf(
                    activity.resources.getString(R.string.main_protocol_dialog_content_camera),
                    activity.resources.getString(R.string.main_protocol_dialog_content_location),
                    activity.resources.getString(R.string.main_protocol_dialog_content_message)
                )
                val permissionInstruction = arrayOf(
                    activity.resources.getString(R.string.main_protocol_dialog_content_camera_sub),
                    activity.resources.getString(R.string.main_protocol_dialog_content_location_sub),
                    activity.resources.getString(R.string.main_protocol_dialog_content_message_sub)
                )
                val intent = Intent()
                intent.putExtra("banner_title", bannerTitle)
                intent.putExtra("head_title", headTitle)
                intent.putExtra("list_head_title", listHeadTitle)
                intent.putExtra("permission_key", permissionTitle)
                intent.putExtra("permission_summary", permissionInstruction)
                PolicySdk.showPermissionActivity(activity, intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (DeviceModelUtils.isPolestarDevice()) {
                    ds.color = activity.getColor(com.meizu.colorthemes.R.color.fd_sys_color_primary_polestar)
                } else {
                    ds.color = activity.getColor(R.color.main_color_clicked_text)
                }
            }
        }

        builder.setSpan(
            clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return builder
    }

    /**
     * Dismisses and forgets the cached dialog, so the next requestPermissionsSdk builds a fresh
     * one with its new activity and callback.
     */
    fun destroyOneDialog() {
        if (oneDialog != null) {
            oneDialog?.dismiss()
            oneDialog = null
        }
    }

    fun destroyReGrantDialog() {
        if (reGrantDialog != null) {
            reGrantDialog?.dismiss()
            reGrantDialog = null
        }
    }

    /**
     * Reuses the cached dialog if one exists, so the activity and callback passed here take effect
     * only on the first call after a destroy. Errors are printed and swallowed.
     */
    fun requestPermissionsSdk(
        activity: FragmentActivity, callback: PolicyPermissionDialogBuilder.OnPermissionClickListener?
    ) {
        try {
            val titleStr = activity.resources.getString(R.string.main_toolbar_title)
            val customTerms = getCustomTerms(activity)
            if (oneDialog == null) {
                oneDialog = PolicySdk.showCustomPolicyDialogRecord(
                    activity,
                    false,
                    null,
                    null,
                    titleStr,
                    "",
                    customTerms ?: "",
                    arrayOf("pp"),
                    "",
                    callback
                )
            }
            // Shows only when the dialog is not already visible, so repeated calls do not stack.
            if (oneDialog?.isShowing == false) {
                oneDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * TWO_DIALOG_SHOW stays true while the dialog is up. It returns to false when the user
     * answers, or when building or showing throws.
     */
    fun showReGrantDialog(
        activity: FragmentActivity, callback: PermissionCheckerCallback
    ) {
        try {
            val positive = activity.resources.getString(R.string.authorize_again)
            val negative = activity.resources.getString(R.string.main_policy_info)
            if (reGrantDialog == null) {
                reGrantDialog = PolicySdk.showReGrantDialog(
                    activity, true, "", false, true, positive, negative, "pp",
                    object : PolicyPermissionDialogBuilder.OnPermissionClickListener {
                        // Clears the flag before calling the callback, so it is already false when
                        // the caller reacts.
                        override fun onPermissionClick(dialog: DialogInterface?, alwaysDeny: Boolean, allow: Boolean) {
                            Logger.log(this, "showReGrantDialog allow==$allow")
                            dialog?.dismiss()
                            StarryKV.putBoolean("permission", TWO_DIALOG_SHOW, false)
                            callback.onCheckResult(allow)
                        }
                    }
                )
            }
            StarryKV.putBoolean("permission", TWO_DIALOG_SHOW, true)
            if (reGrantDialog?.isShowing == false) {
                reGrantDialog?.show()
            }
        } catch (e: Exception) {
            StarryKV.putBoolean("permission", TWO_DIALOG_SHOW, false)
        }
    }

}
