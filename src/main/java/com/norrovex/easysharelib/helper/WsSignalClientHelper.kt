/*
 * Connects to a remote WebSocket signaling server as this device and sends a peer the details
 * needed to reach local services. init stores the listener, builds the local HTTP and signaling
 * URLs from the device's Wi-Fi or hotspot IP, then creates and connects the client. send only
 * works once that client reports open, and close drops the client. Incoming messages are decoded
 * in two layers, and only the offline and not-same-LAN actions reach the listener, both as errors.
 */
package com.norrovex.easysharelib.helper

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import logging.Logger
import com.alibaba.fastjson2.JSONException
import com.alibaba.fastjson2.JSONObject
import com.google.gson.Gson
import com.norrovex.easysharelib.bean.WebSocketMessage
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.listener.WebSocketListener
import com.ixnelia.webcast.signal.client.WebSocketClientListener
import com.ixnelia.webcast.signal.client.WebSocketSignalClient
import com.ixnelia.webcast.signal.server.SignalMessage
import com.ixnelia.webcast.util.NetworkUtils
import com.ixnelia.webcast.util.ScreenUtils
import java.net.URI
import org.java_websocket.exceptions.WebsocketNotConnectedException

/**
 * @Description 连接信令辅助工具
 */
class WsSignalClientHelper(private val context: Context) {

    // 本机http服务地址
    private var localHttpserverUrl: String? = null

    // 本机信令服务地址
    private var localSignalServerUrl: String? = null
    /**
     * Replaced by the device's ANDROID_ID whenever a client is created; the ID is also appended to
     * the connection URL as a query parameter.
     */
    private var userId = "androidClient"

    private var wsSignalClient: WebSocketSignalClient? = null
    private var webSocketListener: WebSocketListener? = null

    private fun createWsSignalClient(): WebSocketSignalClient? {
        userId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The shared debug flag picks the gray endpoint and is read at creation, so changing it
        // later affects only the next client.
        val baseUrl = if (isWebDebugOpen) GRAY_WS_BASE_URL else WEBSOCKET_BASE_URL
        val url = "$baseUrl?userId=$userId"
        Logger.i("createWsSignalClient url : $url, isWebDebugOpen $isWebDebugOpen")

        val client = WebSocketSignalClient(URI(url), userId, Handler(Looper.getMainLooper()), 5000)

        client.setWebSocketClientListener(object : WebSocketClientListener {
            override fun onOpen() {
                Logger.i("WebSocketSignalClient onOpen")
                webSocketListener?.onOpen()
            }

            override fun onClose() {
                Logger.i("WebSocketSignalClient onClose")
                webSocketListener?.onClose()
            }

            override fun onMessage(message: String?) {
                // The outer SignalMessage carries the sender and a content string, which is itself
                // JSON that Gson decodes into WebSocketMessage; a missing content or sender drops
                // the message.
                val signalMessage = SignalMessage.parseObject(message)
                val content = signalMessage?.content
                val sender = signalMessage?.sender
                if (content == null || sender == null) {
                    Logger.d("content or sender is empty!")
                    return
                }

                val webSocketMessage = Gson().fromJson(content, WebSocketMessage::class.java)
                Logger.i("$content $webSocketMessage")
                // 处理对端 websocket client 退出
                if (OFFLINE == webSocketMessage?.action) {
                    webSocketListener?.onError(ERR_CODE_REMOTE_CLIENT_OFFLINE, ERROR_REMOTE_OFFLINE)
                    return
                }
                try {
                    // Reports code 1 with no message text; any other action is ignored.
                    if (webSocketMessage?.action == ERROR_NO_SAME_LAN) {
                        webSocketListener?.onError(ERROR_CODE_NO_SAME_LAN, null)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, e.toString())
                }
            }
        })
        return client
    }

