/*
 * Builds and tracks the connection dialogs shown over one activity, and shows a success toast.
 * Four show methods share the single connCommonDialog slot and dismiss whatever it held before
 * showing their own dialog. The connect-failure and scan-failure dialogs each have their own field
 * and replace only their own earlier instance. A lifecycle observer calls release when the
 * activity stops, which dismisses every tracked dialog and clears all three fields. Show calls
 * made after that build fresh dialogs.
 */
package com.norrovex.easysharelib.helper

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import com.meizu.colorthemes.R.color
import com.norrovex.easysharelib.R
import com.ixnelia.common.utils.DeviceModelUtils
import flyme.support.v7.app.AlertDialog

/**
 * @className: ConnDialogHelper
 * description: 创建可重用的配置弹窗
 */
class ConnDialogHelper(private val activity: FragmentActivity) {

    // 高亮按钮颜色
    private var highLightButtonColor = if (DeviceModelUtils.isPolestarDevice()) {
        // Chosen once at construction from the device model and passed unchanged to every
        // highlightButton call below.
        3
    } else {
        1
    }

    // 连接相关的通用弹窗
    private var connCommonDialog: AlertDialog? = null
    // 连接失败弹窗
    private var connFailDialog: AlertDialog? = null

    // 扫码连接失败弹窗
    private var scanQRFailDialog: AlertDialog? = null

    /**
     * Ties the helper to the activity lifecycle: each onStop dismisses all tracked dialogs, so
     * none are left showing while the activity is stopped.
     */
    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                this@ConnDialogHelper.release()
            }
        })
    }

    /**
     * Called by the connecting, disconnect, open-Wi-Fi, notification-read and connect-failure
     * dialogs, so showing any of them closes the dialog held in connCommonDialog. Clearing the
     * field keeps release from dismissing a dialog that is already gone.
     */
    private fun cancelCommonDialog() {
        connCommonDialog?.dismiss()
        connCommonDialog = null
    }

    private fun makeDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
    }

    private fun setButtonColor(btnId: IntArray, dialog: AlertDialog?) {
        btnId.forEach {
            if (DeviceModelUtils.isPolestarDevice() && dialog != null) {
                dialog.getButton(it)?.setTextColor(activity.getColor(color.fd_sys_color_primary_polestar))
            }
        }
    }


    /**
     * Public, and also run from onStop. If connFailDialog is still showing, dismissing it fires
     * its dismiss listener, so that dialog's runnable runs here too.
     */
    fun release() {
        Logger.i("release")
        connFailDialog?.dismiss()
        connFailDialog = null
        scanQRFailDialog?.dismiss()
        scanQRFailDialog = null
        cancelCommonDialog()
    }

    // 展示连接成功
    fun showConnSuccessToast() {
        Toast.makeText(activity, R.string.main_conn_toast_success_text, Toast.LENGTH_SHORT).show()
    }

    // 展示连接失败弹窗
    fun showConnectFailDialog(runnable: Runnable?, title: String?): AlertDialog? {
        cancelCommonDialog()
        // A null or empty title falls back to the default failure title; for example, "" shows
        // main_connect_fail_dialog_title.
        val realTitle = if (TextUtils.isEmpty(title))
            activity.getString(R.string.main_connect_fail_dialog_title)
        else
            title
        // If an earlier failure dialog is still showing, dismissing it runs its own dismiss
        // listener, so the previous caller's runnable fires before this dialog appears.
        connFailDialog?.dismiss()
        // Unlike the scan failure dialog, the confirm button here only dismisses; runnable is
        // handed to the separate dismiss listener instead.
        connFailDialog = makeDialogBuilder().setTitle(realTitle)
            .setPositiveButton(R.string.main_dialog_sure) { dialog, _ ->
                dialog.dismiss()
            }.setOnDismissListener { runnable?.run() }
            .highlightButton(DialogInterface.BUTTON_POSITIVE, highLightButtonColor).show()
        return connFailDialog
    }

    // 展示扫码失败弹窗
    fun showScanQRFailDialog(runnable: Runnable?): AlertDialog? {
        // Does not call cancelCommonDialog, so this dialog can appear while a common dialog is
        // still showing. A scan failure dialog still showing is replaced.
        scanQRFailDialog?.dismiss()
        scanQRFailDialog = makeDialogBuilder().setTitle(R.string.main_scan_fail_dialog_title)
            .setMessage(R.string.main_conn_fail_dialog_content_3)
            .setPositiveButton(R.string.main_dialog_sure) { dialog, _ ->
                dialog.dismiss()
                // Runs only from the sure button; a dismissal by release or by a newer scan
                // failure dialog skips it.
                runnable?.run()
            }.highlightButton(DialogInterface.BUTTON_POSITIVE, highLightButtonColor).show()

        return scanQRFailDialog
    }

    // 展示远端连接中
    fun showConnectingDialog(runnable: Runnable?): AlertDialog? {
        cancelCommonDialog()
        // Has no buttons, so it stays until another common dialog, the connect-failure dialog or
        // release closes it.
        connCommonDialog = makeDialogBuilder().setTitle(R.string.main_connecting_dialog_title)
            .setMessage(R.string.main_connecting_dialog_content)
            .show()
        return connCommonDialog
    }

    // 展示断开连接
    fun showDisconnectDialog(runnable: Runnable?) {
        cancelCommonDialog()
        connCommonDialog = makeDialogBuilder().setTitle(R.string.main_disconnect_dialog_title)
            .setMessage(R.string.main_disconnect_dialog_content)
            .setPositiveButton(R.string.main_disconnect_dialog_confirm) { dialog, _ ->
                dialog.dismiss()
                // Only the confirm button runs the callback; cancel just closes the dialog.
                runnable?.run()
            }
            .setNegativeButton(R.string.main_common_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .highlightButton(DialogInterface.BUTTON_POSITIVE, highLightButtonColor).show()
    }

    // 展示开启Wifi的弹窗
    fun showOpenWifiDialog() {
        cancelCommonDialog()
        connCommonDialog = makeDialogBuilder().setTitle(R.string.main_open_wifi_dialog_title)
            .setMessage(R.string.main_open_wifi_dialog_content)
            .setNegativeButton(R.string.main_common_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(R.string.main_open_dialog_confirm) { _, _ ->
                val intent = Intent("android.settings.WIFI_SETTINGS")
                intent.putExtra("start_windowmode", true)
                // Launches the system Wi-Fi settings screen through the activity, using the
                // standard Wi-Fi settings action.
                activity.startActivity(intent)
            }
            .highlightButton(DialogInterface.BUTTON_POSITIVE, highLightButtonColor).show()
    }

    // 展示开启通知读取弹窗
    fun showReadNotifDialog(
        onClickPositiveButton: Runnable?,
    ) {
        // The positive button only forwards to the caller's callback; any follow-up such as
        // opening a settings screen is left to the caller.
        cancelCommonDialog()
        connCommonDialog = makeDialogBuilder()
            .setTitle(R.string.main_open_notification_read_dialog_title)
            .setMessage(R.string.main_open_notification_read_dialog_content)
            .setNegativeButton(R.string.main_common_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(R.string.main_open_dialog_confirm) { _, _ ->
                onClickPositiveButton?.run()
            }
            .highlightButton(DialogInterface.BUTTON_POSITIVE, highLightButtonColor).show()
    }


    companion object {
        private const val TAG = "ConnDialogHelper"
    }

}
