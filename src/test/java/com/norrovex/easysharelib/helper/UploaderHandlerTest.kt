/*
 * Drives UploaderHandler through the phone's real HTTP server. preUpload announces or removes a
 * file and returns the id from the reply's data field. upload writes a hand-built multipart POST
 * on a raw socket, optionally in pieces or cut short. after waits for one of the handler's message
 * codes and moves the looper clock past its delay. Results are read from notification 100, toasts,
 * files in the receive folder, media-scanner paths and UsageReporter events.
 */
package com.norrovex.easysharelib.helper

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import com.google.gson.JsonParser
import com.norrovex.easysharelib.LinkTestBase
import com.norrovex.easysharelib.PcClient
import com.norrovex.easysharelib.R
import com.norrovex.easysharelib.ServiceHost
import com.norrovex.easysharelib.bean.ScanResult
import com.norrovex.easysharelib.connect.ScanResultManager
import com.norrovex.easysharelib.service.ConnectionService
import g3.UsageReporter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.Socket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * Files sent by a PC to the app: ConnectionService is started for the PC "pc1", which joined the
 * relay on loopback; the PC connects to the phone's signalling server named in "tellMyId" (so the
 * HTTP server lets it in) and announces and uploads files over HTTP.
 */
@RunWith(RobolectricTestRunner::class)
class UploaderHandlerTest : LinkTestBase() {
    private lateinit var pc: PcClient
    private lateinit var http: URI
    /**
     * Download/<upload_dir_name> under public storage, where received files are expected.
     */
    private val dir get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.upload_dir_name))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * after waits for these by number, so they must equal the codes the handler posts.
     */
    private companion object {
        // UploaderHandler's progress-notification update and batch end
        const val UI_UPDATE = 4
        const val ALL_END = 3
    }

    @Before
    fun connectPc() {
        // Cleared first so reports sees only this test's events.
        UsageReporter.getInstance().events.clear()
        // one storage, as on a device: the public folders lie in the external storage, with room
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 20, 1 shl 20)
        val atRelay = PcClient.joinRelay(relay, "pc1")
        ScanResultManager.getInstance().currentResult = ScanResult("pc1", "pc")
        app.startService(Intent(app, ConnectionService::class.java).putExtra("remoteId", "pc1"))
        // The tellMyId content is JSON inside a string, hence two parses. url gives the HTTP
        // server, and signal gives the WebSocket to connect to.
        val tell = JsonParser.parseString(JsonParser.parseString(atRelay.await("tellMyId")!!).asJsonObject["content"].asString).asJsonObject
        http = URI(tell["url"].asString)
        pc = PcClient(URI(tell["signal"].asString)).apply { connectBlocking() }
        assertNotNull(pc.await("peerInfo"))
        // The relay client is closed once the direct link has delivered peerInfo.
        atRelay.closeBlocking()
    }

    @After
    fun closePc() {
        pc.closeBlocking()
        // Clears the saved scan paths so getSavedPaths starts empty in the next test.
        ShadowMediaScannerConnection.reset()
    }

    /** Runs the main looper's due work while real time passes. */
    private fun pumpUntil(ms: Long = 10000, done: () -> Boolean): Boolean {
        // done is checked after every idle and once more after the deadline; a timeout returns
        // false rather than failing.
        val end = System.nanoTime() + ms * 1_000_000
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** The upload handler's main-looper Handler, which gets UploaderHandler's messages. */
    private val uploader: Handler
        get() = ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(ServiceHost.service, "uploaderHandler"), "handler")

    /** Runs the main looper until the upload handler holds message [what], then moves its clock on by [ms]. */
    private fun after(what: Int, ms: Long) {
        // Fails naming the code when it is not queued within 10 s. idleFor then runs anything
        // posted up to ms ahead; for example, after(ALL_END, 2000) lets a batch end delayed by up
        // to 2 s run.
        assertTrue("message $what", pumpUntil { uploader.hasMessages(what) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun preUpload(query: String): String {
        val reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(http.resolve("/preUpload?$query")).build(), HttpResponse.BodyHandlers.ofString()).body()
        // The id is the data string of the reply, or empty when the reply has none.
        return Regex("\"data\":\"([^\"]*)\"").find(reply)?.groupValues?.get(1).orEmpty()
    }

    /**
     * Idling afterwards lets the handler's reaction, such as the receiving toast, run before the
     * next call.
     */
    private fun announce(name: String, length: Int) = preUpload("fileName=$name&fileLength=$length&action=add").also { shadowOf(Looper.getMainLooper()).idle() }

    private fun bodyParts(id: String, name: String, data: ByteArray): Triple<ByteArray, ByteArray, ByteArray> {
        // Body with boundary B0: an uploadId field, then the file part under name. It is split
        // into head, file bytes and tail so upload can send the file bytes on their own.
        val head = "--B0\r\nContent-Disposition: form-data; name=\"uploadId\"\r\n\r\n$id\r\n--B0\r\n" +
            "Content-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: text/plain\r\n\r\n"
        return Triple(head.toByteArray(), data, "\r\n--B0--\r\n".toByteArray())
    }

    /**
     * Bytes of the whole multipart body for a file of size. The notification's total is expected
     * to equal these body lengths, not the file sizes.
     */
    private fun bodyLength(id: String, name: String, size: Int) =
        bodyParts(id, name, ByteArray(size)).let { it.first.size + size + it.third.size }.toLong()

    /**
     * POSTs [data] to /upload as [name] under [id], its file bytes in [pieces] pieces with [between]
     * after each piece but the last; with [cut] the PC closes the connection after the first piece.
     * An [announced] file's progress is waited for and shown.
     */
    private fun upload(id: String, name: String, data: ByteArray, pieces: Int = 1, cut: Boolean = false, announced: Boolean = true, between: () -> Unit = {}) {
        val (head, file, tail) = bodyParts(id, name, data)
        // A raw socket lets the body be written in timed pieces or dropped midway.
        Socket(http.host, http.port).use { s ->
            val out = s.getOutputStream()
            // Content-Length always announces the full body, so after a cut the server is still
            // owed bytes.
            out.write(("POST /upload HTTP/1.1\r\nHost: phone\r\nContent-Type: multipart/form-data; boundary=B0\r\n" +
                "Content-Length: ${head.size + file.size + tail.size}\r\n\r\n").toByteArray() + head)
            // Pieces are step bytes each, the last taking the rest: 3000 bytes in 3 give 1000
            // each, and 10 bytes in 3 give 3, 3 and 4.
            val step = file.size / pieces
            for (i in 0 until pieces) {
                out.write(file.copyOfRange(i * step, if (i == pieces - 1) file.size else (i + 1) * step))
                out.flush()
                // The cut closes after the first piece; then 500 ms of real time and 300 ms of
                // looper clock pass so the failed file is handled before the test goes on.
                if (cut) {
                    s.close()
                    pumpUntil(500) { false }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
                    return
                }
                if (i < pieces - 1) between()
            }
            out.write(tail)
            // A 10 s read timeout makes a missing reply fail the test rather than hang it.
            s.soTimeout = 10000
            val reply = StringBuilder()
            // Reads a byte at a time until the first "}", which ends the JSON reply without
            // waiting for the connection to close.
            while (!reply.contains("}")) reply.append(String(s.getInputStream().readNBytes(1)))
            assertTrue(reply.toString(), reply.contains("\"status\":\"success\""))
        }
        // Unannounced uploads skip this wait.
        if (announced) after(UI_UPDATE, 300)
    }

    private fun text(size: Int, c: Char) = ByteArray(size) { c.code.toByte() }

    /**
     * Progress and the batch summary both use notification id 100.
     */
    private fun shown(): Notification = notifications.getNotification(100)

    private fun reports(name: String) = UsageReporter.getInstance().events.filter { it.name == name }

    @Test
    fun announcedFilesAreReceivedWithToastProgressAndScan() {
        val idA = announce("a.txt", 1500)
        val idB = announce("b.txt", 3000)
        // Two announcements show the receiving toast only once.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.main_toast_receiving_file), ShadowToast.getTextOfLatestToast())
        upload(idA, "a.txt", text(1500, 'a'))
        // Progress totals both announced bodies, so a's finished bytes count while b arrives.
        val total = bodyLength(idA, "a.txt", 1500) + bodyLength(idB, "b.txt", 3000)
        val seen = ArrayList<Notification>()
        // b goes in three pieces. After each of the first two, a progress update is run and the
        // notification captured, so seen holds two snapshots.
        upload(idB, "b.txt", text(3000, 'b'), pieces = 3) {
            after(UI_UPDATE, 300)
            seen.add(shown())
        }
        // while b arrives, the one notification counts a's bytes too
        val during = seen.first()
        assertEquals(app.getString(R.string.notification_upload_title, "b.txt"), during.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val progress = during.extras.getInt(Notification.EXTRA_PROGRESS)
        // With a's body about a third of the total, progress during b must be above a's share and
        // still below 100.
        assertTrue("$progress", progress > 100 * bodyLength(idA, "a.txt", 1500) / total && progress < 100)
        val shown = during.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The text is received bytes in B or KB, the formatted total, then a speed of at least
        // 1KB/S.
        assertTrue(shown, Regex("\\d+K?B/${UploadProgressDataHelper.calculateSingle(total)} [1-9]\\d*KB/S").matches(shown))
        assertTrue(seen[1].extras.getInt(Notification.EXTRA_PROGRESS) > progress)
        assertEquals("upload", during.channelId)
        assertEquals(1, notifications.allNotifications.count { it.channelId == "upload" })

        assertEquals("a".repeat(1500), File(dir, "a.txt").readText())
        assertEquals("b".repeat(3000), File(dir, "b.txt").readText())
        // Both files, and nothing else, are passed to the media scanner.
        assertEquals(setOf(File(dir, "a.txt").path, File(dir, "b.txt").path), ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun batchEndShowsAndReportsHowManyArrivedAndFailed() {
        val idA = announce("a.txt", 100)
        val idB = announce("b.txt", 3000)
        upload(idA, "a.txt", text(100, 'a'))
        // b is cut after its first piece, so one file arrives and one fails.
        upload(idB, "b.txt", text(3000, 'b'), pieces = 3, cut = true)
        after(ALL_END, 2000)
        val summary = shown()
        assertEquals(app.getString(R.string.notification_upload_title2), summary.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(app.getString(R.string.notification_upload_content, 1, 1), summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The summary has the upload_title2 title and content built from 1 and 1, and it is
        // cancelled when tapped.
        assertTrue(summary.flags and Notification.FLAG_AUTO_CANCEL != 0)
        val report = reports("receive_ducument").single().properties!!
        // One receive report for the batch: 2 files, 1 success, 1 failure.
        assertEquals(listOf("2", "1", "1"), listOf("receive_ducument_count", "succcess_receive_ducument_result", "fail_receive_ducument_result").map { report[it] })

        // removing the last announced file after the others arrived ends that batch once
        val idC = announce("c.txt", 10)
        val idD = announce("d.txt", 10)
        val idE = announce("e.txt", 10)
        upload(idC, "c.txt", text(10, 'c'))
        upload(idD, "d.txt", text(10, 'd'))
        preUpload("fileName=e.txt&fileLength=10&action=remove&uploadId=$idE")
        after(ALL_END, 4000)
        assertEquals(app.getString(R.string.notification_upload_content, 2, 1), shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // drop(1) skips the first batch's report. Exactly one more follows, counting c, d and the
        // removed e as 3 with 2 successes, while the summary content uses 2 and 1.
        assertEquals(listOf("3" to "2"), reports("receive_ducument").drop(1).map { it.properties!!["receive_ducument_count"] to it.properties!!["succcess_receive_ducument_result"] })
    }

    @Test
    fun filesThatEndBeforeTheMainLooperRunsAreAllCounted() {
        val idA = announce("a.txt", 10)
        val idB = announce("b.txt", 10)
        // Without announced, upload does not wait for a progress update, so both finish before the
        // main looper handles either. The summary still counts both, with content 2 and 0.
        upload(idA, "a.txt", text(10, 'a'), announced = false)
        upload(idB, "b.txt", text(10, 'b'), announced = false)
        after(ALL_END, 2000)
        assertEquals(app.getString(R.string.notification_upload_content, 2, 0), shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun removedOrCancelledFilesAreLeftOutOfProgressAndFolder() {
        val idA = announce("a.txt", 3000)
        val idB = announce("b.txt", 3000)
        val idC = announce("c.txt", 3000)
        // b is removed before any byte is sent, and c is cut after its first piece.
        preUpload("fileName=b.txt&fileLength=3000&action=remove&uploadId=$idB")
        upload(idC, "c.txt", text(3000, 'c'), pieces = 3, cut = true)
        val seen = ArrayList<Notification>()
        upload(idA, "a.txt", text(3000, 'a'), pieces = 3) {
            after(UI_UPDATE, 300)
            seen.add(shown())
        }
        // the notification keeps its text while the received total drops by c's bytes, then counts a alone
        val during = seen.last()
        val shown = during.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The total shown is a's body alone.
        assertTrue(shown, shown.contains("/" + UploadProgressDataHelper.calculateSingle(bodyLength(idA, "a.txt", 3000)) + " "))
        // After a's second piece about two thirds of its body has arrived, so progress is at least
        // 50.
        assertTrue(shown, during.extras.getInt(Notification.EXTRA_PROGRESS) >= 50)
        // Only a.txt is left in the folder: b never arrived and c's partial file is gone.
        assertEquals(listOf("a.txt"), dir.list()!!.toList())
    }

    @Test
    fun tappingTheNotificationOpensTheFolder() {
        // as Android 14 does, a receiver registered without an export flag is refused
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try {
            // An activity that views file: URIs of directory type, so the notification's view
            // intent has something to resolve to.
            val browser = ComponentName("files.app", "files.app.Browse")
            shadowOf(app.packageManager).addActivityIfNotPresent(browser)
            shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("file")
                addDataType(DocumentsContract.Document.MIME_TYPE_DIR)
            })
            // An unannounced id, "id1", is enough for the upload to raise notification 100.
            upload("id1", "a.txt", text(10, 'a'), announced = false)
            assertTrue(pumpUntil { notifications.getNotification(100) != null })
            shown().contentIntent.send()
            assertTrue(pumpUntil { shadowOf(app).peekNextStartedActivity() != null })
        } finally {
            // Cleared in finally so later tests run without the flag.
            System.clearProperty("robolectric.validateReceiverExportFlags")
        }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // the folder of the main screen's "files received"
        assertEquals(Uri.fromFile(File(Environment.getExternalStorageDirectory().path + "/Download/" + app.getString(R.string.upload_dir_name))), opened.data)
        assertEquals(DocumentsContract.Document.MIME_TYPE_DIR, opened.type)
        // The tap is reported once.
        assertEquals(1, reports("click_receive_ducument_notice").size)
    }
}
