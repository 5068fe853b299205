/*
 * View model exposing LiveData that the screen observes: title text and title visibility (visible
 * by default), a scan result, a main-entry report string, and a disconnect flag that starts false.
 */
package com.norrovex.easysharelib.viewmodel

import androidx.lifecycle.MutableLiveData

import com.norrovex.core.base.mvvm.vm.BaseViewModel
import com.norrovex.easysharelib.bean.ScanResult

class MainViewModel : BaseViewModel() {

    var titleName = MutableLiveData<String>()

    var scanResult = MutableLiveData<ScanResult>()

    var reportEnterMain = MutableLiveData<String>()

    var titleVisible = MutableLiveData(true)

    var disConnect = MutableLiveData(false)

    fun hideTitle() {
        titleVisible.value = false
    }

    /**
     * The name is set before visibility, so it is already updated when the title turns visible.
     * hideTitle leaves the old text in place.
     */
    fun showTitle(titleName: String) {
        this.titleName.value = titleName
        titleVisible.value = true
    }
}
