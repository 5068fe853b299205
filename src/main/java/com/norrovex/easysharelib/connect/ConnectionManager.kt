/*
 * Runs the phone side of a sharing session: an HTTP file server and a WebSocket signalling server
 * are started, and once both report ready, a signalling client is pointed at their ports to send
 * the scanned key. The observable setupState drives setup: each listener callback copies it with
 * one flag changed, and handleSetupStateChanged reacts only when the value actually differs.
 * Timeouts and the delayed release all run on one main-looper Handler, so removeCallbacks calls
 * cancel whatever is pending. init must run before start or any method that uses wsServer, because
 * that lateinit field is assigned only in init.
 */
package com.norrovex.easysharelib.connect

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper

import app.download.CorsOptionsHandler
import app.download.FileDownloadHandler
import download.InfoHandler
import app.download.StaticFileHandler
import app.download.ThumbnailHandler
import app.download.PreUploadHandler
import app.download.FileUploadHandler
import app.download.PreUploadListener
import app.download.FileUploadListener

import logging.Logger

import com.google.gson.JsonObject
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.helper.CastHelper
import com.norrovex.easysharelib.helper.ClipboardHelper
import com.norrovex.easysharelib.helper.ConnDataHandler
import com.norrovex.easysharelib.helper.ExtensionManager
import com.norrovex.easysharelib.helper.WebSocketCommand
import com.norrovex.easysharelib.helper.WsSignalClientHelper
import com.norrovex.easysharelib.listener.ConnectionListener
import com.norrovex.easysharelib.listener.WebSocketListener
import com.norrovex.easysharelib.service.ConnectionService
import com.norrovex.easysharelib.utils.InputMethodUtils
import com.ixnelia.http.server.ChannelListener
import com.ixnelia.http.server.HandlerFactoryRegistry
import com.ixnelia.http.server.HttpServer
import com.ixnelia.webcast.IWebrtcListener
import com.ixnelia.webcast.WebrtcClient
import com.ixnelia.webcast.config.RtcConfig
import com.ixnelia.webcast.signal.server.SignalMessage
import com.ixnelia.webcast.signal.server.SignalMsgContent
import com.ixnelia.webcast.signal.server.WebSocketServerListener
import com.ixnelia.webcast.signal.server.WebSocketSignalServer

import java.io.File
import java.util.function.Consumer

import kotlin.properties.Delegates

import org.java_websocket.WebSocket
import org.java_websocket.framing.CloseFrame

import org.webrtc.PeerConnection

/**
 * Wait that begins when the signalling client opens and sends the key, and ends when
 * handleConnected cancels it; 12 * 1000L gives 12000 ms, after which connDelayRunnable reports
 * ERROR_CODE_DELAY.
 */
private const val DURATION_CONN_DELAY = 12 * 1000L // 设置服务网络延后时长
private const val ERROR_CODE_DELAY = 10 //连接超时错误code

class ConnectionManager(private val context: Context) {

    private var connectionListener: ConnectionListener? = null
    private lateinit var wsServer: WebSocketSignalServer
    private var httpServer: HttpServer? = null
    private var rtcClient: WebrtcClient? = null
    private var rtcConfig: RtcConfig? = null
    private var wsSignalClientHelper: WsSignalClientHelper? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True when the last WebRTC event was a disconnect; onRemoteClose reads it to choose which
     * code to pass to ConnDataHandler.connDis.
     */
    private var rtcDisConnectedExecuted = false

    /**
     * The old != new check means a copy that changes nothing, such as setting httpServerReady to
     * true a second time, does not run handleSetupStateChanged again.
     */
    var setupState: SetupState by Delegates.observable(
        SetupState()
    ) { _, old, new ->
        if (old != new) {
            handleSetupStateChanged(new)
        }
    }

    private val wsClientListener = object : WebSocketListener {
        override fun onOpen() {
            Logger.i("webSocket on open ${connectionListener},${ScanResultManager.getInstance().currentResult}")
            val result = ScanResultManager.getInstance().currentResult
            val key = result?.starryKey

            // With no key, nothing is sent and no timeout is armed, but onConnectInit still fires.
            if (key != null) {
                // Removing first keeps a single pending timeout if onOpen fires more than once.
                handler.removeCallbacks(connDelayRunnable)
                handler.postDelayed(connDelayRunnable, DURATION_CONN_DELAY)
                wsSignalClientHelper?.send(key)
            }
            connectionListener?.onConnectInit()
        }

        override fun onClose() {
            Logger.i("webSocket on Close $connectionListener")
            connectionListener?.onDisConnected(0, true)
        }

        override fun onError(code: Int, error: String?) {
            Logger.i("webSocket on error $code $error")
            handleConnError(code, error)
        }
    }

