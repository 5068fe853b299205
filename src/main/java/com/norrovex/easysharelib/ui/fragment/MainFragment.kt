/*
 * Drives the main sharing screen, where the user scans a QR code to connect this device to a
 * remote client and sees the connection state. A scan result is parsed into a remote id, checked
 * against the screen lock, Wi-Fi and stored permission flags, and passed to a foreground
 * ConnectionService that the fragment starts and binds. The service reports progress through a
 * listener whose callbacks are posted to a main-thread Handler, so every connection update changes
 * the button text, the state card and the dialogs on the UI thread. The fields `connected`,
 * `remoteId` and `intent` are shared between these paths. `initData` may run only after the view
 * exists, because it observes LiveData with the view lifecycle owner.
 */
package com.norrovex.easysharelib.ui.fragment

import android.app.KeyguardManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.gson.Gson
import com.meizu.colorthemes.R as ThemeR
import com.meizu.flyme.policy.sdk.dialog.PolicyPermissionDialogBuilder
import com.meizu.flyme.policy.sdk.util.ReadClipboardUtils
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.bean.ConnState
import com.norrovex.easysharelib.bean.ScanResult
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.databinding.EasyshareFragmentMainBinding
import com.norrovex.easysharelib.helper.ConnDataHandler
import com.norrovex.easysharelib.helper.ConnDeviceManager
import com.norrovex.easysharelib.helper.ConnDialogHelper
import com.norrovex.easysharelib.helper.FlymeAccountMonitor
import com.norrovex.easysharelib.helper.PermissionChecker
import com.norrovex.easysharelib.helper.PermissionCheckerCallback
import com.norrovex.easysharelib.helper.ScanQRCodeHelper
import com.norrovex.easysharelib.helper.WifiUpdateMonitor
import com.norrovex.easysharelib.helper.WsSignalClientHelper
import com.norrovex.easysharelib.listener.ConnectionServiceListener
import com.norrovex.easysharelib.listener.ScanQRListener
import com.norrovex.easysharelib.listener.WifiUpdateMonitorCallback
import com.norrovex.easysharelib.service.ConnectionService
import com.norrovex.easysharelib.ui.activity.MainActivity
import com.norrovex.easysharelib.utils.ScreenUtils
import com.norrovex.easysharelib.viewmodel.MainViewModel
import com.ixnelia.webcast.WebrtcClient
import com.ixnelia.common.kv.StarryKV
import com.ixnelia.common.utils.DeviceModelUtils
import com.ixnelia.common.utils.FileUtils
import com.ixnelia.common.utils.NotificationUtils
import com.ixnelia.common.utils.SpannableStringUtils
import java.lang.ref.WeakReference

class MainFragment : Fragment() {
    /**
     * Inflated on first access, which is normally `onCreateView`, and then reused; NONE gives no
     * locking, so it must only be touched from the main thread.
     */
    private val mBinding by lazy(LazyThreadSafetyMode.NONE) {
        EasyshareFragmentMainBinding.inflate(layoutInflater)
    }
    /**
     * Shared with the host activity, which passes scan results, disconnect requests and enter-main
     * reports in through it.
     */
    private val mMainViewModel by activityViewModels<MainViewModel>()
    private var scanQRCodeHelper: ScanQRCodeHelper? = null
    private var wifiUpdateMonitor: WifiUpdateMonitor? = null

    private var connDeviceManager: ConnDeviceManager? = null
    private var connDialogHelper: ConnDialogHelper? = null

    private var mKeyguardManager: KeyguardManager? = null

    /**
     * Counts taps on the first instruction line for the hidden debug switch; `clearRunnable`
     * resets it to 0 when no tap comes within one second.
     */
    private var clickCount = 0

    /**
     * Mirrors the service's connection state; it is saved in `onSaveInstanceState` and decides the
     * button text, the card background and whether a new connect is refused.
     */
    private var connected = false
    /**
     * Remote id from the latest scan result that is waiting for the service to be bound;
     * `startConnect` clears it once it has used it.
     */
    private var remoteId: String? = null
    /**
     * The same Intent is used to start, bind and stop ConnectionService; `releaseConn` sets it to
     * null so the next connect builds a new one.
     */
    private var intent: Intent? = null
    /**
     * Weak, so the fragment does not keep the service alive; every use goes through `get()` and
     * may find null.
     */
    private var connectionService: WeakReference<ConnectionService>? = null
    private val handler = ConnMainHandler(this)

