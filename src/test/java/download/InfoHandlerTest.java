/*
 * Opens the HTTP server from TestServers on a loopback port and queries GET /info with
 * java.net.http. The JSON comes from files written into Robolectric's external storage and from
 * notifications the test posts. setUp initialises StarryKV and registers the MediaStoreProvider
 * and NotificationService hosts before opening the server; tearDown closes the server and releases
 * StarryKV. Helpers write files with chosen modification times and build minimal PNG, WAV, MP3 and
 * MP4 contents, so sizes, dimensions and durations can be checked. data() returns the body's data
 * member only after both HTTP 200 and a body code of 200.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import app.media.NotificationReader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnelia.common.kv.StarryKV;
import com.ixnelia.http.server.HttpServer;
import com.ixnelia.http.server.TestServers;

import host.MediaStoreProvider;
import host.NotificationService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * GET /info on the HTTP server as ConnectionManager.init builds it, on loopback, answering from
 * files the test puts in the device's storage and notifications it posts.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoHandlerTest {
    private final HttpClient client = HttpClient.newHttpClient();
    private Application app;
    private File root;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StarryKV.INSTANCE.init(app);
        MediaStoreProvider.register(app);
        NotificationService.register();
        root = Environment.getExternalStorageDirectory();
        server = TestServers.openServer(app, new File(app.getCacheDir(), "upload"), null, null, null);
        // Each query is appended right after the question mark, as in type=images&since=1000.
        base = "http://127.0.0.1:" + server.getHttpPort() + "/info?";
    }

    @After
    public void tearDown() {
        server.close();
        StarryKV.INSTANCE.release();
    }

    /**
     * Sends a GET, the builder's default method, and reads the body as a string.
     */
    private HttpResponse<String> send(String query) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(base + query)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private JsonElement data(String query) throws Exception {
        HttpResponse<String> response = send(query);
        // The body is the failure message, so a wrong status shows what the server answered.
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject body = JsonParser.parseString(response.body()).getAsJsonObject();
        assertEquals(200, body.get("code").getAsInt());
        return body.get("data");
    }

    /**
     * Collects one string field from each array element in the array's order; a non-array fails.
     */
    private List<String> names(JsonElement list, String field) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            names.add(e.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    /** A file in the storage, modified at the given second. */
    private File put(String path, byte[] content, long modifiedSeconds) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        // setLastModified takes milliseconds, so 2000 s becomes 2000000; the server reports
        // modifyAt back in seconds.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TYPE_INT_RGB starts all black; only the size matters, and the server reports it as width
        // and height.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** 8-bit mono PCM at 8000 Hz holding the given number of samples. */
    private static byte[] wav(int samples) {
        // The 44-byte header is followed by samples bytes of silence, since allocate zero-fills.
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // After fmt come chunk size 16, PCM format 1, one channel, 8000 Hz, byte rate 8000 (one
        // byte per sample), block align 1 and 8 bits, so 8000 samples last 1000 ms and 0 samples
        // last nothing.
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        return b.array();
    }

    /** MPEG-1 layer III frames at 128 kbit/s, the given number of bytes in all. */
    private static byte[] mp3(int bytes) {
        // Only the first four bytes are set and the rest stay zero; at the 128 kbit/s above, 8000
        // bytes are 64000 bits, or 500 ms.
        byte[] b = new byte[bytes];
        b[0] = (byte) 0xff;
        b[1] = (byte) 0xfb;
        b[2] = (byte) 0x90;
        b[3] = (byte) 0x64;
        return b;
    }

    /** An MP4 with a movie header of the given length in milliseconds. */
    private static byte[] mp4(int millis) {
        // A 16-byte ftyp box with brand isom, then a 36-byte moov holding a 28-byte mvhd: zero
        // version, flags and times, timescale 1000 and the duration, so the duration counts
        // milliseconds.
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 28);
        b.putInt(16).put("ftypisom".getBytes()).putInt(0)
                .putInt(36).put("moov".getBytes())
                .putInt(28).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis);
        return b.array();
    }

    @Test
    public void profileGivesModelScreenRootAndNotificationAccess() throws Exception {
        // The device-name secure setting becomes deviceModel; listing the app's listener service
        // among the enabled listeners makes grantReadNotification true.
        Settings.Secure.putString(app.getContentResolver(), "meizu_device_name", "Test phone");
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.norrovex.easysharelib.service.NotifListenService");

        JsonObject profile = data("type=profile").getAsJsonObject();

        assertEquals("Test phone", profile.get("deviceModel").getAsString());
        assertEquals(Build.MODEL, profile.get("productModel").getAsString());
        assertTrue(profile.get("deviceWidth").getAsInt() > 0 && profile.get("deviceHeight").getAsInt() > 0);
        assertEquals(root.getAbsolutePath(), profile.get("rootDir").getAsString());
        assertTrue(profile.get("grantReadNotification").getAsBoolean());
    }

    @Test
    public void imagesSinceATimeNewestFirstAndByName() throws Exception {
        // IMG_0 at 500 s is before since=1000 and notes.txt is no image, leaving beach (3000)
        // before IMG_1 (2000), newest first.
        put("DCIM/Camera/IMG_1.png", png(3, 2), 2000);
        put("Pictures/beach.png", png(4, 4), 3000);
        put("DCIM/Camera/IMG_0.png", png(1, 1), 500);
        put("DCIM/Camera/notes.txt", "x".getBytes(), 2500);

        JsonArray images = data("type=images&since=1000").getAsJsonArray();
        assertEquals(List.of("beach.png", "IMG_1.png"), names(images, "fileName"));
        JsonObject img1 = images.get(1).getAsJsonObject();
        assertEquals(3, img1.get("width").getAsInt());
        assertEquals(2, img1.get("height").getAsInt());
        assertEquals(2000, img1.get("modifyAt").getAsLong());

        assertEquals(List.of("IMG_1.png"), names(data("type=images&since=1000&name=IMG"), "fileName"));
    }

    @Test
    public void albumsGroupedInSqlAndBeforeRInMemory() throws Exception {
        put("DCIM/Camera/c1.png", png(1, 1), 1000);
        put("DCIM/Camera/c2.png", png(1, 1), 3000);
        put("Pictures/Shots/s1.png", png(1, 1), 2000);
        put("top.png", png(1, 1), 1500);
        // o.png at 10 s is older than since=100, so Old forms no album.
        put("Pictures/Old/o.png", png(1, 1), 10);

        int sdk = Build.VERSION.SDK_INT;
        // The query runs at the runtime's SDK level and again with SDK_INT set to Q, and both must
        // match; finally restores the real level even when the request fails.
        for (int branchSdk : new int[]{sdk, Build.VERSION_CODES.Q}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", branchSdk);
            JsonArray albums;
            try {
                albums = data("type=albums&since=100").getAsJsonArray();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            // The order Camera, Shots, root matches their newest photos at 3000, 2000 and 1500;
            // the root's only file, top.png, is its cover.
            assertEquals(List.of("Camera", "Shots", "存储盘"), names(albums, "albumName"));
            JsonObject camera = albums.get(0).getAsJsonObject();
            assertEquals(2, camera.get("photoCount").getAsInt());
            // Within Camera, c2 (3000) comes before c1 (1000).
            assertEquals(List.of("c2.png", "c1.png"), names(camera.get("photoList"), "fileName"));
            assertTrue(camera.get("albumCover").getAsString().startsWith(new File(root, "DCIM/Camera/").getPath()));
            assertEquals(new File(root, "top.png").getPath(), albums.get(2).getAsJsonObject().get("albumCover").getAsString());
        }
    }

    @Test
    public void videosAndAudioByTimeAndNameWithoutEmptyOnes() throws Exception {
        put("Movies/trip.mp4", mp4(2500), 2000);
        // broken.mp4 holds text instead of a movie and silence.wav has no samples, so both are
        // left out; old.wav is before since.
        put("Movies/broken.mp4", "not a movie".getBytes(), 2000);
        put("Music/song.wav", wav(8000), 3000);
        put("Music/silence.wav", wav(0), 3000);
        put("Music/old.wav", wav(8000), 100);
        put("Music/tune.mp3", mp3(8000), 2000);

        JsonArray videos = data("type=videos&since=1000").getAsJsonArray();
        assertEquals(List.of("trip.mp4"), names(videos, "fileName"));
        assertEquals(2500, videos.get(0).getAsJsonObject().get("duration").getAsLong());
        // A name no video contains gives an empty array, not an error.
        assertEquals(0, data("type=videos&since=1000&name=beach").getAsJsonArray().size());

        JsonArray audios = data("type=audios&since=1000").getAsJsonArray();
        assertEquals(List.of("song.wav", "tune.mp3"), names(audios, "fileName"));
        // The WAV lasts 1000 ms and the MP3 500 ms, as derived in the helpers.
        assertEquals(1000, audios.get(0).getAsJsonObject().get("duration").getAsLong());
        assertEquals(List.of("tune.mp3"), names(data("type=audios&since=1000&name=tun"), "fileName"));
        assertEquals(500, audios.get(1).getAsJsonObject().get("duration").getAsLong());
    }

    @Test
    public void documentsTypedPdfWordExcelPowerPoint() throws Exception {
        // e.txt is newest but no document type, so it is dropped; d.pptx counts though it lies in
        // Download.
        put("Documents/a.pdf", "%PDF".getBytes(), 4000);
        put("Documents/b.docx", "w".getBytes(), 3000);
        put("Documents/c.xlsx", "x".getBytes(), 2000);
        put("Download/d.pptx", "p".getBytes(), 1500);
        put("Documents/e.txt", "t".getBytes(), 5000);

        JsonArray documents = data("type=documents&since=1000").getAsJsonArray();
        assertEquals(List.of("a.pdf", "b.docx", "c.xlsx", "d.pptx"), names(documents, "fileName"));
        assertEquals(List.of("0", "1", "2", "3"), names(documents, "type"));
        // The dot keeps b.docx, which also contains a c, out of the result.
        assertEquals(List.of("c.xlsx"), names(data("type=documents&since=1000&name=c."), "fileName"));
    }

    @Test
    public void searchMixesPhotosAudioDocumentsFilesAndFolders() throws Exception {
        put("Pictures/report.png", png(1, 1), 6000);
        put("Music/report.wav", wav(800), 5000);
        put("Documents/report.pdf", "%PDF".getBytes(), 4000);
        File text = put("Documents/report.txt", "t".getBytes(), 3000);
        try (RandomAccessFile large = new RandomAccessFile(text, "rw")) {
            // 3L << 30 is 3221225472 bytes, past the int range, so the reported size must be
            // carried as a long.
            large.setLength(3L << 30);
        }
        // Growing the file moves its modification time, so it is set back to 3000 s.
        text.setLastModified(3000 * 1000);
        new File(root, "reports").mkdirs();
        // The hidden folder's copy and other.png, though newest, must not be found.
        put(".hidden/report.png", png(1, 1), 7000);
        put("Pictures/other.png", png(1, 1), 7000);

        JsonArray found = data("type=search&name=report").getAsJsonArray();
        List<String> kinds = new ArrayList<>();
        for (JsonElement e : found) {
            JsonObject o = e.getAsJsonObject();
            // documentId marks a document, isFolder a file or folder, and anything else a media
            // item labelled with its numeric type.
            String kind = o.has("documentId") ? "document" : o.has("isFolder")
                    ? (o.get("isFolder").getAsBoolean() ? "folder" : "file") : "media" + o.get("type").getAsInt();
            kinds.add(kind + ":" + o.get("fileName").getAsString());
        }
        // Five hits plus the containsAll below pin the result to exactly these five, in any order.
        assertEquals(5, kinds.size());
        for (JsonElement e : found) {
            if (e.getAsJsonObject().get("fileName").getAsString().equals("report.txt")) {
                assertEquals(3L << 30, e.getAsJsonObject().get("size").getAsLong());
            }
        }
        assertTrue(kinds.toString(), kinds.containsAll(List.of("media1:report.png", "media3:report.wav",
                "document:report.pdf", "file:report.txt", "folder:reports")));
    }

    @Test
    public void filesListTheStorageRootAndAFolder() throws Exception {
        put("DCIM/Camera/a.png", png(1, 1), 1000);
        put("top.txt", "hello".getBytes(), 1000);

        JsonArray rootList = data("type=files").getAsJsonArray();
        assertTrue(names(rootList, "fileName").containsAll(List.of("DCIM", "top.txt")));
        // Leaving out path and passing path=/ both list the storage root, in the same order.
        assertEquals(rootList.toString(), names(rootList, "fileName"), names(data("type=files&path=/"), "fileName"));

        JsonArray dcim = data("type=files&path=" + new File(root, "DCIM").getPath()).getAsJsonArray();
        assertEquals(1, dcim.size());
        JsonObject camera = dcim.get(0).getAsJsonObject();
        assertEquals("Camera", camera.get("fileName").getAsString());
        assertTrue(camera.get("isFolder").getAsBoolean());
    }

    @Test
    public void notificationsWithLabelClickableFlagAndCachedIntent() throws Exception {
        ComponentName main = new ComponentName(app, "com.norrovex.easysharelib.ui.activity.MainActivity");
        // MainActivity is registered so the content intent targets a known activity, and the app
        // icon is a 4 by 4 bitmap the server encodes.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent().setComponent(main), PendingIntent.FLAG_IMMUTABLE);
        nm.notify(1, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Hello").setContentText("From the phone").setContentIntent(open).build());
        nm.notify(2, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Playing").setOngoing(true).build());

        JsonArray list = data("type=notifications").getAsJsonArray();

        // The ongoing notification is left out, so only Hello is listed.
        assertEquals(list.toString(), 1, list.size());
        JsonObject n = list.get(0).getAsJsonObject();
        assertEquals("Hello", n.get("title").getAsString());
        assertEquals("From the phone", n.get("content").getAsString());
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                n.get("appName").getAsString());
        assertTrue(n.get("isClickable").getAsBoolean());
        assertFalse(n.get("iconBase64").getAsString().isEmpty());
        // The key from the response looks up the same PendingIntent in NotificationReader.
        assertEquals(open, NotificationReader.getInstance().getPendingIntent(n.get("key").getAsString()));
    }

    @Test
    public void wrongOrMissingParameterGetsBadRequest() throws Exception {
        // An empty query, an unknown type, a since that is no number and a search without name
        // must each get 400, with no success in the body.
        for (String query : new String[]{"", "type=weather", "type=images&since=yesterday", "type=search"}) {
            HttpResponse<String> response = send(query);
            assertEquals(query, 400, response.statusCode());
            assertFalse(response.body().contains("success"));
        }
    }
}
