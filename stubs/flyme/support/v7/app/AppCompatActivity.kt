// Stands in for the phone maker's support-library AppCompatActivity: AndroidX's AppCompatActivity
// with the maker's action-bar calls (q, k, n, t, as member extensions), its menu hook
// onOptionsMenuCreated and its night-mode hook.
package flyme.support.v7.app

import android.graphics.drawable.Drawable
import android.view.Menu
import androidx.appcompat.app.ActionBar

open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity() {

    /** The back arrow. */
    fun ActionBar.q(indicator: Drawable?) = setHomeAsUpIndicator(indicator)

    /** The bar's background. */
    fun ActionBar.k(background: Drawable?) = setBackgroundDrawable(background)

    /** Shows the back arrow. */
    fun ActionBar.n(showHomeAsUp: Boolean) = setDisplayHomeAsUpEnabled(showHomeAsUp)

    fun ActionBar.t(title: CharSequence?) {
        this.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        onOptionsMenuCreated(menu)
        return true
    }

    /** Called with the options menu once it exists, for the activity to fill. */
    open fun onOptionsMenuCreated(menu: Menu) {}

    /** Which night-mode treatment the activity wants; 0: none. */
    open fun mzNightModeUseOf(): Int = 0
}
