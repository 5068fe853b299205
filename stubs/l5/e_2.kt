// Stands in for the phone maker's options menu: the Android menu plus its optional-icons switch.
package l5

import android.annotation.SuppressLint
import android.view.Menu
import androidx.appcompat.view.menu.MenuBuilder

class e_2(private val menu: Menu) : Menu by menu {

    @SuppressLint("RestrictedApi")
    override fun setOptionalIconsVisible(visible: Boolean) {
        (menu as? MenuBuilder)?.setOptionalIconsVisible(visible)
    }
}
