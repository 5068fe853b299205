/*
 * Base data-bound MVVM fragment whose Int-keyed view cache is emptied in onDestroyView, so no
 * views outlive their destroyed hierarchy.
 */
package com.norrovex.cm.base.base

import android.view.View
import androidx.databinding.ViewDataBinding
import com.norrovex.core.base.mvvm.view.BaseFrameFragment
import com.norrovex.core.base.mvvm.vm.BaseViewModel

abstract class BaseFragment<VB : ViewDataBinding, VM : BaseViewModel> :
  BaseFrameFragment<VB, VM>(){


  var viewIdCache: MutableMap<Int, View> = mutableMapOf()

  override fun onDestroyView() {
    super.onDestroyView()
    viewIdCache.clear()
  }

}
