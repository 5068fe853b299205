/*
 * Launches UCaptureActivity for a QR scan and hands the text result to a ScanQRListener. The
 * launcher is registered in the constructor, so the helper must be built before the activity
 * reaches STARTED; with a null activity nothing is registered.
 */
package com.norrovex.easysharelib.helper

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.king.zxing.CameraScan
import com.norrovex.easysharelib.listener.ScanQRListener
import com.norrovex.easysharelib.ui.activity.UCaptureActivity

class ScanQRCodeHelper(private val activity: FragmentActivity?) {

    private var barcodeLauncher: ActivityResultLauncher<Intent>? = null
    private var listener: ScanQRListener? = null

    init {
        barcodeLauncher = activity?.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val resultCode = result.resultCode
            // Results other than RESULT_OK, such as the user backing out, produce no listener
            // call. An OK result with no text is reported as a failure with ERROR_CODE_FAIL.
            if (resultCode == Activity.RESULT_OK) {
                val intent = result.data
                val scanResult = intent?.getStringExtra(CameraScan.SCAN_RESULT)
                if (TextUtils.isEmpty(scanResult)) {
                    listener?.onFail(
                        Throwable("cancel"), ERROR_CODE_FAIL
                    )
                } else {
                    listener?.onSuccess(scanResult)
                }
            }
        }
    }

    /**
     * The listener is read only when a result arrives, so it can be set after construction as long
     * as that happens before the scan returns.
     */
    fun setScanQRListener(listener: ScanQRListener) {
        this.listener = listener
    }

    fun startScan() {
        val intent = Intent(activity, UCaptureActivity::class.java)
        barcodeLauncher?.launch(intent)
    }

    companion object {
        const val ERROR_CODE_FAIL: Int = 0
        const val ERROR_CODE_ILLEGAL: Int = 1
        private const val TAG = "ScanQRCodeHelper"
    }
}
