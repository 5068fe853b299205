package com.norrovex.core.base.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrovex.core.base.mvvm.vm.BaseViewModel

/**
 * A fragment whose view is its binding VB, bound to the view's lifecycle, and whose state lives in
 * its own view model VM; both are taken from the subclass's type arguments.
 */
abstract class BaseFrameFragment<VB : ViewDataBinding, VM : BaseViewModel> : Fragment() {

  lateinit var mBinding: VB

  lateinit var mViewModel: VM

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mViewModel = ViewModelProvider(this).get(frameTypeArgument(BaseViewModel::class.java)) as VM
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    mBinding = frameTypeArgument(ViewDataBinding::class.java).inflateBinding(inflater, container)
      as VB
    return mBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mBinding.lifecycleOwner = viewLifecycleOwner
  }
}
