package com.norrovex.core.base.mvvm.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The class given for a type parameter bounded by [bound] somewhere up the screen's class
 * hierarchy, e.g. MyBinding for `MyActivity : BaseActivity<MyBinding, MyViewModel>()`.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.frameTypeArgument(bound: Class<T>): Class<T> {
  var type: Type? = javaClass.genericSuperclass
  while (type != null) {
    val raw = if (type is ParameterizedType) {
      type.actualTypeArguments.firstOrNull { it is Class<*> && bound.isAssignableFrom(it) }
        ?.let { return it as Class<T> }
      type.rawType as Class<*>
    } else {
      type as Class<*>
    }
    type = raw.genericSuperclass
  }
  throw IllegalStateException("${javaClass.name} names no ${bound.simpleName} type argument")
}

/** Inflates the binding class through its static `inflate(LayoutInflater, ViewGroup, boolean)`. */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewDataBinding> Class<VB>.inflateBinding(
  inflater: LayoutInflater,
  parent: ViewGroup?
): VB = getMethod(
  "inflate",
  LayoutInflater::class.java,
  ViewGroup::class.java,
  Boolean::class.javaPrimitiveType
).invoke(null, inflater, parent, false) as VB
