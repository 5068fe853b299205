/*
 * Checks the upload text. 512 bytes of 1572864 at speed 3 read "512B/1.5M 3KB/S", so sizes scale
 * by 1024 per unit. 2 shl 30 bytes read "2.00G", with two decimals.
 */
package com.norrovex.easysharelib.helper

import com.norrovex.easysharelib.bean.UploadInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The upload notification's text: received and total sizes, and the speed per second. */
@RunWith(RobolectricTestRunner::class)
class UploadProgressDataHelperTest {
    @Test
    fun progressDataGivesSizesAndSpeed() {
        val info = UploadInfo().apply {
            uploadSize = 512
            totalSize = 1572864
            speed = 3
        }
        assertEquals("512B/1.5M 3KB/S", UploadProgressDataHelper.calculateProgress(RuntimeEnvironment.getApplication(), info))
        assertEquals("2.00G", UploadProgressDataHelper.calculateSingle(2L shl 30))
    }
}