    /**
     * Builds the tellMyId payload: targetId, action, url and signal set to the local server URLs,
     * plus screen width and height. Account and device fields are added only when the scan result
     * manager marks the target as a PC. A null token, an empty account id or missing icon bytes
     * each leave their key out.
     */
    private fun getConnectInfo(targetId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("targetId", targetId)
            jsonObject.put("action", "tellMyId")
            jsonObject.put("url", localHttpserverUrl)
            jsonObject.put("signal", localSignalServerUrl)
            jsonObject.put("width", ScreenUtils.getScreenWidth(context))
            jsonObject.put("height", ScreenUtils.getScreenHeight(context))
            jsonObject.put("app_version", 1008008)
            if (ScanResultManager.getInstance().isPc) {
                FlymeAccountMonitor.getInstance(context).getCurrentToken()?.let {
                    jsonObject.put("flymeToken", it)
                }
                FlymeAccountMonitor.getInstance(context).getAccountId().let {
                    if (it.isNotEmpty()) jsonObject.put("accountId", it)
                }
                FlymeAccountMonitor.getInstance(context).getAccountInfo()?.let {
                    jsonObject.put("accountNickName", it.nickName)
                    // NO_WRAP keeps the encoded icon on one line, without the line breaks that the
                    // default flags insert.
                    it.iconBytes?.let { iconBytes ->
                        val base64Icon = Base64.encodeToString(iconBytes, Base64.NO_WRAP)
                        jsonObject.put("accountIcon", base64Icon)
                    }
                }
                jsonObject.put(
                    "deviceModel",
                    Settings.Secure.getString(context.contentResolver, "meizu_device_name")
                )
                jsonObject.put("productModel", Build.MODEL)
            }
            if (isWebDebugOpen)
                jsonObject.put("open_debug", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    private fun getLocalIpAddress(): String? {
        // Prefers the WLAN address and uses the soft AP address only when the first lookup returns
        // null, so a device acting as a hotspot advertises its hotspot IP.
        return NetworkUtils.getWlanIpAddress() ?: NetworkUtils.getSoftApIpAddress()
    }


    /**
     * Nulling the client makes later send calls log not ready until init connects a new one.
     */
    fun close(){
        Logger.i("close")
        wsSignalClient?.close()
        wsSignalClient = null
    }

    fun init(httpServerPort: Int, signalServerPort: Int, listener: WebSocketListener?) {
        Logger.i("init")
        webSocketListener = listener
        // The local URLs are assigned before connect(): its onOpen sends them through send().
        Logger.infoFor(TAG, "init ap addr :" + NetworkUtils.getWlanIpAddress() + " waln addr :" + NetworkUtils.getSoftApIpAddress())
        localHttpserverUrl = "http://" + getLocalIpAddress() + ":" + httpServerPort
        localSignalServerUrl = "ws://" + getLocalIpAddress() + ":" + signalServerPort + "/starryshare"
        wsSignalClient = createWsSignalClient()
        wsSignalClient?.connect()
    }

    fun send(remoteId:String) {
        Logger.i("send : $remoteId-${wsSignalClient?.isOpen}")
        // A null isOpen (no client) and a false isOpen both stop here.
        if (wsSignalClient?.isOpen != true){
            Logger.e(TAG, "signal server is not ready")
            return
        }
        try {
            wsSignalClient?.sendMsg(remoteId, getConnectInfo(remoteId))
        } catch (e: WebsocketNotConnectedException) {
            Logger.e(TAG, "sendMessage: $e")
        }
    }

    companion object {

        var WEBSOCKET_BASE_URL = "wss://socket.signal-service.example/socket"
        val GRAY_WS_BASE_URL = "wss://socket-gray.signal-service.example/socket"
        /**
         * Shared by every instance; it selects the endpoint when a client is created and adds
         * open_debug to each payload.
         */
        var isWebDebugOpen = false
        private const val TAG = "WsSignalClientHelper"

        // websocket error code, websocket is an remote client is offline
        const val ERR_CODE_REMOTE_CLIENT_OFFLINE = -5
        const val ERROR_CODE_NET_EXCEPTION = 0
        const val ERROR_CODE_NO_SAME_LAN = 1

        // remoteClient ---"action":"offline"---> myClient
        private const val OFFLINE = "offline"
        private const val ERROR_NO_SAME_LAN = "notSameLAN"
        private const val SERVER_SENDER = "server"
        private const val ERROR_REMOTE_OFFLINE = "remote client offline"
    }

}