    private val clearRunnable = Runnable { clickCount = 0 }

    /**
     * Copies the PC link page address to the clipboard.
     */
    private val copyUrlToClipboard: () -> Unit = {
        try {
            // When the fragment is detached, `context` is null and this cast throws; the catch
            // below logs it instead of crashing.
            val clipboard: ClipboardManager =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Label", URL_LINK_PC)
            clipboard.setPrimaryClip(clip)
        } catch (e: Exception) {
            Logger.e("copyToClipboard , e:" + e.message)
        }
    }

    /**
     * Opens the PC link page in a browser.
     */
    private val jumpToBrowser: () -> Unit = {
        try {
            // BROWSABLE limits the match to activities that can open a web link; if none exists,
            // `startActivity` throws and the error is logged.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(URL_LINK_PC)
            startActivity(intent)
        } catch (e: Exception) {
            Logger.e("jumpToBrowser , e:" + e.message)
        }
    }

    /**
     * Opens the folder that received files are saved to.
     */
    private val jumpToReceivedFilesDir: () -> Unit = {
        Logger.i("FileReceived clicked")
        var path =
            Environment.getExternalStorageDirectory().path + "/Download/" + resources.getString(
                R.string.upload_dir_name
            )
        activity?.also {
            // The last argument is the message shown when no file manager can open the folder.
            FileUtils.openDir(
                path, it,
                getString(R.string.tips_no_file_manager)
            )
        }
        ConnDataHandler.clickReceiveFile()
    }

    /**
     * Keeps the Wi-Fi line and the connect button in step with the Wi-Fi state, in the same way as
     * the other update paths.
     */
    private val wifiUpdateMonitorCallback = object : WifiUpdateMonitorCallback() {
        override fun onWifiDisabled() {
            super.onWifiDisabled()
            Logger.i("onWifiDisabled")
            updateWifiDesc(false, null)
            updateBtnConnect()
        }

        override fun onWifiEnabled(wifiName: String?, apName: String?, isAP: Boolean) {
            super.onWifiEnabled(wifiName, apName, isAP)
            Logger.i("onWifiEnabled : $wifiName")
            updateBtnConnect()
            // When this device is a hotspot and not connected, the Wi-Fi name wins and the hotspot
            // name is only a fallback; for example, wifiName "" with apName "AP1" shows "AP1".
            // Otherwise a hotspot always shows its own name.
            if (isAP && !connected) {
                updateWifiDesc(true, if (TextUtils.isEmpty(wifiName)) apName else wifiName)
            } else {
                updateWifiDesc(true, if (isAP) apName else wifiName)
            }
        }
    }

