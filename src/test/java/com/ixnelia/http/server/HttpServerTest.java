/*
 * Runs the phone's HTTP server on a loopback port under Robolectric and drives it with
 * java.net.http requests. Each test gets a fresh server from setUp, whose two listeners append
 * their calls to events, writes fixtures under STORAGE and checks status codes, headers, bodies
 * and the order of listener calls: file serving with ranges and caching, the fallback web page,
 * CORS preflight, PNG thumbnails, zip downloads, uploads, the WebSocket gate and port reuse.
 * StarryKV is opened before each server and released after, since the server keeps its port there.
 */
package com.ixnelia.http.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import app.download.PreUploadListener;
import app.download.FileUploadListener;
import app.download.ZipChunkedInput;

import com.ixnelia.common.kv.StarryKV;
import com.ixnelia.http.server.router.SimpleRouterHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's HTTP server with the handlers of ConnectionManager.init, on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {
    /**
     * Under the external storage root, the one area the server serves files, thumbnails and zip
     * entries from; paths outside it are refused.
     */
    private static final File STORAGE = new File("/storage/emulated/0/HttpServerTest");

    private final HttpClient client = HttpClient.newHttpClient();
    /**
     * Listener calls in the order they happened, so tests can assert on both content and order.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private File uploadDir;
    private HttpServer server;
    /**
     * The loopback URL with the server's port, to which each request path is appended.
     */
    private String base;

    /**
     * Records announced uploads; a removal is logged by its upload id, not its name.
     */
    private final PreUploadListener preUpload = new PreUploadListener() {
        @Override
        public void onAdd(String uploadId, String fileName, long fileLength) {
            events.add("add " + fileName + " " + fileLength);
        }

        @Override
        public void onRemove(String uploadId, String fileName, long fileLength) {
            events.add("remove " + uploadId);
        }
    };

    /**
     * Records each stage of a received upload; finish logs the name the file was saved under,
     * which may differ from the one sent.
     */
    private final FileUploadListener upload = new FileUploadListener() {
        @Override
        public void onStart(String uploadId, String fileName, long contentLength) {
            events.add("start " + uploadId + " " + fileName);
        }

        @Override
        public void onProgress(String uploadId, String fileName, int newProgress, long received, long length) {
            events.add("progress " + newProgress);
        }

        @Override
        public void onFinish(String uploadId, String fileName, String filePath, String newFileName) {
            events.add("finish " + newFileName);
        }

        @Override
        public void onCancel(String uploadId) {
            events.add("cancel " + uploadId);
        }
    };

    /**
     * StarryKV must be open before the server starts, because the server stores its chosen port in
     * it.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StarryKV.INSTANCE.init(app);
        STORAGE.mkdirs();
        uploadDir = new File(app.getCacheDir(), "upload");
        // The last argument is the WebSocket gate; null lets any host be served.
        server = TestServers.openServer(app, uploadDir, upload, preUpload, null);
        base = "http://127.0.0.1:" + server.getHttpPort();
    }

    /**
     * Only plain files in STORAGE are deleted, which is all the tests write there.
     */
    @After
    public void tearDown() throws Exception {
        server.close();
        StarryKV.INSTANCE.release();
        for (File f : STORAGE.listFiles()) {
            f.delete();
        }
    }

    /**
     * Bodies are read as bytes so the PNG and zip tests can inspect binary data.
     */
    private HttpResponse<byte[]> send(HttpRequest.Builder request) throws Exception {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * A GET by default; callers switch the method with method() or POST().
     */
    private HttpRequest.Builder get(String path) {
        return HttpRequest.newBuilder(URI.create(base + path));
    }

    private File storageFile(String name, String content) throws IOException {
        File file = new File(STORAGE, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Checks whole reads, an inclusive byte range, a conditional request and two paths that must
     * not be served.
     */
    @Test
    public void servesStorageFilesWholeInPartAndCached() throws Exception {
        File file = storageFile("a.txt", "0123456789");

        HttpResponse<byte[]> whole = send(get(file.getPath()));
        assertEquals(200, whole.statusCode());
        assertEquals("0123456789", new String(whole.body(), StandardCharsets.UTF_8));

        // The range 2-5 is inclusive, so four bytes come back and Content-Range gives the full
        // length 10.
        HttpResponse<byte[]> part = send(get(file.getPath()).header("Range", "bytes=2-5"));
        assertEquals(206, part.statusCode());
        assertEquals("2345", new String(part.body(), StandardCharsets.UTF_8));
        assertEquals("bytes 2-5/10", part.headers().firstValue("Content-Range").orElse(""));

        // The HTTP date format in GMT; it keeps whole seconds, which is what the server compares
        // against.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String modified = sdf.format(new Date(file.lastModified()));
        // A date equal to the file's modification time means the client's copy is current, so no
        // body is sent.
        assertEquals(304, send(get(file.getPath()).header("If-Modified-Since", modified)).statusCode());

        assertEquals(404, send(get(STORAGE.getPath() + "/missing.txt")).statusCode());
        // Though this path leads back to a.txt, the ".." makes the server refuse it.
        assertEquals(404, send(get(STORAGE.getPath() + "/../HttpServerTest/a.txt")).statusCode());
    }

    /**
     * Any path with no handler of its own gets the built-in web page.
     */
    @Test
    public void servesTheWebPageForAnyOtherPath() throws Exception {
        HttpResponse<byte[]> page = send(get("/index.html"));
        assertEquals(200, page.statusCode());
        String index = new String(page.body(), StandardCharsets.UTF_8);
        assertTrue(index.contains("<html>"));
        assertEquals(index, new String(send(get("/no/such/page")).body(), StandardCharsets.UTF_8));

        // a copy as new as the page is kept; an older one is sent the page again
        String modified = page.headers().firstValue("Last-Modified").orElse("");
        // Sending back the page's own Last-Modified must give 304.
        assertEquals(304, send(get("/index.html").header("If-Modified-Since", modified)).statusCode());
        // A date long before the page's gives the full page again.
        assertEquals(200, send(get("/index.html").header("If-Modified-Since", "Mon, 01 Jan 2001 00:00:00 GMT")).statusCode());
    }

    /**
     * A browser's preflight from an allowed origin is answered with no body and the CORS headers.
     */
    @Test
    public void answersPreflightWithCorsHeaders() throws Exception {
        HttpResponse<byte[]> response = send(get("/download").method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://localhost:5173"));
        assertEquals(204, response.statusCode());
        assertEquals("http://localhost:5173", response.headers().firstValue("Access-Control-Allow-Origin").orElse(""));
        assertEquals("POST, GET, OPTIONS", response.headers().firstValue("Access-Control-Allow-Methods").orElse(""));
        // Browsers may cache the preflight answer for 86400 seconds, one day.
        assertEquals("86400", response.headers().firstValue("Access-Control-Max-Age").orElse(""));

        HttpResponse<byte[]> other = send(get("/x").method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://elsewhere.example"));
        // An origin outside the allowed list gets no Allow-Origin header, so a browser would block
        // it.
        assertTrue(other.headers().firstValue("Access-Control-Allow-Origin").isEmpty());
        // each request's new handler leaves the allowed origins as they were
        assertEquals(2, SimpleRouterHandler.releaseWhiteList.size());
    }

    /**
     * The same PNG is written into storage and into the app's own files folder, which the server
     * must not expose.
     */
    @Test
    public void makesPngThumbnails() throws Exception {
        File image = new File(STORAGE, "pic.png");
        File appImage = new File(app.getFilesDir(), "pic.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        for (File file : new File[]{image, appImage}) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        // Width and height match the source bitmap, 40 by 20.
        HttpResponse<byte[]> thumb = send(get("/thumb?path=" + image.getPath() + "&width=40&height=20"));
        assertEquals(200, thumb.statusCode());
        assertEquals("image/png", thumb.headers().firstValue("Content-Type").orElse(""));
        // The first four bytes of every PNG file, which show the body is a PNG and not an error
        // page.
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G'};
        byte[] head = new byte[4];
        System.arraycopy(thumb.body(), 0, head, 0, 4);
        assertArrayEquals(signature, head);

        // Without a path parameter the request is malformed, hence 400 rather than 404.
        assertEquals(400, send(get("/thumb?width=10")).statusCode());
        assertEquals(404, send(get("/thumb?path=" + STORAGE.getPath() + "/none.png")).statusCode());
        // files outside the storage, the app's own among them, are not shown
        assertEquals(404, send(get("/thumb?path=" + appImage.getPath())).statusCode());
        // Walking up from STORAGE with ".." to the root and then down into the app's folder is
        // refused the same way.
        assertEquals(404, send(get("/thumb?path=" + STORAGE.getPath() + "/../../../.." + appImage.getPath())).statusCode());
    }

    /**
     * Checks the zip stream built for a POSTed list of paths and how ZipChunkedInput ends.
     */
    @Test
    public void zipsRequestedFiles() throws Exception {
        File a = storageFile("a.txt", "first");
        File b = storageFile("b.txt", "second");
        // a.txt is listed twice to see how duplicate names in the archive are kept apart.
        String json = "{\"fileName\":\"pack.zip\",\"paths\":[\"" + a.getPath() + "\",\"" + b.getPath() + "\",\"" + a.getPath() + "\"]}";

        HttpResponse<byte[]> zip = send(get("/download").POST(HttpRequest.BodyPublishers.ofString(json)));
        assertEquals(200, zip.statusCode());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.body()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Entries follow the order of the paths, and the second a.txt is renamed a(1).txt.
        assertEquals(List.of("a.txt=first", "b.txt=second", "a(1).txt=first"), entries);

        String outside = "{\"fileName\":\"x.zip\",\"paths\":[\"/etc/hostname\",\"" + a.getPath() + "\"]}";
        // One path outside storage refuses the whole request, though the other is valid.
        assertEquals(400, send(get("/download").POST(HttpRequest.BodyPublishers.ofString(outside))).statusCode());
        String missing = "{\"fileName\":\"x.zip\",\"paths\":[\"" + STORAGE.getPath() + "/none\",\"" + a.getPath() + "\"]}";
        // A missing file refuses the whole request too.
        assertEquals(400, send(get("/download").POST(HttpRequest.BodyPublishers.ofString(missing))).statusCode());

        // the archive is whole when its last file has gone, or when it has none
        assertEquals(List.of("a.txt"), zipFileEntries(new ZipChunkedInput(List.of(a.getPath(), STORAGE.getPath() + "/gone"))));
        // An empty list still yields a readable archive with no entries.
        assertEquals(List.of(), zipFileEntries(new ZipChunkedInput(List.of())));
    }

    /** The entry names that the archive's central directory lists. */
    private List<String> zipFileEntries(ZipChunkedInput input) throws Exception {
        // Written to a file because ZipFile reads the central directory at the end, which a
        // streaming reader skips.
        File zip = new File(app.getCacheDir(), "read.zip");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(zip)) {
            while (!input.isEndOfInput()) {
                io.netty.buffer.ByteBuf chunk = input.readChunk(io.netty.buffer.ByteBufAllocator.DEFAULT);
                chunk.readBytes(out, chunk.readableBytes());
                // Each ByteBuf is reference counted, so it is released once its bytes are copied.
                chunk.release();
            }
        }
        List<String> names = new ArrayList<>();
        try (java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip)) {
            file.stream().forEach(entry -> names.add(entry.getName()));
        }
        return names;
    }

    /**
     * Checks the announce endpoint, the free-space check, and multipart uploads with renaming and
     * a refused folder.
     */
    @Test
    public void announcesAndReceivesUploads() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getPath();
        // Robolectric reports the storage path with a million blocks free, enough for the 3-byte
        // file.
        ShadowStatFs.registerStats(storage, 1_000_000, 1_000_000, 1_000_000);

        String added = new String(send(get("/preUpload?fileName=n.txt&fileLength=3&action=add")).body(), StandardCharsets.UTF_8);
        // A JSON success whose data is a string; the message shows the body if the check fails.
        assertTrue(added, added.startsWith("{\"code\":200,\"status\":\"success\",\"data\":\""));
        assertEquals("add n.txt 3", events.get(0));
        send(get("/preUpload?fileName=n.txt&fileLength=3&action=remove&uploadId=id9"));
        assertEquals("remove id9", events.get(1));
        // An add without fileLength is refused with 403.
        assertEquals(403, send(get("/preUpload?fileName=n.txt&action=add")).statusCode());

        // With no free blocks the add is answered in the body with code 513, not an HTTP error
        // status.
        ShadowStatFs.registerStats(storage, 1, 0, 0);
        String full = new String(send(get("/preUpload?fileName=n.txt&fileLength=3&action=add")).body(), StandardCharsets.UTF_8);
        assertTrue(full, full.contains("\"code\":513"));

        events.clear();
        uploadDir.mkdirs();
        // An existing n.txt forces the upload to be saved under a new name.
        Files.write(new File(uploadDir, "n.txt").toPath(), new byte[]{1});
        String boundary = "XyZ";
        // A multipart body with an uploadId field and then the file part whose content is abc.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadId\"\r\n\r\nid1\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"n.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nabc\r\n--" + boundary + "--\r\n";
        HttpResponse<byte[]> response = send(get("/upload")
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
        assertEquals("{\"code\":200,\"status\":\"success\"}", new String(response.body(), StandardCharsets.UTF_8));
        assertEquals("abc", new String(Files.readAllBytes(new File(uploadDir, "n(1).txt").toPath()), StandardCharsets.UTF_8));
        // A 3-byte file arrives in one step, so progress goes straight to 100 before finish.
        assertEquals(List.of("start id1 n.txt", "progress 100", "finish n(1).txt"), events);

        // sent in chunks, with no length given, the file is saved and the success sent
        String chunked = new String(send(get("/upload").header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofInputStream(() -> new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))))).body(),
                StandardCharsets.UTF_8);
        assertEquals("{\"code\":200,\"status\":\"success\"}", chunked);
        // n(1).txt is now taken too, so the chunked upload gets the next number.
        assertTrue(new File(uploadDir, "n(2).txt").exists());

        // a folder that leads out of the upload folder is refused
        String escape = body.replace("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"",
                "--" + boundary + "\r\nContent-Disposition: form-data; name=\"filePath\"\r\n\r\n../escaped/n.txt\r\n"
                        + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"");
        try {
            send(get("/upload").header("Content-Type", "multipart/form-data; boundary=" + boundary)
                    .POST(HttpRequest.BodyPublishers.ofString(escape)));
        } catch (IOException closed) {
            // the connection is closed with no reply
        }
        // Nothing was created beside the upload folder, whatever the server replied.
        assertFalse(new File(uploadDir.getParentFile(), "escaped").exists());
    }

    /**
     * Checks that with a WebSocket gate the server only answers hosts that hold an open connection
     * to it.
     */
    @Test
    public void servesOnlyHostsThatHoldASignallingConnection() throws Exception {
        // Port 0 lets the system choose a free port; the callbacks are left empty since only its
        // connection list matters.
        org.java_websocket.server.WebSocketServer gate = new org.java_websocket.server.WebSocketServer(
                new java.net.InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(org.java_websocket.WebSocket conn, org.java_websocket.handshake.ClientHandshake h) { }
            @Override public void onClose(org.java_websocket.WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(org.java_websocket.WebSocket conn, String message) { }
            @Override public void onError(org.java_websocket.WebSocket conn, Exception ex) { }
            @Override public void onStart() { }
        };
        gate.start();
        HttpServer gated = TestServers.openServer(app, uploadDir, upload, preUpload, gate);
        try {
            URI page = URI.create("http://127.0.0.1:" + gated.getHttpPort() + "/index.html");
            try {
                client.send(HttpRequest.newBuilder(page).build(), HttpResponse.BodyHandlers.ofString());
                // AssertionError is not an IOException, so it passes the catch below and fails the
                // test.
                throw new AssertionError("a host without a signalling connection was served");
            } catch (IOException refused) {
                // the connection is closed before any reply
            }
            org.java_websocket.client.WebSocketClient pc = new org.java_websocket.client.WebSocketClient(
                    URI.create("ws://127.0.0.1:" + gate.getPort())) {
                @Override public void onOpen(org.java_websocket.handshake.ServerHandshake h) { }
                @Override public void onMessage(String message) { }
                @Override public void onClose(int code, String reason, boolean remote) { }
                @Override public void onError(Exception ex) { }
            };
            // connectBlocking waits for the handshake, so the server sees the connection before
            // the next request.
            assertTrue(pc.connectBlocking());
            assertEquals(200, client.send(HttpRequest.newBuilder(page).build(), HttpResponse.BodyHandlers.ofString()).statusCode());
            pc.closeBlocking();
        } finally {
            // The gated server and the WebSocket server are closed even if an assertion failed, so
            // later tests find their ports free.
            gated.close();
            gate.stop(1000);
        }
    }

    /**
     * The port is remembered under params/def-http-port and reused on reopen unless another socket
     * holds it.
     */
    @Test
    public void reopensOnTheRememberedPortOrAnotherWhenTaken() throws Exception {
        int port = server.getHttpPort();
        assertEquals(port, StarryKV.INSTANCE.getInt("params", "def-http-port", 0));
        closeAndWait(port);
        // A closed server reports port 0.
        assertEquals(0, server.getHttpPort());

        assertEquals(port, TestServers.open(server));
        closeAndWait(port);
        try (ServerSocket taken = new ServerSocket(port)) {
            // The held port forces the server to pick another, which must be neither 0 nor the old
            // one.
            int other = TestServers.open(server);
            assertNotEquals(0, other);
            assertNotEquals(port, other);
        }
    }

    /** Closes the server and waits until the system has let go of its port. */
    private void closeAndWait(int port) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, about two seconds in all, until the port can be
        // bound and the server reports itself closed.
        server.close();
        for (int i = 0; i < 100; i++) {
            try (ServerSocket probe = new ServerSocket(port)) {
                if (!server.isOpened()) {
                    return;
                }
            } catch (IOException stillBound) {
                // the channel's socket is released after its selector lets go of it
            }
            Thread.sleep(20);
        }
    }
}
