/*
 * Turns upload lifecycle callbacks (pre-add, start, progress, finish, cancel) into one status
 * notification with an aggregate progress bar and a final success/fail summary. Callers get
 * listener objects from getPreUploadListener or getUploadListener; these hold this object weakly
 * and forward to the handleOn methods, which post messages to UploadMainHandler. The handler runs
 * uploadStart, uploadSingleProgress, uploadSingleEnd, uploadCancel, uploadAllEnd and
 * updateProgressUI, which share the running and finished maps and the counters. A delayed all-end
 * message closes a batch, and a new start or progress removes it, so the summary appears only
 * after a quiet period. Only release unregisters the click receiver.
 */
package com.norrovex.easysharelib.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.download.PreUploadListener
import app.download.FileUploadListener

import logging.Logger

import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.bean.UploadInfo
import com.ixnelia.common.utils.FileUtils


import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Bridges upload callbacks to one notification. All map and counter changes run on the main-looper
 * handler, so the listener callbacks only post messages; they read the running map, which is
 * therefore concurrent.
 */
class UploaderHandler(private val context: Context) {

    companion object {
        private const val TAG = "UploaderHandlerKt"

        /**
         * One fixed ID, so each notify call replaces the same notification instead of stacking new
         * ones.
         */
        private const val NOTIFICATION_ID = 100

        // 更新进度
        private const val MSG_UPDATE_PROGRESS = 0

        // 上传开始
        private const val MSG_UPLOAD_START = 1

        // 单个上传结束
        private const val MSG_SINGLE_UPLOAD_END = 2

        // 全部上传结束
        private const val MSG_ALL_UPLOAD_END = 3

        // 更新进度界面
        private const val MSG_UPDATE_PROGRESS_UI = 4

        // 上传取消
        private const val MSG_UPLOAD_CANCEL = 5

        private const val MSG_UPLOAD_PRE_UPLOAD = 6
        private const val MSG_UPLOAD_PRE_CANCEL = 7

        /**
         * Only one progress-UI message is pending at a time, so the notification refreshes at most
         * about once per 300 ms.
         */
        private const val MSG_UPDATE_PROGRESS_DELAY = 300L
        /**
         * Grace window before the summary: a start or progress arriving within 2000 ms removes the
         * pending all-end message.
         */
        private const val MSG_ALL_END_DELAY = 2000L
        /**
         * Matched only by notificationBroadCast, which initNtBuilder registers with the
         * not-exported flag on Android 13 and later.
         */
        private const val ACTION_CLICK_UPLOAD = "action_click_upload"
    }

    /**
     * Downloads folder plus the configured subfolder. handleOnFinish resolves scan paths under it,
     * and a tap on the notification opens it.
     */
    private val uploadPath: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path +
            "/" + context.resources.getString(R.string.upload_dir_name)

    /**
     * Reset by uploadAllEnd and cancel. The summary reports totalUploadCount minus this value as
     * failures.
     */
    private var successUploadCount = 0 //成功上传的数量

    private var totalUploadCount = 0 //上传总数

    private lateinit var builder: NotificationCompat.Builder

    private var notificationManager = NotificationManagerCompat.from(context)

    /**
     * Used with lastUploadSize by updateProgressUI to derive speed between refreshes.
     */
    private var lastUpdateTime: Long = 0L

    private var lastUploadSize: Long = 0L

    /**
     * Keyed by upload id. Finished entries move to uploadSuccessMap so their bytes still count
     * toward the aggregate progress.
     */
    private val uploadingMap = ConcurrentHashMap<String, UploadInfo>()

    /**
     * A plain map is enough because it is read and written only inside main-handler methods and
     * cancel.
     */
    private val uploadSuccessMap = HashMap<String, UploadInfo>()

    private var preUploadListener: PreUploadListener? = null

    private var uploadListener: FileUploadListener? = null

    private val handler = UploadMainHandler(this)

    private var pendingIntent: PendingIntent? = null

    /**
     * -1 means no toast has been shown yet, which bypasses the 2-second check.
     */
    @Volatile
    private var lastReceivingFileToastTs = -1L

