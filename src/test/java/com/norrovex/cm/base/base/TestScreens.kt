/*
 * Gives the base-class tests small concrete screens: a hand-made data binding, a view model, an
 * activity that listens on EventBus, a plain host activity, and a fragment and dialog fragment.
 * The screens pass only TextBinding and CounterViewModel as type arguments. The tests still find
 * the bound text and the view model on them, so the base classes build both from those arguments.
 */
package com.norrovex.cm.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.norrovex.core.base.mvvm.vm.BaseViewModel
import event.NeedEventBus
import org.greenrobot.eventbus.Subscribe

/** A binding as the data-binding compiler writes them: a root view and a static inflate. */
class TextBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
  /**
   * inflate ignores parent and attachToParent and returns a new, unattached TextView, so the
   * caller places it.
   */
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
      TextBinding(TextView(inflater.context).apply { text = "bound" })
  }

  /**
   * With no variables or observed fields, each binding hook does nothing and reports no change.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
  override fun setVariable(variableId: Int, value: Any?) = false
  override fun executeBindings() {}
  override fun invalidateAll() {}
  override fun hasPendingBindings() = false
}

class CounterViewModel : BaseViewModel() {
  val count = MutableLiveData(0)
}

@NeedEventBus
class EventActivity : BaseActivity<TextBinding, CounterViewModel>() {
  var received: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate, so the AppCompat base already sees it when the
    // window is created.
    setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    super.onCreate(savedInstanceState)
  }

  @Subscribe
  fun onEvent(event: String) {
    received = event
  }
}

class HostActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    super.onCreate(savedInstanceState)
  }
}

class TextFragment : BaseFragment<TextBinding, CounterViewModel>()

class TextDialogFragment : BaseDialogFragment<TextBinding, CounterViewModel>()
