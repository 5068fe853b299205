/*
 * Checks two dialog behaviours on a HostActivity built by Robolectric, idling the main looper
 * after show so the dialog's lifecycle runs. The BaseDialog in this package, given 0 for its
 * layout, must close itself and call its window-dismiss listener. The BaseDialog from the base
 * module must take a theme style set before show.
 */
package com.norrovex.easysharelib.ui.base

import android.util.TypedValue
import com.norrovex.cm.base.base.HostActivity
import com.norrovex.cm.base.base.TextBinding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseDialogTest {

  @Test
  fun dialogWithoutLayoutDismissesItselfOnResume() {
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    var dismissed = false
    val dialog = BaseDialog<TextBinding>(activity, 0)
    dialog.setOnWindowDismissListener { dismissed = true }
    dialog.show()
    ShadowLooper.idleMainLooper()
    assertTrue(dismissed)
    assertFalse(dialog.isShowing())
  }

  @Test
  fun themeStyleSetBeforeShowIsTheDialogsTheme() {
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    // This is the BaseDialog from com.norrovex.cm.base.base, not the one in the test's own
    // package.
    val dialog = com.norrovex.cm.base.base.BaseDialog<TextBinding>(activity, 0)
    dialog.themeStyle = android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
    dialog.show()
    ShadowLooper.idleMainLooper()
    val fullscreen = TypedValue()
    dialog.requireDialog().context.theme.resolveAttribute(android.R.attr.windowFullscreen, fullscreen, true)
    // windowFullscreen resolves to nonzero data only when true, which shows the theme reached the
    // dialog's context.
    assertTrue(fullscreen.data != 0)
  }
}