    private val webrtcListener = object : IWebrtcListener {
        override fun onRtcConnected() {
            Logger.i("onRtcConnected")
            connectionListener?.onRtcConnected()
            rtcDisConnectedExecuted = false
        }

        override fun onRtcDisconnected() {
            Logger.i("onRtcDisconnected")
            connectionListener?.onRtcDisconnected()
            rtcDisConnectedExecuted = true
        }
    }

    private val channelListener = object : ChannelListener {
        // The url and port are not used here; handleSetupStateChanged reads the port from
        // httpServer later.
        override fun onOpen(url: String?, port: Int) {
            setupState = setupState.copy(httpServerReady = true)
        }

        override fun onClose() {
            Logger.i("httpServer onClose")
        }
    }

    private val wsServerListener = object : WebSocketServerListener {
        override fun onReceiveMessage(conn: WebSocket, message: SignalMessage?) {
            // The warning is logged when the message or its content is null, when parseObject
            // returns null, and also when handleContent yields null, as its else branch does when
            // rtcClient is null.
            message?.takeIf { it.content != null }?.let {
                SignalMsgContent.parseObject(it.content)?.handleContent(it)
            } ?: Logger.w("Received invalid signal message: ${message?.content}")
        }

        override fun onRemoteClose(code: Int, resourceDescriptor: String?, remote: Boolean) {
            // Only GOING_AWAY becomes a remote-client disconnect; every other close code is
            // handled as a network error, so the when below has exactly these two cases.
            val newCode = if (code == CloseFrame.GOING_AWAY) {
                WebrtcClient.ERR_CODE_REMOTE_CLIENT_DISCONNECT
            } else {
                WebrtcClient.ERR_CODE_NETWORK_ERROR
            }
            when (newCode) {
                WebrtcClient.ERR_CODE_REMOTE_CLIENT_DISCONNECT -> {
                    // 测试连接的关闭不作处理
                    if (resourceDescriptor != null && resourceDescriptor.contains("testConnection")) {
                        return
                    }
                    // A remote close reports the code and shows a dialog, while a local close
                    // reports code 0 without one; both schedule releaseRunnable.
                    if (remote) {
                        handleDisconnected(newCode, true)
                        if (rtcDisConnectedExecuted) {
                            //rtc已断开
                            ConnDataHandler.connDis(ConnDataHandler.CODE_CONN_DIS_PC)
                        } else {
                            //ws结束，rtc未结束
                            ConnDataHandler.connDis(ConnDataHandler.CODE_CONN_DIS_OTHER)
                        }
                    } else {
                        handleDisconnected(0, false)
                    }
                }

                WebrtcClient.ERR_CODE_NETWORK_ERROR -> {
                    handleDisconnected(newCode, true)
                }
            }
        }

        override fun onSignalError() {
            // Setup fails only if the server never had a connection; once one has existed, this
            // assigns false, which also clears an earlier true.
            setupState = setupState.copy(setupFailed = !wsServer.hasEverConnected)
            Logger.d("onSignalError setupState: %s", setupState)
        }

        override fun onSignalReady() {
            setupState = setupState.copy(wsServerReady = true)
        }

        override fun onRemoteOpen(resourceDescriptor: String?) {
            when {
                // Only connections whose resource descriptor contains this text count as the
                // session; other opens are ignored.
                resourceDescriptor?.contains("starryshare") == true -> {
                    handleConnected()
                }
            }
        }
    }

    /**
     * peerInfo, notification and clipboard_changed are handled locally, and any other action is
     * passed as the whole message to rtcClient.
     */
    private fun SignalMsgContent.handleContent(msg: SignalMessage) = when (action) {
        "peerInfo" -> PeerInfo.handleMessage(value)
        "notification" -> {
            ExtensionManager.getInstance(context).handleNotification(this)
        }

        "clipboard_changed" -> {
            ExtensionManager.getInstance(context)
                .handleSignalMsgContent(ClipboardHelper::class, this)
        }

        else -> rtcClient?.handleMessage(msg)
    }

    /**
     * Handed to ExtensionManager.start in handleConnected; each command is serialized with
     * buildMessage and sent through the signalling server.
     */
    private val commandConsumer = Consumer<WebSocketCommand> { command ->
        Logger.i("commandConsumer command : %s", command)
        wsServer.sendMsg(command.buildMessage())
    }

