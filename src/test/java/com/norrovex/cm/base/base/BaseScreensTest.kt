/*
 * Checks what the base activity, fragment, dialog fragment and dialog do for their subclasses,
 * using small screens built on TextBinding and CounterViewModel. Each test builds a screen through
 * Robolectric, then checks the bound view, its lifecycle owner and the view model. It then tears
 * the screen down to see what goes with it: the EventBus registration, the view cache, or the
 * dismiss listeners.
 */
package com.norrovex.cm.base.base

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.norrovex.cm.base.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

  @Before
  fun initRouter() {
    // ARouter is initialised with the test application before each test, ahead of any screen being
    // built.
    ARouter.init(RuntimeEnvironment.getApplication())
  }

  @Test
  fun activitySetsUpBindingViewModelStatusBarAndEventBus() {
    val controller = Robolectric.buildActivity(EventActivity::class.java).setup()
    val activity = controller.get()
    val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
    // The content view is the binding's root, the TextView from TextBinding.inflate, and the
    // activity is its lifecycle owner.
    assertSame(activity.mBinding.root, content!!.getChildAt(0))
    assertEquals("bound", (activity.mBinding.root as TextView).text)
    assertSame(activity, activity.mBinding.lifecycleOwner)
    // ViewModelProvider returns the instance already held in the activity's store, so getting the
    // same object shows that mViewModel was stored there.
    assertSame(ViewModelProvider(activity)[CounterViewModel::class.java], activity.mViewModel)
    assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
    assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    // EventActivity carries NeedEventBus and is registered by now. A posted String reaches onEvent
    // on the posting thread before post returns.
    EventBus.getDefault().post("hello")
    assertEquals("hello", activity.received)

    controller.pause().stop().destroy()
    assertFalse(EventBus.getDefault().isRegistered(activity))
  }

  @Test
  fun fragmentAndDialogFragmentBindTheirViewsAndDropTheViewCacheWithTheView() {
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val fragment = TextFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    assertSame(fragment.mBinding.root, fragment.view)
    // The fragment binds to its view lifecycle, not to itself, so observers stop along with the
    // view.
    assertSame(fragment.viewLifecycleOwner, fragment.mBinding.lifecycleOwner)
    assertSame(ViewModelProvider(fragment)[CounterViewModel::class.java], fragment.mViewModel)
    // Detaching destroys the view, which also clears the cache, so no stale view is kept.
    fragment.viewIdCache[1] = fragment.requireView()
    activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
    assertTrue(fragment.viewIdCache.isEmpty())

    val dialog = TextDialogFragment()
    dialog.show(activity.supportFragmentManager, "text")
    // show commits the fragment asynchronously, so the looper is idled before the dialog is
    // checked.
    ShadowLooper.idleMainLooper()
    assertTrue(dialog.dialog!!.isShowing)
    assertEquals("bound", (dialog.mBinding.root as TextView).text)
    assertSame(dialog.viewLifecycleOwner, dialog.mBinding.lifecycleOwner)
    dialog.viewIdCache[1] = dialog.requireView()
    dialog.dismiss()
    ShadowLooper.idleMainLooper()
    assertTrue(dialog.viewIdCache.isEmpty())
  }

  @Test
  fun dialogTakesGravityAnimationSizeAndTellsItsDismissListeners() {
    val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    val dismissed = mutableListOf<String>()
    // Width MATCH_PARENT passes through unchanged, while the height of 100 is scaled by density,
    // for example 200 px at density 2. Bottom gravity selects the bottom animation style.
    val dialog = BaseDialog<TextBinding>(activity, 0).apply {
      mGravity = Gravity.BOTTOM
      mWidth = WindowManager.LayoutParams.MATCH_PARENT
      mHeight = 100
      mDimAmount = 0.3f
      onDismiss = android.content.DialogInterface.OnDismissListener { dismissed += "dialog" }
      setOnWindowDismissListener { dismissed += "window:" + isShowing() }
    }
    dialog.show()
    ShadowLooper.idleMainLooper()
    assertTrue(dialog.isShowing())
    val attributes = dialog.dialog!!.window!!.attributes
    assertEquals(Gravity.BOTTOM, attributes.gravity)
    assertEquals(R.style.cm_base_dialog_BottomAnimation, attributes.windowAnimations)
    assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width)
    assertEquals((100 * activity.resources.displayMetrics.density).toInt(), attributes.height)
    assertEquals(0.3f, attributes.dimAmount, 0f)

    dialog.dismiss()
    ShadowLooper.idleMainLooper()
    // The dialog's own listener runs first, and the window listener runs after it, when the dialog
    // already reads as not showing.
    assertEquals(listOf("dialog", "window:false"), dismissed)
    assertFalse(dialog.isShowing())
  }
}
