/*
 * Base activity for data-bound MVVM screens. It makes the status bar transparent with light mode,
 * runs ARouter field injection, and registers with EventBus in onCreate and unregisters in
 * onDestroy, only for concrete classes annotated NeedEventBus. It logs the activity stack on each
 * resume.
 */
package com.norrovex.cm.base.base

import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import com.norrovex.core.base.mvvm.view.BaseFrameActivity
import com.norrovex.core.base.mvvm.vm.BaseViewModel
import com.norrovex.core.base.utils.ActivityStackManager
import event.EventBusUtil
import event.NeedEventBus
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils

abstract class BaseActivity<VB : ViewDataBinding, VM : BaseViewModel> :
  BaseFrameActivity<VB, VM>() {

  override fun initStatusBar() {
    BarUtils.transparentStatusBar(this)
    BarUtils.setStatusBarLightMode(this, true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // ARouter field injection
    ARouter.getInstance().inject(this)
    // javaClass is the runtime subclass, so the annotation is read from it. The same check in
    // onDestroy keeps register and unregister paired.
    if (javaClass.isAnnotationPresent(NeedEventBus::class.java)) {
      EventBusUtil.register(this)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (javaClass.isAnnotationPresent(NeedEventBus::class.java)) {
      EventBusUtil.unregister(this)
    }
  }

  override fun onResume() {
    super.onResume()
    Log.d("ActivityLifecycle", "ActivityStack: ${ActivityStackManager.activityStack}")
  }

}
