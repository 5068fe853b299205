package com.norrovex.easysharelib.bean

/** One upload from the PC, or the sum of all running ones, as the upload notification shows it. */
class UploadInfo {
    var uploadFileName: String = ""
    var fileId: String = ""
    var totalSize: Long = 0L
    var uploadSize: Long = 0L
    /** Bytes per millisecond. */
    var speed: Long = 0L
    var progress: Int = 0
    var isPreAdd: Boolean = false
}
