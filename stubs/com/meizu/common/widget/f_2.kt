// Stands in for the phone maker's toast widget: Android's Toast.
package com.meizu.common.widget

import android.content.Context
import android.widget.Toast

object f_2 {
    @JvmStatic
    fun b(context: Context, textRes: Int, duration: Int): Toast = Toast.makeText(context, textRes, duration)
}
