package com.ixnelia.common.datareport.impl

import android.app.Application

import com.meizu.statsapp.v3.PkgType
import com.ixnelia.common.datareport.IDataReport

import g3.c_2
import g3.d_2

/**
 * Every method forwards to d_2, passing nullable pageName and properties on unchanged.
 */
class MzUsageDataReportImpl : IDataReport {

    companion object {
        private const val APP_KEY = "YOUR_APP_KEY"
    }

    override fun init(app: Application) {
        // Registration uses PkgType.APP and APP_KEY together with the settings built inline.
        d_2.b(app, PkgType.APP, APP_KEY, c_2().apply { a(true) })
    }

    override fun pushEvent(eventName: String, pageName: String?, properties: Map<String, String>?) {
        d_2.a().d(eventName, pageName, properties)
    }

    override fun pushEventRealTime(eventName: String, pageName: String?, properties: Map<String, String>?) {
        d_2.a().e(eventName, pageName, properties)
    }
    
    override fun pushPageStart(pageName: String) {
        d_2.a().g(pageName)
    }

    override fun pushPageStop(pageName: String) {
        d_2.a().h(pageName)
    }
}
