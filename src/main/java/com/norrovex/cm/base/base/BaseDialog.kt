/*
 * A DialogFragment configured through public fields that must be set before show(). onCreate
 * applies themeStyle, and onCreateView inflates mLayoutId through data binding and passes the
 * binding to bind. onStart calls initLayoutParams to apply dim, gravity, size, padding and
 * animation to the window. isShow is set by show() and cleared in onDismiss, which also notifies
 * both dismiss listeners.
 */
package com.norrovex.cm.base.base

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norrovex.cm.base.R
import extensions.dp2px
import window.IWindow
import window.OnWindowDismissListener

open class BaseDialog<B : ViewDataBinding> : DialogFragment, IWindow {
  private lateinit var binding: B

  constructor(activity: FragmentActivity, @LayoutRes layoutId: Int) {
    mActivity = activity
    mLayoutId = layoutId
  }

  /**
   * Leaves mActivity null and mLayoutId 0, so show() does nothing and the default view is used
   * until they are assigned.
   */
  constructor()

  var mActivity: FragmentActivity? = null

  @LayoutRes
  var mLayoutId = 0

  /**
   * Called with the new binding each time onCreateView inflates mLayoutId.
   */
  var bind: (B) -> Unit = {}

  @StyleRes
  var themeStyle: Int? = null

  @StyleRes
  var animStyle: Int? = null

  var mDimAmount = 0.5f
  /**
   * 0 means screen width minus mHorizontalMargin.dp2px() on each side, a positive value goes
   * through dp2px, and MATCH_PARENT or WRAP_CONTENT is passed as is. Any other negative value
   * leaves the width unchanged.
   */
  var mWidth = WindowManager.LayoutParams.WRAP_CONTENT
  var mHeight = WindowManager.LayoutParams.WRAP_CONTENT
  var mOutCancel = true
  var mGravity = Gravity.CENTER
  var mPaddingTop = 0
  var mPaddingBottom = 0
  /**
   * Only read when mWidth is 0.
   */
  var mHorizontalMargin = 0

  private var onWindowDismissListener: OnWindowDismissListener? = null

  var onDismiss: DialogInterface.OnDismissListener? = null

  var mTag: String = "default"

  open fun getWindowTag(): String = mTag

  /**
   * init Dialog LayoutParams data
   */
  fun initLayoutParams() {
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val attr = dialog?.window?.attributes
    attr?.dimAmount = mDimAmount

    //animStyle
    if (mGravity != Gravity.NO_GRAVITY) {
      attr?.gravity = mGravity
      when (mGravity) {
        Gravity.START, Gravity.START or Gravity.TOP, Gravity.START or Gravity.BOTTOM, Gravity.BOTTOM -> {
          if (animStyle == null || animStyle == 0) {
            // Stored in the field, so later onStart calls skip choosing again.
            animStyle = R.style.cm_base_dialog_BottomAnimation
          }
        }
        Gravity.TOP -> {
          if (animStyle == null || animStyle == 0) {
            animStyle = R.style.cm_base_dialog_TopAnimation
          }
        }
        Gravity.END, Gravity.END or Gravity.TOP, Gravity.END or Gravity.BOTTOM -> {
          if (animStyle == null || animStyle == 0) {
            animStyle = R.style.cm_base_dialog_RightAnimation
          }
        }
      }
    }

    //width
    if (mWidth == 0) {
      // With widthPixels 1080 and a margin giving 48 from dp2px, the width is 1080 − 96 = 984.
      attr?.width =
        resources.displayMetrics.widthPixels - mHorizontalMargin.dp2px().toInt() * 2
    } else if (mWidth > 0) {
      attr?.width = mWidth.dp2px().toInt()
    } else if (mWidth in listOf(MATCH_PARENT, WRAP_CONTENT) && attr != null) {
      attr.width = mWidth
    }

    // height
    if (mHeight > 0) {
      attr?.height = mHeight.dp2px().toInt()
    } else if (mHeight in listOf(MATCH_PARENT, WRAP_CONTENT) && attr != null) {
      attr.height = mHeight
    }

    // Horizontal padding is always set to 0 here.
    if (mPaddingTop > 0 || mPaddingBottom > 0) {
      dialog?.window?.decorView?.setPadding(
        0,
        mPaddingTop.dp2px().toInt(),
        0,
        mPaddingBottom.dp2px().toInt()
      )
    }

    animStyle?.let {
      dialog?.window?.setWindowAnimations(it)
    }
    // The attributes are written back so the window applies the changed values.
    dialog?.window?.attributes = attr
  }

  /**
   * Set only by show() when mActivity is non-null. The inherited show overloads do not set it.
   */
  private var isShow = false

  open fun isShowing(): Boolean {
    return isShow
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The theme has to be set before the dialog is created, which happens before onCreateView.
    themeStyle?.let {
      setStyle(STYLE_NORMAL, it)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // When mLayoutId is 0 the parent's view is used and binding stays uninitialised.
    return if (mLayoutId > 0) {
      binding = DataBindingUtil.inflate(inflater, mLayoutId, null, false)!!
      bind(binding)
      binding.root
    } else {
      super.onCreateView(inflater, container, savedInstanceState)
    }
  }

  override fun onStart() {
    super.onStart()
    // The dialog window exists by onStart, so dialog?.window is found here. This runs on every
    // start.
    initLayoutParams()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // isCancelable covers both back-press and outside-touch dismissal.
    isCancelable = mOutCancel
  }

  /**
   * Both arguments are ignored, and mActivity is used instead.
   */
  open fun show(activity: Activity?, fragmentManager: FragmentManager?) {
    show()
  }

  fun show(): BaseDialog<B> {
    mActivity?.let {
      // mTag serves as the fragment tag and is what getWindowTag returns.
      show(it.supportFragmentManager, mTag)
      isShow = true
    }
    return this
  }

  override fun setOnWindowDismissListener(dismissListener: OnWindowDismissListener?) {
    onWindowDismissListener = dismissListener
  }

  /**
   * The base dismiss runs first, then the flag is cleared, then onDismiss is called before the
   * window listener.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    isShow = false
    onDismiss?.onDismiss(dialog)
    onWindowDismissListener?.onDismiss()
  }

}