    private val scanQRListener = object : ScanQRListener {
        override fun onSuccess(result: String?) {
            Logger.i("ScanQR result : $result")
            try {
                // The QR text is expected to be JSON for ScanResult; bad JSON, or a null result
                // that leads to a null dereference, lands in the catch and shows the generic
                // connect-fail dialog.
                val scanResult = Gson().fromJson(result, ScanResult::class.java)
                // Stored in the shared manager before connecting, so other components can read the
                // current scan while the service starts.
                ScanResultManager.getInstance().currentResult = scanResult
                startConnect(scanResult.starryKey)
            } catch (e: Exception) {
                Logger.e(TAG, "inflate scan result,e: $e")
                connDialogHelper?.showConnectFailDialog(
                    null,
                    resources.getString(R.string.main_conn_fail_dialog_content_4)
                )
            }
        }

        override fun onFail(error: Throwable, code: Int) {
            Logger.e(TAG, "ScanQR onFail,e : $error")
            connDialogHelper?.showConnectFailDialog(
                null,
                resources.getString(R.string.main_conn_fail_dialog_content_4)
            )
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.i("onServiceConnected")
            // The cast works only for a binder returned by ConnectionService in the same process.
            val serviceBinder = service as ConnectionService.ServiceBinder
            connectionService = WeakReference<ConnectionService>(serviceBinder.service)
            connectionService?.get()?.registerConnectionServiceListener(serviceListener)
            // Tells the host activity that binding has finished; this assumes the fragment is
            // attached to MainActivity.
            context?.also {
                (it as MainActivity).finishBind()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.i("onServiceDisconnected")
            // A lost binding is treated as a silent disconnect (no dialog, code 0), so the UI goes
            // back to the not-connected state.
            serviceListener.onConnectionDis(false, 0)
            connectionService?.get()?.removeConnectionServiceListener(serviceListener)
        }
    }

    /**
     * Shows the updated-policy consent. Consent stores two_dialog_show as false; refusal stores
     * true and closes the activity, so the re-grant dialog comes up on the next
     * `showPermissionDialog`.
     */
    private fun checkNewPolicy() {
        PermissionChecker.getInstance(context)
            .checkNewPolicy(requireActivity(), object : PermissionCheckerCallback {
                override fun onCheckResult(granted: Boolean) {
                    StarryKV.putBoolean("permission", "two_dialog_show", !granted)
                    if (!granted) {
                        requireActivity().finish()
                    }
                    PermissionChecker.getInstance(context).destroyReGrantDialog()
                }
            })
    }

    /**
     * These callbacks may come from threads other than the main one, so each only posts a message
     * to `handler`, and the UI work happens in `ConnMainHandler`.
     */
    private val serviceListener = object : ConnectionServiceListener {
        override fun closeConn() {
            Logger.i("closeConn")
            releaseConn()
        }

        override fun onConnectionDis(showDialog: Boolean, code: Int) {
            Logger.i("onConnectionDis")
            // only the latest disconnect event is kept and handled after a short delay
            if (handler.hasMessages(MSG_CONN_DIS)) {
                handler.removeMessages(MSG_CONN_DIS)
            }
            val message = handler.obtainMessage(MSG_CONN_DIS)
            message.obj = showDialog
            message.arg1 = code
            handler.sendMessageDelayed(message, 100)
        }

        override fun onConnectionFail(code: Int, message: String?) {
            Logger.i("onConnectionFail")
            // The Int code is boxed into `obj`; the handler casts it back with `msg.obj as Int`.
            handler.obtainMessage(MSG_CONN_FAIL, code).sendToTarget()
        }

        override fun onConnectionInit(connState: ConnState) {
            Logger.i("onConnectionInit : $connState")
            handler.obtainMessage(MSG_CONN_INITIAL, connState).sendToTarget()
        }

        override fun onConnectionStart() {
            Logger.i("onConnectionStart")
            handler.obtainMessage(MSG_CONN_START).sendToTarget()
        }

        override fun onConnectionSuccess() {
            Logger.i("onConnectionSuccess")
            handler.obtainMessage(MSG_CONN_SUCCESS).sendToTarget()
        }
    }

    /**
     * The checks run in order, so a remote-offline code is reported as offline even when Wi-Fi is
     * off, and Wi-Fi being off beats the network-exception and not-same-LAN codes; any other code
     * gets the generic text.
     */
    private fun getErrorTitle(errorCode: Int, fragment: MainFragment): String {
        return if (errorCode == WsSignalClientHelper.ERR_CODE_REMOTE_CLIENT_OFFLINE) {
            fragment.resources.getString(R.string.main_conn_fail_dialog_content_5)
        } else if (!WifiUpdateMonitor.getInstance(fragment.activity).isWifiEnable) {
            fragment.resources.getString(R.string.main_conn_fail_dialog_content_7)
        } else if (errorCode == WsSignalClientHelper.ERROR_CODE_NET_EXCEPTION) {
            fragment.resources.getString(R.string.main_conn_fail_dialog_content_6)
        } else if (errorCode == WsSignalClientHelper.ERROR_CODE_NO_SAME_LAN) {
            fragment.resources.getString(R.string.main_conn_fail_dialog_content_9)
        } else {
            fragment.resources.getString(R.string.main_conn_fail_dialog_content_8)
        }
    }

    /**
     * Runs the connection messages on the main looper. The fragment is held weakly, so a message
     * that arrives after the fragment has been collected is dropped without effect.
     */
    class ConnMainHandler(fragment: MainFragment) : Handler(Looper.getMainLooper()) {

        private val weakReference = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Logger.i("ConnMainHandler handleMessage : " + msg.what)
            weakReference.get()?.run {
                when (msg.what) {
                    MSG_CONN_SUCCESS -> {
                        handleConnectionSuccess()
                    }

                    MSG_CONN_FAIL -> {
                        // Each case casts `obj` to the type its sender put in; a sender using a
                        // different type would fail here with a ClassCastException.
                        val errorCode = msg.obj as Int
                        handleConnectionFail(errorCode)
                    }

                    MSG_CONN_INITIAL -> {
                        val connState: ConnState = msg.obj as ConnState
                        handleConnectionInitial(connState)
                    }

                    MSG_CONN_DIS -> {
                        val showDialog = msg.obj as Boolean
                        handleConnectionDis(showDialog, msg.arg1)
                    }

                    MSG_CONN_START -> {
                        handleConnectionStart()
                    }

                    // Posted with a 3000 ms delay from the reportEnterMain observer in `initData`.
                    MSG_REPORT_ENTER_MAIN -> {
                        val source: String = msg.obj as String
                        handleReportMain(source)
                    }
                }
            }
        }

    }

