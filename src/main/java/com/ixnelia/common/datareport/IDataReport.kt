/*
 * Contract for analytics reporting: a one-time setup with the Application, event reports with an
 * optional page name and optional string properties, and paired calls for entering and leaving a
 * page.
 */
package com.ixnelia.common.datareport

import android.app.Application

interface IDataReport {

    /**
     * 初始化
     */
    fun init(app: Application)

    /**
     * 事件上报
     */
    fun pushEvent(eventName: String, pageName: String?, properties: Map<String, String>?)

    fun pushEventRealTime(eventName: String, pageName: String?, properties: Map<String, String>?)

    /**
     * 进入页面
     */
    fun pushPageStart(pageName: String)

    /**
     * 退出页面
     */
    fun pushPageStop(pageName: String)
}
