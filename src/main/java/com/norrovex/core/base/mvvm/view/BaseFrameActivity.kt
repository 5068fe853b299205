package com.norrovex.core.base.mvvm.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.norrovex.core.base.mvvm.vm.BaseViewModel

/**
 * An activity whose content is its binding VB and whose state lives in its view model VM; both
 * are taken from the subclass's type arguments.
 */
abstract class BaseFrameActivity<VB : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {

  lateinit var mBinding: VB

  lateinit var mViewModel: VM

  /** Called before the content is set. */
  open fun initStatusBar() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initStatusBar()
    mBinding = frameTypeArgument(ViewDataBinding::class.java).inflateBinding(layoutInflater, null)
      as VB
    setContentView(mBinding.root)
    mBinding.lifecycleOwner = this
    mViewModel = ViewModelProvider(this).get(frameTypeArgument(BaseViewModel::class.java)) as VM
  }
}