    /**
     * The state and views are always updated, but the dialog appears only while the fragment is
     * resumed and the caller asked for one; a remote-client disconnect code gets its own text, and
     * every other code gets the network text.
     */
    private fun handleConnectionDis(showDialog: Boolean, code: Int) {
        connected = false
        updateBtnConnect()
        updateConnStateBg()
        if (isResumed) {
            if (showDialog) {
                if (code == WebrtcClient.ERR_CODE_REMOTE_CLIENT_DISCONNECT) {
                    showConnFailDialog(false,
                        resources.getString(R.string.main_conn_fail_dialog_content_10))
                } else {
                    showConnFailDialog(false,
                        resources.getString(R.string.main_conn_fail_dialog_content_6))
                }
            }
        }
    }

    /**
     * Runs when the service first reports its state after binding. A pending exception becomes a
     * disconnect with a dialog; otherwise `connected` is taken from the service, and a remote id
     * still waiting from a scan is tried now that the service exists.
     */
    private fun handleConnectionInitial(connState: ConnState) {
        if (connState.hasPendingException) {
            handleConnectionDis(true, 0)
        } else {
            connected = connState.rtcConnected
            updateBtnConnect()
            updateConnStateBg()
            if (!TextUtils.isEmpty(remoteId)) {
                tryConnect(connState)
            }
        }
    }

    /**
     * The fail dialog is shown only while resumed, but the service is always released and the
     * failure is always reported with the same title that was chosen for the dialog.
     */
    private fun handleConnectionFail(errorCode: Int) {
        connected = false
        updateBtnConnect()
        updateConnStateBg()
        connDialogHelper?.release()
        val title = getErrorTitle(errorCode, this@MainFragment)
        if (isResumed) {
            showConnFailDialog(false, title)
        }
        releaseConn()
        ConnDataHandler.connFail(title)
    }

    /**
     * When `release` is true, the dialog's callback also tears down the service connection; when
     * it is false, the callback does nothing.
     */
    private fun showConnFailDialog(release: Boolean, title: String) {
        connDialogHelper?.showConnectFailDialog({
            if (release) {
                this.releaseConn()
            }
        }, title)
    }

    private fun handleConnectionStart() {
        ConnDataHandler.startConn()
    }

    /**
     * The success toast is shown before the dialog helper is released, so it is not cleared along
     * with the connecting dialog.
     */
    private fun handleConnectionSuccess() {
        connected = true
        updateBtnConnect()
        updateConnStateBg()
        connDialogHelper?.showConnSuccessToast()
        connDialogHelper?.release()
        ConnDataHandler.connSuccess()
    }

    /**
     * Unbinding a service that is not bound throws, which is caught and logged; `finally` clears
     * `intent` either way.
     */
    private fun releaseConn() {
        Logger.i("releaseConn")
        try {
            activity?.unbindService(serviceConnection)
            activity?.stopService(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "$e")
        } finally {
            intent = null
        }
    }

