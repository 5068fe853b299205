/*
 * Adapts IDataReport to the UsageReporter statistics library. init registers the application as
 * PkgType.APP with the app key and with location reporting switched on. The push methods look the
 * reporter up through UsageReporter.getInstance() on each call and do not keep a reference.
 */
package com.ixnelia.common.datareport.impl

import android.app.Application

import com.meizu.statsapp.v3.PkgType
import com.ixnelia.common.datareport.IDataReport

import g3.UsageReportSettings
import g3.UsageReporter

/**
 * Every method forwards to UsageReporter, passing nullable pageName and properties on unchanged.
 */
class MzUsageDataReportImpl : IDataReport {

    companion object {
        /**
         * Key passed to UsageReporter.init to identify this app to the reporting service.
         */
        private const val APP_KEY = "YOUR_APP_KEY"
    }

    override fun init(app: Application) {
        // The settings object is built inline, with reportLocation(true) applied before it is
        // handed to init.
        UsageReporter.init(app, PkgType.APP, APP_KEY, UsageReportSettings().apply { reportLocation(true) })
    }

    override fun pushEvent(eventName: String, pageName: String?, properties: Map<String, String>?) {
        UsageReporter.getInstance().onEvent(eventName, pageName, properties)
    }

    override fun pushEventRealTime(eventName: String, pageName: String?, properties: Map<String, String>?) {
        UsageReporter.getInstance().onEventRealTime(eventName, pageName, properties)
    }
    
    override fun pushPageStart(pageName: String) {
        UsageReporter.getInstance().onPageStart(pageName)
    }

    override fun pushPageStop(pageName: String) {
        UsageReporter.getInstance().onPageStop(pageName)
    }
}
