/*
 * Wraps the shared base dialog so it can be built from an activity and layout id, and dismisses
 * itself on resume whenever no layout id was set.
 */
package com.norrovex.easysharelib.ui.base

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

class BaseDialog<B : ViewDataBinding> : com.norrovex.cm.base.base.BaseDialog<B> {

    constructor() : super()
    constructor(activity: FragmentActivity, @LayoutRes layoutId: Int) : this() {
        mActivity = activity
        mLayoutId = layoutId
    }


    override fun onResume() {
        super.onResume()
        // Nothing to show without a layout
        if (mLayoutId == 0) {
            dismiss()
        }
    }
}