    /**
     * Created lazily and then reused. It holds this object only weakly, so it does not keep it
     * alive.
     */
    fun getPreUploadListener(): PreUploadListener? {
        if (preUploadListener == null) {
            preUploadListener = PreUploadHandlerListener(this)
        }
        return preUploadListener
    }

    /**
     * release nulls the cached listener, so a later call builds a fresh one.
     */
    fun getUploadListener(): FileUploadListener? {
        if (uploadListener == null) {
            uploadListener = UploadHandlerListener(this)
        }
        return uploadListener
    }

    /**
     * A pre-add takes the normal start path with preAdd true, which triggers the receiving toast.
     * A removal is treated like a cancel.
     */
    class PreUploadHandlerListener constructor(upload: UploaderHandler) : PreUploadListener {
        private val weakReference: WeakReference<UploaderHandler> = WeakReference(upload)

        override fun onAdd(uploadId: String, fileName: String, fileLength: Long) {
            Logger.i("PreUpload onAdd")
            weakReference.get()?.handleOnStart(uploadId, fileName, fileLength, true)
        }

        override fun onRemove(uploadId: String, fileName: String, fileLength: Long) {
            Logger.i("PreUpload onRemove")
            weakReference.get()?.handleOnCancel(uploadId)
        }
    }

    /**
     * Callbacks arriving after this object has been collected are dropped silently.
     */
    class UploadHandlerListener constructor(upload: UploaderHandler) : FileUploadListener {
        private val weakReference: WeakReference<UploaderHandler> = WeakReference(upload)
        override fun onCancel(uploadId: String?) {
            weakReference.get()?.handleOnCancel(uploadId)
        }

        override fun onFinish(uploadId: String, uploadFileName: String, destDirectory: String, destFileName: String) {
            weakReference.get()?.handleOnFinish(uploadId, uploadFileName, destDirectory, destFileName)
        }

        override fun onProgress(uploadId: String, fileName: String, progress: Int, currentLength: Long, fileLength: Long) {
            weakReference.get()?.handleOnProgress(uploadId, fileName, progress, currentLength, fileLength)
        }

        override fun onStart(uploadId: String, fileName: String, fileLength: Long) {
            weakReference.get()?.handleOnStart(uploadId, fileName, fileLength, false)
        }
    }

    private fun handleOnCancel(uploadId: String?) {
        Logger.i("handleOnCancel : $uploadId")
        val message = handler.obtainMessage(MSG_UPLOAD_CANCEL)
        message.obj = uploadId
        handler.sendMessage(message)
    }

    /**
     * Two starts for the same id can both pass this check before the first message is handled.
     * uploadStart checks again, so totalUploadCount counts each id once.
     */
    private fun handleOnStart(uploadId: String, fileName: String, fileLength: Long, preAdd: Boolean) {
        Logger.info(TAG, "handleOnStart : $fileName-$uploadId")
        if (handler.hasMessages(MSG_ALL_UPLOAD_END)) {
            handler.removeMessages(MSG_ALL_UPLOAD_END)
        }
        //已经启动了 就不再处理
        if (uploadingMap.containsKey(uploadId)) {
            return
        }
        val uploadInfo = UploadInfo()
        uploadInfo.uploadFileName = fileName
        uploadInfo.totalSize = fileLength
        uploadInfo.fileId = uploadId
        uploadInfo.isPreAdd = preAdd
        handler.obtainMessage(MSG_UPLOAD_START, uploadInfo).sendToTarget()
    }

    /**
     * Progress for an id whose start message has not yet been handled finds no map entry and is
     * dropped.
     */
    private fun handleOnProgress(uploadId: String, fileName: String, progress: Int, currentLength: Long, fileLength: Long) {
        if (handler.hasMessages(MSG_ALL_UPLOAD_END)) {
            handler.removeMessages(MSG_ALL_UPLOAD_END)
        }
        if (fileLength == 0L) {
            return
        }
        // Updates the shared entry in place, then posts that same instance to the handler.
        val info = uploadingMap[uploadId] ?: return
        info.uploadSize = currentLength
        info.uploadFileName = fileName
        info.fileId = uploadId
        info.totalSize = fileLength
        val message = handler.obtainMessage(MSG_UPDATE_PROGRESS, info)
        handler.sendMessage(message)

    }

