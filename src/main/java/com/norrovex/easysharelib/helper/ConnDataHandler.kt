/*
 * Builds analytics events about PC connections, the settings page, disconnects and file receiving.
 * It hands them to StarryDataReport, either in real time or queued, depending on a system property
 * read once. Connection events need an order: readyConn sets the entry source, startConn stamps
 * the start time and resets the shared map, and connFail or connSuccess adds the result and
 * elapsed seconds before pushing. The other events each build a fresh map.
 */
package com.norrovex.easysharelib.helper

import com.ixnelia.common.datareport.StarryDataReport
import com.ixnelia.common.utils.SystemPropUtils
import logging.Logger

object ConnDataHandler {

    private const val TAG = "ConnDataHandler"

    /**
     * Evaluated once when the object is initialized; a later change to the property has no effect
     * until the process restarts.
     */
    private val REAL_TIME = SystemPropUtils.getProp("ro.easyshare_datareport_realtime") == "true"

    private const val CODE_CONN_RESULT_SUCCESS = "0"

    private const val CODE_CONN_RESULT_FAIL = "1"

    const val CODE_CONN_SOURCE_SETTINGS = "0"

    const val CODE_CONN_SOURCE_SYSTEM_SCAN = "1"

    /**
     * Shared by one connection attempt; startConn clears it, so keys written during an earlier
     * attempt are not carried into the next.
     */
    private val connMap = HashMap<String, String>()

    /**
     * If connFail or connSuccess runs before any startConn, the elapsed time is measured from 0,
     * that is, from the epoch.
     */
    private var startTime: Long = 0L

    private var source: String = CODE_CONN_SOURCE_SETTINGS

    fun readyConn(source: String) {
        Logger.log(TAG, "readyConn source : $source")
        // Kept until the next startConn copies it into the map as connect_road; it also stays in
        // place for later attempts that skip readyConn.
        this.source = source
    }

    fun startConn() {
        Logger.log(TAG, "startConn")
        startTime = System.currentTimeMillis()
        connMap.clear()
        connMap["connect_road"] = source
    }

    fun connFail(reason: String) {
        Logger.log(TAG, "connFail reason : $reason")
        connMap["result_connect_pc"] = CODE_CONN_RESULT_FAIL
        connMap["time_connect_pc"] = calculateConnTime()
        connMap["reson_connect_failed"] = reason
        if (REAL_TIME) {
            StarryDataReport.pushEventRealTime("connect_pc", null, connMap)
        } else {
            StarryDataReport.pushEvent("connect_pc", null, connMap)
        }
    }

    fun connSuccess() {
        val time = calculateConnTime()
        Logger.log(TAG, "connSuccess duration : $time")
        connMap["result_connect_pc"] = CODE_CONN_RESULT_SUCCESS
        connMap["time_connect_pc"] = time
        if (REAL_TIME) {
            StarryDataReport.pushEventRealTime("connect_pc", null, connMap)
        } else {
            StarryDataReport.pushEvent("connect_pc", null, connMap)
        }
    }

    private fun calculateConnTime(): String {
        val elapsed = (System.currentTimeMillis() - startTime)
        Logger.log(TAG, "calculateConnTime : $elapsed")
        // Converts milliseconds to seconds as a Float string; for example, 2500 ms gives "2.5".
        return (elapsed * 1f / 1000).toString()
    }

    // 进入主页
    const val CODE_ENTER_MAIN_SETTINGS = "0"

    const val CODE_ENTER_MAIN_NOTIFICATION = "1"

    const val CODE_ENTER_MAIN_SCAN = "2"

    fun enterMain(source: String) {
        Logger.log(TAG, "enterMain source : $source")
        val map = HashMap<String, String>().apply {
            put("setting_page_road", source)
        }
        if (REAL_TIME) {
            StarryDataReport.pushEventRealTime("expose_setting_page", null, map)
        } else {
            StarryDataReport.pushEvent("expose_setting_page", null, map)
        }
    }

    // 断开连接
    const val CODE_CONN_DIS_PHONE = "0"

    const val CODE_CONN_DIS_PC = "1"

    const val CODE_CONN_DIS_OTHER = "3"

    fun connDis(source: String) {
        Logger.log(TAG, "connDis source : $source")
        val map = HashMap<String, String>().apply {
            put("disconnect_pc_ways", source)
        }
        if (REAL_TIME) {
            StarryDataReport.pushEventRealTime("disconnect_pc", null, map)
        } else {
            StarryDataReport.pushEvent("disconnect_pc", null, map)
        }
    }

    // 接收文件
    fun receiveFileResult(totalCount: Int, successCount: Int) {
        Logger.log(TAG, "receiveFileResult")
        val map = HashMap<String, String>()
        map["receive_ducument_count"] = totalCount.toString()
        map["succcess_receive_ducument_result"] = successCount.toString()
        // The failed count is derived; for example, 5 total and 3 successful report 2 failed, and
        // a success count above the total gives a negative number.
        map["fail_receive_ducument_result"] = (totalCount - successCount).toString()
        if (REAL_TIME) {
            StarryDataReport.pushEventRealTime("receive_ducument", null, map)
        } else {
            StarryDataReport.pushEvent("receive_ducument", null, map)
        }
    }

    // 点击接收文件
    fun clickReceiveFile() {
        Logger.log(TAG, "clickReceiveFile")
        if (REAL_TIME) {
            // Only the event name is reported; no parameter map is attached.
            StarryDataReport.pushEventRealTime("click_receive_ducument", null, null)
        } else {
            StarryDataReport.pushEvent("click_receive_ducument", null, null)
        }
    }

    // 点击接收文件通知
    fun clickReceiveFileNt() {
        Logger.log(TAG, "clickReceiveFileNt")
        if (REAL_TIME) {
            StarryDataReport.pushEventRealTime("click_receive_ducument_notice", null, null)
        } else {
            StarryDataReport.pushEvent("click_receive_ducument_notice", null, null)
        }
    }
}
