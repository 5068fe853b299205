package com.norrovex.easysharelib.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.CaptureActivity
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.databinding.EasyshareActivityCaptureBinding

/**
 * The QR scanner: zxing-lite's CaptureActivity over a CameraX preview in
 * easyshare_activity_capture. A scanned text goes back as the result under CameraScan.SCAN_RESULT;
 * the close button cancels.
 */
class UCaptureActivity : CaptureActivity() {

    private lateinit var binding: EasyshareActivityCaptureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = EasyshareActivityCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        binding.ivClose.setOnClickListener { finish() }
    }

    /** The layout is set from the binding above, not by CaptureActivity. */
    override fun isContentView(layoutId: Int): Boolean = false

    override fun getPreviewViewId(): Int = R.id.previewView

    override fun getViewfinderViewId(): Int = R.id.viewfinderView

    override fun getFlashlightId(): Int = 0

    override fun onScanResultCallback(result: Result): Boolean {
        setResult(Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, result.text))
        finish()
        return true
    }
}
