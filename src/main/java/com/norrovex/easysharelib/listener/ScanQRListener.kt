package com.norrovex.easysharelib.listener

/** The QR scanner's answer. */
interface ScanQRListener {
    fun onSuccess(result: String?)

    fun onFail(error: Throwable, code: Int)
}
