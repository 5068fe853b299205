/*
 * Process-wide facade that forwards every reporting call unchanged to an IDataReport created in
 * init, here MzUsageDataReportImpl. init must run first, because any push before it throws
 * UninitializedPropertyAccessException from the lateinit field.
 */
package com.ixnelia.common.datareport

import android.app.Application

import com.ixnelia.common.datareport.impl.MzUsageDataReportImpl

object StarryDataReport : IDataReport {

    private lateinit var dataReport: IDataReport

    /**
     * Calling init again replaces the delegate with a fresh instance and runs its init again.
     */
    override fun init(app: Application) {
        dataReport = MzUsageDataReportImpl()
        dataReport.init(app)
    }

    override fun pushEvent(eventName: String, pageName: String?, properties: Map<String, String>?) {
        dataReport.pushEvent(eventName, pageName, properties)
    }

    override fun pushEventRealTime(eventName: String, pageName: String?, properties: Map<String, String>?) {
        dataReport.pushEventRealTime(eventName, pageName, properties)
    }

    override fun pushPageStart(pageName: String) {
        dataReport.pushPageStart(pageName)
    }

    override fun pushPageStop(pageName: String) {
        dataReport.pushPageStop(pageName)
    }
}
