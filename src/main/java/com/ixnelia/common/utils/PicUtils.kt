/*
 * Converts images for transport. bitmapToBase64 encodes a bitmap as PNG into a single-line Base64
 * string. getBitmap turns a drawable into a bitmap, or null when it cannot. The result of
 * getBitmap can go straight into bitmapToBase64, which returns an empty string for null or
 * recycled input.
 */
package com.ixnelia.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import timber.log.Timber
import java.io.ByteArrayOutputStream

/**
 *Description: 图片转换工具类
 */
object PicUtils {

    fun bitmapToBase64(bitmap: Bitmap?): String {
        if (bitmap == null || bitmap.isRecycled) {
            return ""
        }
        // use closes the stream once encoding finishes, and the quality of 100 has no effect
        // because PNG is lossless.
        return ByteArrayOutputStream().use { byteArrayOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            Base64.encodeToString(
                byteArrayOutputStream.toByteArray(),
                Base64.NO_WRAP
            )
        }
    }

    fun getBitmap(drawable: Drawable): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else if (drawable is AdaptiveIconDrawable) {
                // Non-opaque icons get ARGB_8888 so alpha survives, while opaque ones use RGB_565
                // at 2 bytes per pixel instead of 4.
                val config =
                    if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                // createBitmap throws if an intrinsic size is zero or negative, and the catch
                // below then makes the method return null.
                val iconBitmap =
                    Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        config
                    )
                val canvas = Canvas(iconBitmap)
                drawable.setBounds(0, 0, iconBitmap.width, iconBitmap.height)
                drawable.draw(canvas)
                Timber.d("getBitmap bitmap size: ${iconBitmap.width}x${iconBitmap.height}")
                iconBitmap
            } else {
                // Drawables of any other type are not rendered, so the result is null.
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "getBitmap error")
        }
        return bitmap
    }
}
