package com.norrovex.easysharelib.bean

import com.google.gson.annotations.SerializedName

/** What the QR code or the deep link names: the PC's id and where the link came from ("pc"). */
data class ScanResult(
    @SerializedName("starryKey") val starryKey: String?,
    @SerializedName("source") val source: String?
)
