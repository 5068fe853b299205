/*
 * Reports whether the system navigation bar is hidden by adding a 1x1 overlay window and reading
 * navigation-bar visibility from the window insets that window receives. start stores the outgoing
 * consumer and then, on the main thread, builds the overlay and observes the LiveData. Each value
 * the LiveData delivers becomes a JSON command passed to that consumer. stop removes the overlay
 * and the observer, also on the main thread, so start and stop take effect in the order they were
 * called.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger
import com.google.gson.JsonObject
import java.util.function.Consumer

class NavigationBarWatcher(private val context: Context): Extension(context), Observer<Boolean> {

    /**
     * Main-looper handler: addView, the insets listener and observeForever all run on the main
     * thread, so start and stop post their work here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Because this starts at false, observeForever delivers false at once, before the real state
     * that create posts arrives, so the consumer first gets "false".
     */
    private val _isNavigationBarHidden = MutableLiveData<Boolean>(false)
    val isNavigationBarHidden: LiveData<Boolean> = _isNavigationBarHidden
    private var overlayView : View? = null
    private var consumer: Consumer<WebSocketCommand>? = null
    private var windowManager :WindowManager? = null

    private fun create(){
        try {
            // Any exception during setup, such as the overlay window failing to be added, is
            // caught below and only logged, and the LiveData keeps its last value.
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Invisible 1x1 overlay, only used to receive window insets
            val layerParams = WindowManager.LayoutParams(
                1,
                1,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSPARENT
            )

            val view = View(context).apply {
                setBackgroundColor(Color.TRANSPARENT)
            }
            // Kept in a field before addView so that destroy can detach and remove the same view.
            overlayView = view

            windowManager?.addView(view, layerParams)
            // Posting defers the read until the view is attached to its window, when root insets
            // can be non-null.
            view.post {
                val windowInsets = ViewCompat.getRootWindowInsets(view)
                if (windowInsets != null) {
                    val isHidden = !windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())
                    _isNavigationBarHidden.postValue(isHidden)
                    Logger.d("Initial navigation bar state: hidden=$isHidden")
                } else {
                    Logger.e("Failed to get initial window insets")
                    // Missing insets are reported as a visible bar.
                    _isNavigationBarHidden.postValue(false)
                }
            }

            // Runs again each time the overlay's insets change, which is how later show/hide
            // switches are caught.
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                val isHidden = !insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                // LiveData notifies observers on every post, even with an equal value, so this
                // check stops repeated inset passes from resending the same state.
                if (_isNavigationBarHidden.value != isHidden) {
                    _isNavigationBarHidden.postValue(isHidden)
                    Logger.d("Navigation bar visibility changed: hidden=$isHidden")
                }
                // Insets are returned unchanged, not consumed.
                insets
            }

            Logger.d("NavigationBarWatcher created successfully")
        }catch (e: Exception){
            Logger.e(e, "Failed to create NavigationBarWatcher")
        }
    }

    private fun destroy(){
        try {
            overlayView?.let {
                // The listener is cleared before the view is removed, so no further inset callback
                // can post a value.
                ViewCompat.setOnApplyWindowInsetsListener(it, null)
            }
            overlayView?.let { windowManager?.removeView(it) }
            overlayView = null
            windowManager = null
            Logger.d("NavigationBarWatcher destroyed successfully")
        } catch (e: Exception) {
            Logger.e(e, "Failed to destroy NavigationBarWatcher")
        }
    }

    companion object{
        const val IS_HIDDEN = "is_hidden"
        const val NAVIGATION_BAR_HIDE_CHANGED = "navigation_bar_hide_changed"
    }

    /**
     * Each delivered value becomes one command; with no consumer it is dropped.
     */
    override fun onChanged(value: Boolean) {
        Logger.d("onChanged ${IS_HIDDEN}="+value)
        // The Boolean is sent as the string "true" or "false", not as a JSON boolean.
        consumer?.accept(NavBarHideChangeCommand(value.toString()))
    }

    override fun start(outConsumer: Consumer<WebSocketCommand>) {
        Logger.d("start")
        consumer = outConsumer
        // create runs before observeForever in the same task, so the initial false is delivered
        // before create's posted value.
        mainHandler.post {
            create()
            isNavigationBarHidden.observeForever(this)
        }
    }

    override fun stop() {
        Logger.d("stop")
        mainHandler.post {
            destroy()
            isNavigationBarHidden.removeObserver(this)
        }
    }

    /**
     * Builds, for example, {"action":"navigation_bar_hide_changed","is_hidden":"true"}.
     */
    class NavBarHideChangeCommand(val param: String): WebSocketCommand {
        override fun buildMessage(): String {
            return JsonObject().apply {
                addProperty(NotificationHelper.ACTION, NAVIGATION_BAR_HIDE_CHANGED)
                addProperty(IS_HIDDEN, param)
            }.toString()
        }

    }

}