    private val connDelayRunnable = Runnable {
        Logger.i("Do connDelayRunnable")
        handleConnError(ERROR_CODE_DELAY, null)
    }

    /**
     * Posted by start with a 10000 ms delay; setting setupFailed routes through
     * handleSetupStateChanged, which reports SETUP_TIMEOUT.
     */
    private val setupTimeoutRunnable = Runnable {
        Logger.d("setup httpserver or websocketServer setupTimeout")
        setupState = setupState.copy(setupFailed = true)
    }

    /**
     * Posted 5000 ms after a disconnect; handleConnected removes it, so a reconnection inside that
     * window skips the close.
     */
    private val releaseRunnable = Runnable {
        Logger.i("Do ReleaseRunnable")
        handleConnClose()
    }


    fun handleSetupStateChanged(setupState: SetupState) {
        Logger.i("handleSetupStateChanged :%s", setupState)
        when {
            // The ready branch is tested first, so when both servers are ready, a setupFailed flag
            // in the same state is not acted on.
            setupState.wsServerReady && setupState.httpServerReady -> {
                handler.removeCallbacks(setupTimeoutRunnable)
                val wsPort = wsServer.port
                // A port of 0 is treated as absent: getHttpPort returning 0 only logs, and the
                // signalling client is not initialised.
                httpServer?.getHttpPort()?.takeIf { it.toInt() != 0 }?.let { httpServerPort ->
                    wsSignalClientHelper?.init(httpServerPort.toInt(), wsPort, wsClientListener)
                } ?: Logger.d("Failed to wsSignalClientHelper init,e : httpServerPort is empty")

            }

            setupState.setupFailed -> {
                Logger.d("setupFailed")
                handler.removeCallbacks(setupTimeoutRunnable)
                // The error is reported first, and then the WebRTC client is released.
                handleConnError(Errors.SETUP_TIMEOUT, "init connect timeout")
                rtcClient?.release()
            }
        }
    }

    private fun handleConnClose() {
        Logger.d("handleConnClose")
        connectionListener?.onClose()
        ExtensionManager.getInstance(context).stop()
        InputMethodUtils.fallbackIme(context)
    }

    /**
     * Unlike handleConnClose, this does not restore the input method.
     */
    private fun handleConnError(errorCode: Int, errorMsg: String?) {
        connectionListener?.onError(errorCode, errorMsg)
        ExtensionManager.getInstance(context).stop()
    }

    /**
     * Only for a PC peer is a peerInfo message sent first; then the signalling client is closed,
     * the pending release and connection timeouts are cancelled, and this app's input method is
     * enabled and selected.
     */
    private fun handleConnected() {
        if (ScanResultManager.getInstance().isPc) {
            val msg = JsonObject()
            msg.addProperty("action", "peerInfo")
            msg.addProperty("peerName", "phone")
            msg.addProperty("peerVersion", 1008008)
            wsServer.sendMsg(msg.toString())
        }
        connectionListener?.onConnected()
        ExtensionManager.getInstance(context).start(commandConsumer)
        ExtensionManager.getInstance(context).sendClipText()
        wsSignalClientHelper?.close()
        handler.removeCallbacks(releaseRunnable)
        handler.removeCallbacks(connDelayRunnable)

        InputMethodUtils.enabledInputMethodToSelf(context.contentResolver)
        InputMethodUtils.switchInputMethod(context)
    }

    private fun handleDisconnected(code: Int, showDialog: Boolean) {
        Logger.i("handleDisconnected")
        connectionListener?.onDisConnected(code, showDialog)
        handler.removeCallbacks(releaseRunnable)
        handler.postDelayed(releaseRunnable, 5000)
    }

    private fun openHttpServer() {
        Logger.i("openHttpServer httpServerOpened : ${httpServer?.isOpened}")
        // Also does nothing when httpServer is null, because both calls go through ?.
        if (httpServer?.isOpened == true) return
        try {
            httpServer?.open(channelListener)
        } catch (e: Exception) {
            Logger.d(TAG, "Failed to openHttpServer: $e")
        }
    }

    private fun openWebRtc() {
        // An existing WebSocket connection is kept, and the server is not started again.
        if (webSocketConnected()) {
            Logger.i("RtcClient is connected")
            return
        }
        // The client is given the server before it starts, so signalling messages already have a
        // handler.
        rtcClient?.init(wsServer)
        wsServer.start()
    }

