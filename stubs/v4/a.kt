// Stands in for the phone maker's status-bar helper: dark status-bar icons on or off.
package v4

import android.app.Activity
import android.view.View

object a {
    @JvmStatic
    fun a(activity: Activity, darkIcons: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (darkIcons) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
