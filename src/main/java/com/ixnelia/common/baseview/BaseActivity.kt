/*
 * Base activity for the app's screens. On creation it switches to a PoleStar theme and PoleStar
 * action-bar drawables on devices that DeviceModelUtils flags, turns on the up arrow, and sets the
 * status-bar mode from night mode. Pressing home finishes the activity. A subclass must call
 * setOptionsMenu with a menu resource before the menu is built, because onOptionsMenuCreated
 * inflates that id into the menu it captures and turns on item icons.
 */
package com.ixnelia.common.baseview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder

import com.blankj.utilcode.util.BarUtils
import com.meizu.colorthemes.R
import com.ixnelia.common.utils.DeviceModelUtils

import flyme.support.v7.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    private var mMenuId: Int? = null
    private lateinit var mMenu: Menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DeviceModelUtils.apply {
            if (isPolestarDevice()) {
                setTheme(R.style.Theme_Flyme_AppCompat_Light_Color_PoleStar)
                supportActionBar?.setHomeAsUpIndicator(
                    AppCompatResources.getDrawable(
                        this@BaseActivity,
                        com.meizu.colorthemes.`R$drawable`.mz_titlebar_ic_back_light_polestar
                    )
                )
                supportActionBar?.setBackgroundDrawable(
                    AppCompatResources.getDrawable(
                        this@BaseActivity,
                        com.meizu.colorthemes.`R$drawable`.mz_titlebar_background_bottom_white_polestar
                    )
                )
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Light status-bar mode is requested only when night mode is off: day mode passes true and
        // night mode passes false.
        BarUtils.setStatusBarLightMode(this, !DeviceModelUtils.isNightModeEnabled(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returning true here stops the home press from reaching super, so the only effect is
            // finishing this activity.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("RestrictedApi")
    override fun onOptionsMenuCreated(menu: Menu) {
        super.onOptionsMenuCreated(menu)
        (menu as? MenuBuilder)?.setOptionalIconsVisible(true)
        // Keeps the menu in mMenu before inflation uses it.
        mMenu = menu
        // If setOptionsMenu was never called, nothing is inflated and the menu keeps only what
        // super added. A later setOptionsMenu call stores the id but does not inflate it by
        // itself.
        if (mMenuId != null) {
            menuInflater.inflate(mMenuId!!, mMenu)
        }
    }

    fun setOptionsMenu(menuId: Int) {
        mMenuId = menuId
    }

    fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun mzNightModeUseOf(): Int {
        return 0
    }

}