    fun onReadNotifPermissionChange() {
        val msg = JsonObject()
        msg.addProperty("action", "notification_read_permission_changed")
        wsServer.sendMsg(msg.toString())
    }

    fun alreadyStart(): Boolean {
        return setupState.setupStarted
    }

    /**
     * Clearing connectionListener stops later callbacks from being forwarded;
     * removeCallbacksAndMessages(null) drops every pending timeout and release at once.
     */
    fun disConnection() {
        Logger.i("disConnection")
        httpServer?.close()
        rtcClient?.release()
        try {
            // stop(1000) passes a 1000 ms timeout; only InterruptedException is caught here.
            wsServer.stop(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        wsSignalClientHelper?.close()
        connectionListener = null
        ExtensionManager.getInstance(context).stop()
        InputMethodUtils.fallbackIme(context)
        handler.removeCallbacksAndMessages(null)
    }

    fun init(
        connectionListener: ConnectionListener,
        uploadListener: FileUploadListener?,
        preUploadListener: PreUploadListener?
    ) {
        Logger.i("init")
        this.connectionListener = connectionListener
        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )

        val uploadDir =
            File(downloadDir, context.getString(R.string.upload_dir_name))

        // The port argument is 0; the port actually used is read from wsServer.port once the
        // server is ready.
        wsServer = WebSocketSignalServer(0, wsServerListener)
        // StaticFileHandler's factory goes to the constructor, and each registerHandler call maps
        // an HTTP method and path to a handler factory.
        val registry = HandlerFactoryRegistry(StaticFileHandler.Factory(context))
            .registerHandler("OPTIONS", "*", CorsOptionsHandler.CorsOptionsHandlerFactory())
            .registerHandler("GET", "/info", InfoHandler.Factory(context))
            .registerHandler("GET", "/thumb", ThumbnailHandler.Factory(context))
            .registerHandler("POST", "/download", FileDownloadHandler.Factory())
            .registerHandler("POST", "/upload", FileUploadHandler.Factory(uploadDir, uploadListener))
            .registerHandler("GET", "/preUpload", PreUploadHandler.PreUploadHandlerFactory(preUploadListener))

        // The HTTP server is also given wsServer.
        httpServer = HttpServer(registry, wsServer)
        val natServerList = listOf(
            RtcConfig.NatServer(
                "turn:203.0.113.10:3478?transport=udp",
                "iot", "TURN_PASSWORD"
            ),
            RtcConfig.NatServer(
                "turn:203.0.113.10:3478?transport=tcp",
                "iot", "TURN_PASSWORD"
            ),
            RtcConfig.NatServer("stun:203.0.113.10:3478")
        )
        rtcConfig = RtcConfig().apply {
            setContext(this@ConnectionManager.context)
            setNatServerList(natServerList)
            setVideoWidth(720)
            setVideoHeight(1280)
            setFps(60)
            // 4 * 1024 gives 4096.
            setVideoBitrate(4 * 1024)
            setDensityDpi(ConnectionService.getDensityDpi())
        }
        rtcClient = WebrtcClient(
            rtcConfig, webrtcListener, CastHelper(context)
        )
        wsSignalClientHelper = WsSignalClientHelper(context)
    }


    fun isMirrorOn(): Boolean {
        return rtcClient.isConnected()
    }

    /**
     * A null client counts as not connected; otherwise only the CONNECTED and COMPLETED ICE states
     * count.
     */
    private fun WebrtcClient?.isConnected(): Boolean =
        this != null && (iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED
                || iceConnectionState() == PeerConnection.IceConnectionState.COMPLETED)


    fun rtcDisconnection() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("action", "close_rtc")
        wsServer.sendMsg(jsonObject.toString())
    }


    fun webSocketConnected(): Boolean {
        return wsServer.isConnected
    }

    fun sendMessage(msg: JsonObject) {
        try {
            wsServer.sendMsg(msg.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start() {
        Logger.i("start")
        // Setting setupStarted changes the state and triggers handleSetupStateChanged, which acts
        // only on the ready or failed flags.
        setupState = setupState.copy(setupStarted = true)
        openHttpServer()
        openWebRtc()
        // If the servers do not both report ready within 10000 ms, setupTimeoutRunnable marks
        // setup as failed.
        handler.postDelayed(setupTimeoutRunnable, 10000)
    }

    companion object {
        private const val TAG = "ConnectionManager"

        // 定义错误常量
        private object Errors {
            /**
             * Passed to onError with the message "init connect timeout" when setup fails.
             */
            const val SETUP_TIMEOUT = -4
        }
    }
}
