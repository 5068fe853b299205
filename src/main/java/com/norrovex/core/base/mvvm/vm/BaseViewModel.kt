package com.norrovex.core.base.mvvm.vm

import androidx.lifecycle.ViewModel

/**
 * The view model that the frame screens create for themselves through ViewModelProvider, so each
 * subclass needs a constructor without arguments.
 */
open class BaseViewModel : ViewModel()