    private fun initData() {
        // Registering here, and not in `initView`, means Wi-Fi updates reach the UI only after the
        // camera permission flag is set.
        wifiUpdateMonitor?.registerUpdateMonitorCallback(wifiUpdateMonitorCallback)
        if (isAdded) {
            FlymeAccountMonitor.getInstance(requireContext()).updateFlymeToken(activity)
        }

        activity?.let {
            // All three observers use `viewLifecycleOwner`, so they stop with the view; calling
            // `initData` before the view exists would throw.
            mMainViewModel.disConnect.observe(viewLifecycleOwner, Observer {
                Logger.d("disConnect:$it")
                if (it) {
                    releaseConn()
                }
            })
            mMainViewModel.scanResult.observe(
                viewLifecycleOwner
            ) { result: ScanResult ->
                Logger.i("initData remoteId : " + result.starryKey)
                // The id is kept so it can be used later if the service is not bound yet;
                // `handleConnectionInitial` retries it once binding reports a state.
                remoteId = result.starryKey
                // With Wi-Fi off, the scan is dropped: the user is asked to enable Wi-Fi and the
                // pending id is cleared, so it is never retried.
                if (!TextUtils.isEmpty(remoteId) && wifiUpdateMonitor != null && !wifiUpdateMonitor!!.isWifiEnable) {
                    connDialogHelper?.showOpenWifiDialog()
                    remoteId = null
                }
                connectionService?.get()?.let {
                    if (!TextUtils.isEmpty(remoteId)) {
                        tryConnect(it.createConnState())
                    }
                }
            }

            mMainViewModel.reportEnterMain.observe(viewLifecycleOwner, Observer {
                val message = handler.obtainMessage(MSG_REPORT_ENTER_MAIN)
                message.obj = it
                // The report waits 3000 ms, so `handleReportMain` can read the service's
                // notification-click flag after the service has had time to bind.
                handler.sendMessageDelayed(message, 3000)
            })
        }

        mKeyguardManager = activity?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    }

    /**
     * If the service says the screen was opened from its notification, that source replaces the
     * given one; the flag is then reset, so it counts only for one report.
     */
    private fun handleReportMain(source: String) {
        Logger.i("handleReportMain source : $source")
        val ntMainClickEd = connectionService?.get()?.ntMainClickEd
        if (ntMainClickEd == true) {
            ConnDataHandler.enterMain(ConnDataHandler.CODE_ENTER_MAIN_NOTIFICATION)
        } else {
            ConnDataHandler.enterMain(source)
        }
        connectionService?.get()?.ntMainClickEd = false
    }

