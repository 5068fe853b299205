/*
 * Passes ConnectionManager's callbacks on to any number of registered screen listeners and keeps
 * the service in the foreground while a session exists. A start intent without a known action
 * posts the connecting notification. If a remote id is present and no manager is running, it also
 * creates an UploaderHandler and a ConnectionManager wired to it. The notification's taps come
 * back as start intents, and onStartCommand handles them before anything else. createConnState
 * takes a snapshot of the connected flag, the pending error and the stored device id. onDestroy
 * releases the manager, the uploader and the listeners, in that order.
 */
package com.norrovex.easysharelib.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.bean.ConnState
import com.norrovex.easysharelib.connect.ConnectionManager
import com.norrovex.easysharelib.helper.ConnDeviceManager
import com.norrovex.easysharelib.helper.UploaderHandler
import com.norrovex.easysharelib.listener.ConnectionListener
import com.norrovex.easysharelib.listener.ConnectionServiceListener
import com.norrovex.easysharelib.ui.activity.MainActivity
import logging.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the connection to the PC while the screen comes and goes. Started with the PC's id in the
 * "remoteId" extra it starts ConnectionManager (the phone's servers and the relay), and bound it
 * tells the screen what happens through ConnectionServiceListener. While connected it shows its
 * notification, whose close button ends the connection.
 */
class ConnectionService : Service() {

    /**
     * onBind returns this, so a client in the same process can call the service's methods
     * directly.
     */
    inner class ServiceBinder : Binder() {
        val service: ConnectionService
            get() = this@ConnectionService
    }

    private val binder = ServiceBinder()
    /**
     * Copy-on-write, so a listener can register or remove itself while forEach is walking the
     * list.
     */
    private val listeners = CopyOnWriteArrayList<ConnectionServiceListener>()
    private var connectionManager: ConnectionManager? = null
    private var uploaderHandler: UploaderHandler? = null
    /**
     * True from onConnected until a disconnect, an error, a close or the notification's close. It
     * gates readNotifPermissionChange and feeds createConnState.
     */
    private var connected = false
    /**
     * Marks an error that arrived while no screen was registered. The next screen to register sees
     * it through onConnectionInit, and registering clears it.
     */
    private var pendingException = false

    /** Set when the screen was opened from the connection notification; the screen reads and clears it. */
    var ntMainClickEd = false

    private val connectionListener = object : ConnectionListener {
        override fun onConnectInit() {
            listeners.forEach { it.onConnectionStart() }
        }

        override fun onConnected() {
            connected = true
            // The device id is saved before the listeners run, so a listener that reads
            // createConnState inside onConnectionSuccess already sees it.
            ConnDeviceManager.getInstance(this@ConnectionService).saveConnClientDeviceId()
            // Posts under the same id as the connecting notification, replacing it with the one
            // that has the close button.
            startForeground(NOTIFICATION_ID, connectedNotification())
            listeners.forEach { it.onConnectionSuccess() }
        }

        override fun onDisConnected(code: Int, showDialog: Boolean) {
            connected = false
            listeners.forEach { it.onConnectionDis(showDialog, code) }
        }

        override fun onError(code: Int, message: String?) {
            connected = false
            // Checked before the loop, because with no listener the failure would otherwise reach
            // no one.
            if (listeners.isEmpty()) pendingException = true
            listeners.forEach { it.onConnectionFail(code, message) }
        }

        override fun onRtcConnected() {
            Logger.i("ConnectionService onRtcConnected")
        }

        override fun onRtcDisconnected() {
            Logger.i("ConnectionService onRtcDisconnected")
        }

        override fun onClose() {
            connected = false
            // The device id is cleared before closeConn, so any state queried afterwards shows no
            // connected device.
            ConnDeviceManager.getInstance(this@ConnectionService).clearDeviceId()
            listeners.forEach { it.closeConn() }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // Reached from the close button's PendingIntent. The manager is set to null before
            // stopSelf, so onDestroy finds nothing to disconnect a second time.
            ACTION_CLOSE -> {
                Logger.i("ConnectionService close from notification")
                connectionManager?.disConnection()
                connectionManager = null
                connected = false
                listeners.forEach { it.closeConn() }
                stopSelf()
                return START_NOT_STICKY
            }
            ACTION_OPEN_MAIN -> {
                ntMainClickEd = true
                // Reached by tapping either notification. FLAG_ACTIVITY_NEW_TASK is required when
                // starting an activity from a service.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return START_NOT_STICKY
            }
        }
        val remoteId = intent?.getStringExtra("remoteId")
        Logger.i("ConnectionService onStartCommand remoteId: $remoteId")
        // Every start without a known action posts the connecting notification under the shared
        // id, replacing whatever that id showed before.
        startForeground(NOTIFICATION_ID, connectingNotification())
        // A new session starts only when the id is non-empty and either no manager exists or the
        // existing one reports that it has not started.
        if (!TextUtils.isEmpty(remoteId) && connectionManager?.alreadyStart() != true) {
            // The uploader is kept in a field so onDestroy can release it. Its upload and
            // pre-upload listeners are handed to init before start.
            val uploader = UploaderHandler(this).also { uploaderHandler = it }
            connectionManager = ConnectionManager(this).apply {
                init(connectionListener, uploader.getUploadListener(), uploader.getPreUploadListener())
                start()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Logger.i("ConnectionService onDestroy")
        connectionManager?.disConnection()
        connectionManager = null
        uploaderHandler?.release()
        uploaderHandler = null
        listeners.clear()
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    fun registerConnectionServiceListener(listener: ConnectionServiceListener) {
        // A duplicate registration is not added again, but the current state is still sent on
        // every call.
        if (!listeners.contains(listener)) listeners.add(listener)
        listener.onConnectionInit(createConnState())
        // Cleared after onConnectionInit, so only the snapshot taken for this registration carries
        // the pending error.
        pendingException = false
    }

    fun removeConnectionServiceListener(listener: ConnectionServiceListener) {
        listeners.remove(listener)
    }

    fun createConnState(): ConnState = ConnState(
        rtcConnected = connected,
        hasPendingException = pendingException,
        connedClientDeviceId = ConnDeviceManager.getInstance(this).connClientDeviceId
    )

    /** Notification access changed: the PC is told while connected. */
    fun readNotifPermissionChange() {
        // Dropped while not connected, so a permission change made before the link is up is never
        // sent.
        if (connected) connectionManager?.onReadNotifPermissionChange()
    }

    private fun channel(): String {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists only updates its name, so this can run on
        // every notification build.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.main_conn_succ_notification_title), NotificationManager.IMPORTANCE_LOW)
        )
        return CHANNEL_ID
    }

    /**
     * Request codes are 1 for open and 2 for close. Their differing actions also keep the two
     * PendingIntents distinct.
     */
    private fun servicePendingIntent(action: String, requestCode: Int): PendingIntent = PendingIntent.getService(
        this, requestCode, Intent(this, ConnectionService::class.java).setAction(action), PendingIntent.FLAG_IMMUTABLE
    )

    private fun connectingNotification(): Notification = NotificationCompat.Builder(this, channel())
        .setSmallIcon(R.drawable.main_notification_small_icon)
        .setContentTitle(getString(R.string.main_connecting_dialog_title))
        .setContentIntent(servicePendingIntent(ACTION_OPEN_MAIN, 1))
        .setOngoing(true)
        .build()

    private fun connectedNotification(): Notification {
        // One close PendingIntent serves the close view in both the collapsed and the expanded
        // layouts.
        val close = servicePendingIntent(ACTION_CLOSE, 2)
        val small = RemoteViews(packageName, R.layout.easyshare_notification_conn)
        small.setOnClickPendingIntent(R.id.tv_close_conn, close)
        val expanded = RemoteViews(packageName, R.layout.easyshare_notification_expand_conn)
        expanded.setOnClickPendingIntent(R.id.tv_close_conn, close)
        return NotificationCompat.Builder(this, channel())
            .setSmallIcon(R.drawable.main_notification_small_icon)
            .setContentTitle(getString(R.string.main_conn_succ_notification_title))
            .setContentText(getString(R.string.main_conn_notification_content))
            .setCustomContentView(small)
            .setCustomBigContentView(expanded)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setContentIntent(servicePendingIntent(ACTION_OPEN_MAIN, 1))
            .setOngoing(true)
            .build()
    }

    companion object {
        const val ACTION_CLOSE = "com.norrovex.easysharelib.action.CLOSE_CONN"
        const val ACTION_OPEN_MAIN = "com.norrovex.easysharelib.action.OPEN_MAIN"
        private const val CHANNEL_ID = "connection"
        private const val NOTIFICATION_ID = 1

        /**
         * Kept in the companion, not the instance, so it can be set and read without a bound
         * service. It stays 0 until setDensityDpi runs.
         */
        private var densityDpi = 0

        /** The screen's density, handed to the screen cast. */
        @JvmStatic
        fun setDensityDpi(dpi: Int) {
            densityDpi = dpi
        }

        @JvmStatic
        fun getDensityDpi(): Int = densityDpi
    }
}
