/*
 * Formats upload progress as "done/total speed/S", each amount in 1024-based units.
 */
package com.norrovex.easysharelib.helper

import android.content.Context

import com.norrovex.easysharelib.bean.UploadInfo

object UploadProgressDataHelper {
    fun calculateProgress(context: Context, result: UploadInfo): String {
        // Speed is multiplied by 1000 before it is formatted.
        return calculateSingle(result.uploadSize) + "/" + calculateSingle(result.totalSize) + " " + calculateSingle(
            result.speed * 1000
        ) + "/S"
    }

    /**
     * Picks the unit in steps of 1024: bytes and KB with no decimals, M with one, G with two. For
     * example, 1536 gives "2KB" and 5,000,000 gives "4.8M". String.format uses the default locale,
     * so the decimal mark may be a comma.
     */
    fun calculateSingle(source: Long): String {
        return when {
            source < 1024 -> {
                "${String.format("%.0f", source * 1f)}B"
            }

            source < 1024 * 1024 -> {
                "${String.format("%.0f", (source * 1f / 1024).coerceAtLeast(0.1f))}KB"
            }

            source < 1024 * 1024 * 1024 -> {
                "${String.format("%.1f", (source * 1f / 1024 / 1024).coerceAtLeast(0.1f))}M"
            }

            else -> {
                "${String.format("%.2f", (source * 1f / 1024 / 1024 / 1024).coerceAtLeast(0.1f))}G"
            }
        }
    }
}