    /**
     * With realDirectory empty, the file a.jpg resolves to uploadPath/a.jpg. With "photos", it
     * resolves to uploadPath/photos/a.jpg. The end message is posted only from the scan completion
     * callback.
     */
    private fun handleOnFinish(uploadId: String, fileName: String, realDirectory: String, realFileName: String) {
        Logger.i("handleOnFinish : $uploadId")
        // 文件上传完成的时候需要通知媒体库更新
        val path = if (TextUtils.isEmpty(realDirectory)) {
            File(uploadPath, realFileName).absolutePath
        } else {
            File(File(uploadPath, realDirectory), realFileName).absolutePath
        }
        // A null MIME type lets the media scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf(null)
        ) { _, _ ->
            val uploadInfo = UploadInfo()
            uploadInfo.uploadFileName = fileName
            uploadInfo.fileId = uploadId
            val msg = handler.obtainMessage(MSG_SINGLE_UPLOAD_END, uploadInfo)
            handler.sendMessage(msg)
        }
    }

    /**
     * Drops every queued message, including a delayed summary, so a cancelled batch reports no
     * result.
     */
    fun cancel() {
        Logger.i("cancel")
        handler.removeCallbacksAndMessages(null)
        notificationManager.cancelAll()
        uploadingMap.clear()
        uploadSuccessMap.clear()
        totalUploadCount = 0
        successUploadCount = 0
        lastUpdateTime = 0L
    }

    /**
     * Unregistering fails with an exception if the receiver was never registered, which happens
     * when no notification was ever shown. The exception is caught and logged.
     */
    fun release() {
        Logger.i("release")
        cancel()
        try {
            // the receiver was registered on the application context
            context.applicationContext.unregisterReceiver(notificationBroadCast)
        } catch (e: Exception) {
            Logger.error(TAG, e.toString())
        }
        uploadListener = null
    }

    /**
     * Idempotent through the isInitialized check. The channel, receiver and pending intent are
     * therefore created once per instance.
     */
    private fun initNtBuilder() {
        if (::builder.isInitialized) {
            return
        }
        val channel = NotificationChannel("upload", context.resources.getString(R.string.notification_channel_upload), NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(channel)
        builder = NotificationCompat.Builder(context, "upload")
        val intentFilter = IntentFilter().apply {
            addAction(ACTION_CLICK_UPLOAD)
        }
        // Android 13 and later take the exported flag; Android 14 refuses an app broadcast's receiver without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.applicationContext.registerReceiver(notificationBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else context.applicationContext.registerReceiver(notificationBroadCast, intentFilter)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later targets.
        pendingIntent = PendingIntent.getBroadcast(context.applicationContext, 0, Intent(ACTION_CLICK_UPLOAD), PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
    }

    /**
     * Clears the content text so a start shows only the file-name title until progress arrives.
     */
    private fun showNotification(fileName: String) {
        initNtBuilder()
        val notification = builder.setAutoCancel(false)
                .setContentTitle(context.resources.getString(R.string.notification_upload_title, fileName))
                .setContentText("")
                .setSmallIcon(R.drawable.main_notification_small_icon)
                .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * A tap opens the upload folder with the platform file manager and reports the click to
     * ConnDataHandler.
     */
    private val notificationBroadCast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == ACTION_CLICK_UPLOAD) {
                context?.let { FileUtils.openDir(uploadPath, it, it.getString(R.string.tips_no_file_manager)) }
                ConnDataHandler.clickReceiveFileNt()
            }
        }
    }

    /**
     * Rate-limits the toast to once per 2000 ms. If the last toast was at 10000 ms, a call at
     * 11500 is suppressed and a call at 12500 shows the toast. The toast is shown outside the
     * lock.
     */
    private fun toastStartUploadDialogIfNeed() {
        synchronized(this) {
            val currentTs = System.currentTimeMillis()
            if (lastReceivingFileToastTs + 2000 > currentTs && lastReceivingFileToastTs != -1L) {
                Logger.warn(TAG, "lastReceivingFileToastTs($lastReceivingFileToastTs) currentTs($currentTs) diff(${currentTs - lastReceivingFileToastTs})")
                return
            }
            lastReceivingFileToastTs = currentTs
            Logger.infoFor(this, "showing toast reset lastReceivingFileToastTs to $currentTs $this")
        }
        Toast.makeText(context.applicationContext, R.string.main_toast_receiving_file, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Messages are ignored once the owning UploaderHandler has been collected.
     */
    class UploadMainHandler constructor(upload: UploaderHandler) : Handler(Looper.getMainLooper()) {
        //使用弱引用避免handler的内存泄漏
        private val weakReference: WeakReference<UploaderHandler> = WeakReference(upload)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            weakReference.get()?.run {
                when (msg.what) {
                    MSG_UPLOAD_START -> {
                        val singleInfo = msg.obj as UploadInfo
                        uploadStart(singleInfo)
                    }
                    MSG_UPDATE_PROGRESS -> {
                        val singleInfo = msg.obj as UploadInfo
                        uploadSingleProgress(singleInfo)
                    }
                    MSG_SINGLE_UPLOAD_END -> {
                        uploadSingleEnd(msg.obj as UploadInfo)
                    }
                    MSG_UPLOAD_CANCEL -> uploadCancel(msg.obj as String)
                    MSG_ALL_UPLOAD_END -> {
                        uploadAllEnd()
                    }
                    MSG_UPDATE_PROGRESS_UI -> {
                        updateProgressUI(msg.obj as UploadInfo)
                    }
                }
            }
        }
    }

    /**
     * Re-checks the map so that duplicate start messages for one id count once.
     */
    private fun uploadStart(singleInfo: UploadInfo) {
        Logger.i("uploadStart id ${singleInfo.fileId}")
        if (!uploadingMap.containsKey(singleInfo.fileId)) {
            uploadingMap[singleInfo.fileId] = singleInfo
            totalUploadCount++
        }
        if (singleInfo.isPreAdd) {
            toastStartUploadDialogIfNeed()
        }
        showNotification(singleInfo.uploadFileName)
    }

    /**
     * Aggregates over both maps. A running file at 50 of 100 bytes plus a finished file of 200
     * bytes gives 250/300, which is 83%. A total of 0 gives NaN, and toInt turns that into 0.
     */
    private fun uploadSingleProgress(singleInfo: UploadInfo) {
        uploadingMap[singleInfo.fileId]?.uploadSize = singleInfo.uploadSize

        var totalUploadSize = 0L
        var totalSize = 0L
        uploadingMap.entries.forEach {
            totalUploadSize += it.value.uploadSize
            totalSize += it.value.totalSize
        }

        uploadSuccessMap.entries.forEach {
            totalUploadSize += it.value.uploadSize
            totalSize += it.value.totalSize
        }

        val totalProgress = (totalUploadSize * 1.0f / totalSize * 100).toInt()

        // Nothing is shown until the aggregate reaches 1%.
        if (totalProgress == 0) {
            return
        }

        // Coalesces bursts of progress: later updates are skipped while a delayed UI message is
        // pending, and that message carries the totals computed at the time it was posted.
        if (!handler.hasMessages(MSG_UPDATE_PROGRESS_UI)) {
            val info = UploadInfo()
            info.progress = totalProgress
            info.totalSize = totalSize
            info.uploadSize = totalUploadSize
            info.uploadFileName = singleInfo.uploadFileName
            val message = handler.obtainMessage(MSG_UPDATE_PROGRESS_UI, info)
            handler.sendMessageDelayed(message, MSG_UPDATE_PROGRESS_DELAY)
        }
    }

    /**
     * The success counter increments even if the id was not in the running map.
     */
    private fun uploadSingleEnd(singleInfo: UploadInfo) {
        Logger.i("uploadSingleEnd id ${singleInfo.fileId}")
        successUploadCount++
        singleInfo.fileId.also {
            uploadingMap[it]?.let { uploadInfo ->
                uploadSuccessMap[it] = uploadInfo
            }
            uploadingMap.remove(it)
        }
        // The summary is scheduled only while no progress message is queued. Otherwise any pending
        // summary is removed, and a later finish or cancel has to schedule it.
        if (!handler.hasMessages(MSG_UPDATE_PROGRESS)) {
            if (handler.hasMessages(MSG_ALL_UPLOAD_END)) {
                handler.removeMessages(MSG_ALL_UPLOAD_END)
            }
            val message = handler.obtainMessage(MSG_ALL_UPLOAD_END)
            handler.sendMessageDelayed(message, MSG_ALL_END_DELAY)
        } else {
            Logger.error(TAG, "File uploading now,do not show result!")
            handler.removeMessages(MSG_ALL_UPLOAD_END)
        }
    }

    /**
     * A cancel leaves totalUploadCount unchanged, so cancelled files count as failures. For
     * example, 3 started, 2 finished and 1 cancelled reports 2 successes and 1 failure.
     */
    private fun uploadCancel(uploadId: String) {
        Logger.i("uploadCancel : $uploadId-$totalUploadCount-$successUploadCount")
        if (TextUtils.isEmpty(uploadId)) {
            return
        }
        // When the last running upload is cancelled, a fresh delayed summary is scheduled in place
        // of any pending one.
        if (uploadingMap.size == 1 && uploadingMap.containsKey(uploadId)) {
            handler.removeMessages(MSG_ALL_UPLOAD_END)
            val message = handler.obtainMessage(MSG_ALL_UPLOAD_END)
            handler.sendMessageDelayed(message, MSG_ALL_END_DELAY)
        }
        uploadingMap.remove(uploadId)
    }

    /**
     * Publishes the summary and reports total and success counts to ConnDataHandler, then resets
     * the counters and the finished map for the next batch.
     */
    private fun uploadAllEnd() {
        Logger.i("uploadAllEnd")
        val successCount = successUploadCount
        val failCount = totalUploadCount - successCount
        val notification = builder.setContentTitle(context.resources.getString(R.string.notification_upload_title2))
                .setContentText(context.resources.getString(R.string.notification_upload_content, successCount, failCount))
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
        totalUploadCount = 0
        successUploadCount = 0
        lastUpdateTime = 0
        uploadSuccessMap.clear()
        ConnDataHandler.receiveFileResult(successCount + failCount, successCount)
    }

    /**
     * Speed is measured in bytes per millisecond, using integer division. 600000 new bytes over
     * 300 ms gives 2000. On the first call lastUpdateTime is 0, so the interval is huge, speed
     * becomes 0 and no update is shown.
     */
    private fun updateProgressUI(result: UploadInfo) {
        val spaceTime = System.currentTimeMillis() - lastUpdateTime
        if (spaceTime <= 0) {
            return
        }
        val downloadSize = result.uploadSize - lastUploadSize
        result.speed = (downloadSize / spaceTime).coerceAtLeast(0)
        lastUpdateTime = System.currentTimeMillis()
        lastUploadSize = result.uploadSize
        // Any refresh whose speed floors to 0, meaning less than 1 byte per ms, leaves the
        // notification unchanged.
        if (result.speed > 0) {
            updateNotification(result)
        }
    }

    /**
     * The content text comes from UploadProgressDataHelper. The bar uses the aggregate percentage
     * on a scale of 100.
     */
    private fun updateNotification(result: UploadInfo) {
        initNtBuilder()
        val zipProgress = UploadProgressDataHelper.calculateProgress(context, result)
        val notification = builder
            .setContentTitle(context.resources.getString(R.string.notification_upload_title, result.uploadFileName))
            .setContentText(zipProgress)
            .setProgress(100, result.progress, false)
            .setOngoing(false)
            .setAutoCancel(false)
            .setSmallIcon(R.drawable.main_notification_small_icon)
            .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
}