    /**
     * CenterInside is applied to both still images and animated WebP frames, so the ready-state
     * card animates at the same scale as a still image would.
     */
    private fun initGuideAnimation() {
        val option = CenterInside()
        Glide.with(this).load(R.drawable.main_home_conn_state_ready_card_bg).optionalTransform(option)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(option)).into(mBinding.ivConnStateCardBg)
    }

    /**
     * Makes the `contentClicked` part of `content` clickable and runs `blockClick` on tap; the
     * builder is skipped when the fragment has no activity.
     */
    private fun initInstruction(
        view: TextView,
        content: String,
        contentClicked: String,
        blockClick: () -> Unit
    ) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                blockClick()
            }

            // Removes the usual link underline and uses a device-specific color; while detached,
            // the paint keeps its default color.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                activity?.also {
                    ds.color = if (DeviceModelUtils.isPolestarDevice()) {
                        it.getColor(ThemeR.color.fd_sys_color_primary_polestar)
                    } else {
                        it.getColor(R.color.main_color_clicked_text)
                    }
                }
            }
        }
        activity?.also {
            SpannableStringUtils.builder(view, clickableSpan, it, content, contentClicked)
        }
    }

    private fun updateBtnConnect() {
        if (connected) {
            mBinding.btnConnect.text = resources.getString(R.string.main_disconnect_title)
        } else {
            mBinding.btnConnect.text = resources.getString(R.string.main_scan_title)
        }
    }

    /**
     * The connected state shows a static image, and any other state reloads the animated card,
     * which restarts its animation from the first frame.
     */
    private fun updateConnStateBg() {
        // restart animation
        val activity = activity ?: return
        if (connected) {
            mBinding.ivConnStateCardBg.setImageDrawable(
                AppCompatResources.getDrawable(
                    activity,
                    R.drawable.main_home_conn_state_complete_card_bg
                )
            )
        } else {
            initGuideAnimation()
        }
    }

    private fun updateWifiDesc(enable: Boolean, wifiName: String?) {
        if (enable) {
            mBinding.tvTopWifiDesc.text =
                resources.getString(R.string.main_wifi_enable_desc, wifiName)
        } else {
            mBinding.tvTopWifiDesc.text =
                resources.getString(R.string.main_wifi_disable_desc)
        }
    }

    /**
     * Helpers are created before the click listeners that use them. `initData` runs here only when
     * camera consent was already stored; otherwise the consent dialog in `showPermissionDialog`
     * runs it after the user agrees.
     */
    private fun initView() {
        Logger.i("initView")
        wifiUpdateMonitor = WifiUpdateMonitor.getInstance(activity?.applicationContext)
        scanQRCodeHelper = ScanQRCodeHelper(activity)
        scanQRCodeHelper!!.setScanQRListener(scanQRListener)
        connDeviceManager = ConnDeviceManager.getInstance(activity?.applicationContext)
        activity?.also {
            connDialogHelper = ConnDialogHelper(it)
        }
        mMainViewModel.showTitle(resources.getString(R.string.main_toolbar_title))

        initInstruction(
            mBinding.tvUseInstruction2,
            resources.getString(R.string.main_use_instruction_2),
            resources.getString(R.string.main_use_instruction_2_clicked),
            copyUrlToClipboard
        )
        initInstruction(
            mBinding.tvUseInstruction21,
            resources.getString(R.string.main_use_instruction_2_1),
            resources.getString(R.string.main_use_instruction_2_1_clicked),
            jumpToBrowser
        )
        initInstruction(
            mBinding.tvFileReceived,
            resources.getString(R.string.main_file_received),
            resources.getString(R.string.main_file_received_clicked),
            jumpToReceivedFilesDir
        )
        updateConnStateBg()
        initGuideAnimation()
        mBinding.tvUseInstruction1.setOnClickListener {
            if (WsSignalClientHelper.isWebDebugOpen) {
                Toast.makeText(context, "Debug Mode Is Open", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Debug mode opens on the ninth tap when no gap reaches one second: taps 1 to 8 raise
            // the count from 0 to 8, each resetting the one-second clear timer, and the ninth tap
            // sees 8 and sets the flag.
            if (clickCount >= 8) {
                Toast.makeText(context, "Debug Mode Is Open", Toast.LENGTH_LONG).show()
                WsSignalClientHelper.isWebDebugOpen = true
            } else {
                it.removeCallbacks(clearRunnable)
                it.postDelayed(clearRunnable, 1000)
            }
            clickCount++
        }
        // While connected, the button asks before disconnecting. Otherwise it requires Wi-Fi and
        // releases any old service binding before scanning, so the scan result starts from a clean
        // connection.
        mBinding.btnConnect.setOnClickListener {
            if (connected) {
                connDialogHelper?.showDisconnectDialog {
                    releaseConn()
                    ConnDataHandler.connDis(ConnDataHandler.CODE_CONN_DIS_PHONE)
                }
            } else {
                if (wifiUpdateMonitor == null || !wifiUpdateMonitor!!.isWifiEnable) {
                    connDialogHelper?.showOpenWifiDialog()
                } else {
                    releaseConn()
                    scanQRCodeHelper?.startScan()
                }
            }
        }
        val displayMetrics = DisplayMetrics()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            displayMetrics
        )
        // The real (full-screen) density is passed to the service before any connection is
        // started.
        ConnectionService.setDensityDpi(displayMetrics.densityDpi)

        val layoutParams = mBinding.btnConnect.layoutParams as FrameLayout.LayoutParams
        // The bottom margin is 15 dp when `isMbackOpen` is true and 40 dp otherwise.
        layoutParams.bottomMargin =
            ScreenUtils.run { (if (isMbackOpen(requireContext())) 15 else 40).dp }
        mBinding.btnConnect.layoutParams = layoutParams

        if (StarryKV.getBoolean(
                "permission",
                "camera_group", false
            )
        ) {
            initData()
        }
    }

    /**
     * The parameter shadows the field `remoteId`. It returns without connecting when the id is
     * empty, the screen is locked or a connection already exists. Otherwise it shows a cancelable
     * connecting dialog and hands the id to the service through an intent extra.
     */
    private fun startConnect(remoteId: String?) {
        Logger.i("startConnect remoteId : $remoteId,connected : $connected")
        if (TextUtils.isEmpty(remoteId)) return

        if (mKeyguardManager != null && mKeyguardManager!!.isKeyguardLocked) {
            Logger.i("startConnect  KeyguardLocked return")
            return
        }

        if (connected) return

        connDialogHelper?.showConnectingDialog { releaseConn() }

        if (intent == null) {
            intent = Intent(activity, ConnectionService::class.java)
        }
        intent?.putExtra(
            "remoteId",
            remoteId
        )
        // The service is started as a foreground service and then bound with the same intent, so
        // it keeps running after unbinding until `stopService` is called; the binder then arrives
        // in `serviceConnection`.
        activity?.startForegroundService(intent)
        activity?.bindService(intent!!, serviceConnection, Context.BIND_AUTO_CREATE)
        // Clears the pending id so `handleConnectionInitial` does not reconnect with it after
        // binding.
        this.remoteId = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    /**
     * Both branches connect with the field `remoteId`, not with anything in `connState`. Refusing
     * camera consent closes the activity.
     */
    private fun tryConnect(connState: ConnState) {
        Logger.d("tryConnect $connState")
        if (connected) {
            handleOnRejectConn(connState)
        } else {
            if (activity == null || activity?.applicationContext == null) {
                return
            }
            val checkPermissionGrant = StarryKV.getBoolean(
                "permission",
                "camera_group", false
            )
            if (checkPermissionGrant) {
                releaseConn()
                startConnect(remoteId)
            } else {
                PermissionChecker.getInstance(context).requestPermissionsSdk(requireActivity(),
                    PolicyPermissionDialogBuilder.OnPermissionClickListener { dialog, _, isAgree ->
                        dialog?.dismiss()
                        StarryKV.putBoolean("permission", "camera_group", isAgree)
                        if (isAgree) {
                            releaseConn()
                            startConnect(remoteId)
                        } else {
                            requireActivity().finish()
                        }
                    })
            }
        }
    }

    /**
     * Explains a refused scan only when an id is pending and the activity was opened from a jump.
     * If the current client id is known and differs from the one the service reports, content_1 is
     * shown; otherwise content_2 is shown.
     */
    private fun handleOnRejectConn(connState: ConnState) {
        if (TextUtils.isEmpty(remoteId)) return
        if (context != null) {
            val mainActivity = context as MainActivity?
            if (!mainActivity!!.isFromJump) return
        }
        val currentClientDeviceId: String? =
            connDeviceManager?.getCurrentClientDeviceId()
        val content: String
        if (!TextUtils.isEmpty(currentClientDeviceId) && connState.connedClientDeviceId != currentClientDeviceId) {
            content = resources.getString(R.string.main_conn_fail_dialog_content_1)
        } else {
            content = resources.getString(R.string.main_conn_fail_dialog_content_2)
        }
        connDialogHelper?.showConnectFailDialog(null, content)
    }

    /**
     * Runs up to three consent steps, in order, from stored flags: first-time consent, the
     * updated-policy check, and the re-grant dialog. `checkNew` and `checkPermissionGrant` are
     * read once at the start, so the later steps use the values from before any dialog was
     * answered.
     */
    private fun showPermissionDialog() {
        val checkPermissionGrant = StarryKV.getBoolean(
            "permission",
            "camera_group", false
        )
        val checkNew = StarryKV.getBoolean("permission",
            "check_new_policy", false)
        if (!checkPermissionGrant) {
            PermissionChecker.getInstance(context)
                .requestPermissionsSdk(requireActivity(),
                    PolicyPermissionDialogBuilder.OnPermissionClickListener { dialog, _, isAgree ->
                        StarryKV.putBoolean("permission", "camera_group", isAgree)
                        dialog?.dismiss()
                        PermissionChecker.getInstance(context).destroyOneDialog()
                        if (!isAgree) {
                            requireActivity().finish()
                        } else {
                            // Agreeing starts `initData`, enables clipboard reading and, if
                            // notification access is missing, asks for it before the policy step.
                            initData()
                            ReadClipboardUtils.setAgreeReadClipBoard(ReadClipboardUtils.READ_CLIPBOARD_PERMISSION_AGREE)
                            if (!NotificationUtils.canListenNotification(context)) {
                                connDialogHelper?.showReadNotifDialog {
                                    NotificationUtils.toNotifiListenSettings(context)
                                }
                            }
                            if (checkNew) {
                                // if user already checked new policy, remove flag
                                StarryKV.putBoolean("permission",
                                    "two_dialog_show",
                                    false)
                            } else {
                                // check if new policy is granted
                                checkNewPolicy()
                            }
                        }
                    })
        }

        // Already consented but never asked about the new policy, so only the policy check is run.
        if (!checkNew && checkPermissionGrant) {
            // check if new policy is granted
            checkNewPolicy()
        }

        val checkNewPolicyShow = StarryKV.getBoolean("permission",
            "two_dialog_show", false)
        // A stored refusal of the new policy brings back the re-grant dialog on each resume until
        // the user grants it; refusing again closes the activity.
        if (checkNewPolicyShow && checkPermissionGrant) {
            PermissionChecker.getInstance(context).showReGrantDialog(requireActivity(),
                object : PermissionCheckerCallback {
                    override fun onCheckResult(granted: Boolean) {
                        StarryKV.putBoolean("permission",
                            "two_dialog_show",
                            !granted)
                        if (!granted) {
                            requireActivity().finish()
                        }
                        PermissionChecker.getInstance(context).destroyReGrantDialog()
                    }
                })
        }
    }

    /**
     * The service is told only when the tip's visibility flips, which marks a change in
     * notification access; when access is granted, the method returns before building the link
     * text.
     */
    private fun showTipOpenReadNotif() {
        if (NotificationUtils.canListenNotification(context)) {
            if (mBinding.tvOpenReadNotifPermission.visibility == View.VISIBLE) {
                connectionService?.get()?.readNotifPermissionChange()
            }
            mBinding.tvOpenReadNotifPermission.visibility = View.GONE
            return
        } else if (!NotificationUtils.canListenNotification(context)) {
            if (mBinding.tvOpenReadNotifPermission.visibility == View.GONE) {
                connectionService?.get()?.readNotifPermissionChange()
            }
            mBinding.tvOpenReadNotifPermission.visibility = View.VISIBLE
        }
        // The tap opens the system notification-listener settings, and `onResume` checks again
        // when the user comes back.
        val blockClick = {
            Logger.i("toNotifiListenSettings clicked")
            NotificationUtils.toNotifiListenSettings(context)
        }
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                blockClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                activity?.also {
                    ds.color = if (DeviceModelUtils.isPolestarDevice()) {
                        it.getColor(ThemeR.color.fd_sys_color_primary_polestar)
                    } else {
                        it.getColor(R.color.main_color_clicked_text)
                    }
                }
            }
        }
        activity?.also {
            val textFull =
                it.resources.getString(R.string.main_tip_open_read_notif_permission)
            val textClicked = it.resources.getString(R.string.main_go_set_it_up)
            SpannableStringUtils.builder(
                mBinding.tvOpenReadNotifPermission, clickableSpan,
                it, textFull, textClicked
            )
        }
    }

    /**
     * The service is stopped only when no connection is active, so a live connection keeps running
     * in the foreground service after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.i("onDestroy")
        connectionService?.get()?.removeConnectionServiceListener(serviceListener)
        try {
            activity?.unbindService(serviceConnection)
        } catch (e: Exception) {
            Logger.e(TAG, "$e")
        }
        if (!connected) {
            if (intent != null) {
                activity?.stopService(intent)
            }
        }
        wifiUpdateMonitor?.removeCallback(
            wifiUpdateMonitorCallback
        )
        PermissionChecker.getInstance(context).destroyOneDialog()
        PermissionChecker.getInstance(context).destroyReGrantDialog()
        // Also drops the delayed disconnect and enter-main messages, so none of them runs against
        // a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        remoteId = null
    }

    override fun onResume() {
        super.onResume()
        Logger.i("onResume,remoteId: $remoteId")

        // Binding on every resume without a live service reference lets the fragment re-attach to
        // a service that is already running and receive its initial state.
        if (connectionService?.get() == null) {
            intent = Intent(activity, ConnectionService::class.java)
            activity?.bindService(intent!!, serviceConnection, Context.BIND_AUTO_CREATE)
        }
        if (context != null) {
            val mainActivity = context as MainActivity?
            if (mainActivity!!.isExit) return
        }
        // The consent dialogs are skipped while a scanned id is waiting, so they do not overlap
        // the connect flow, which asks for consent itself in `tryConnect`.
        if (TextUtils.isEmpty(remoteId)) {
            showPermissionDialog()
        }
        // Checked on every resume because the user may have changed notification access in the
        // settings.
        showTipOpenReadNotif()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CONNECTED, connected)
    }

    /**
     * `connected` is restored before `initView`, so the first button text and card background
     * match the saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            connected = it.getBoolean(KEY_CONNECTED)
        }
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        private const val TAG = "MainFragment"

        /**
         * Message codes shared by `serviceListener`, `initData` and `ConnMainHandler`; each must
         * stay unique.
         */
        private const val MSG_CONN_SUCCESS = 0

        private const val MSG_CONN_FAIL = 2

        private const val MSG_CONN_INITIAL = 3

        private const val MSG_CONN_DIS = 4

        private const val MSG_CONN_START = 5

        private const val MSG_REPORT_ENTER_MAIN = 6

        private const val URL_LINK_PC = "https://linkpc.example/"

        /**
         * Bundle key that links `onSaveInstanceState` to the restore in `onViewCreated`.
         */
        private const val KEY_CONNECTED = "key_connected"
    }

}
