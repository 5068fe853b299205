// Stands in for the phone maker's support-library AppCompatActivity: AndroidX's AppCompatActivity
// with the maker's menu hook onOptionsMenuCreated and its night-mode hook.
package flyme.support.v7.app

import android.view.Menu

open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity() {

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
