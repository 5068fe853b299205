/*
 * Drives WebrtcClient end to end through a WebSocketSignalServer on a loopback port the system
 * picks, with Pc, a WebSocket client, as the remote side. setUp passes every message the server
 * receives to client.handleMessage, starts the server, connects Pc and waits until the server
 * reports the connection. Pc files what the phone sends into per-action queues that tests block
 * on. Listener callbacks and Timber messages land in thread-safe lists, which tests poll through
 * await while the main looper is advanced, so work on other threads can finish.
 */
package com.ixnelia.webcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnelia.webcast.config.RtcConfig;
import com.ixnelia.webcast.signal.server.SignalMessage;
import com.ixnelia.webcast.signal.server.WebSocketServerListener;
import com.ixnelia.webcast.signal.server.WebSocketSignalServer;
import com.norrovex.easysharelib.helper.CastHelper;
import com.norrovex.easysharelib.service.LinkPcIMService;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.PeerConnection.IceConnectionState;
import org.webrtc.PeerConnection.IceServer;
import org.webrtc.RemotePeer;

import timber.log.Timber;

/** WebrtcClient bound to the phone's signal server, the PC played by a WebSocket client on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WebrtcClientTest {
    /**
     * A minimal session description with only the version, origin, session name and timing lines;
     * the tests show it is enough to bring the cast up as the answer.
     */
    private static final String ANSWER = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n";
    /**
     * Shaped like the JSON the phone itself sends as an addIceCandidate value: the candidate line
     * with its media line index and mid.
     */
    private static final String PC_CANDIDATE =
            "{\"sdp\":\"candidate:9 1 udp 2122260223 127.0.0.1 50000 typ host\",\"sdpMLineIndex\":0,\"sdpMid\":\"0\"}";

    /**
     * Copy-on-write lists, because callbacks and log calls arrive on signalling and WebRTC threads
     * while the test thread reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> logLines = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the message text, which the stats tests match against.
     */
    private final Timber.Tree logTree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logLines.add(message);
        }
    };
    private Application app;
    private WebSocketSignalServer server;
    private WebrtcClient client;
    private Pc pc;

    /** The PC: keeps what the phone sends, by action. */
    private static class Pc extends WebSocketClient {
        /**
         * One blocking queue per action, created on first use by either side, so take can already
         * wait for an action that has not arrived yet.
         */
        final Map<String, LinkedBlockingQueue<JSONObject>> inbox = new ConcurrentHashMap<>();

        Pc(int port) {
            super(URI.create("ws://127.0.0.1:" + port + "/starryshare"));
        }

        void send(String action, String value) throws Exception {
            // org.json drops a key put with a null value, so send(action, null) yields a message
            // with no value field.
            send(new JSONObject().put("action", action).put("value", value).toString());
        }

        JSONObject take(String action) throws Exception {
            // Waits up to 10 seconds and returns null on timeout, which makes the caller's
            // getString fail the test.
            return queue(action).poll(10, TimeUnit.SECONDS);
        }

        LinkedBlockingQueue<JSONObject> queue(String action) {
            return inbox.computeIfAbsent(action, a -> new LinkedBlockingQueue<>());
        }

        @Override
        public void onMessage(String message) {
            try {
                JSONObject json = new JSONObject(message);
                // A message that is not JSON or has no string action is never queued.
                queue(json.getString("action")).add(json);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Timber's trees are global; tearDown uproots this one, or later tests would keep logging
        // into this instance's list.
        Timber.plant(logTree);
        RtcConfig config = new RtcConfig();
        config.setContext(app);
        // Order matters: the first test expects the STUN server at index 0 and the TURN server,
        // with its username and password, at index 1.
        config.setNatServerList(List.of(new RtcConfig.NatServer("stun:127.0.0.1:3478"),
                new RtcConfig.NatServer("turn:127.0.0.1:3478", "user", "secret")));
        config.setVideoWidth(720);
        config.setVideoHeight(1280);
        config.setFps(60);
        // 4096 kbps; with 20 % headroom that is 4915.2 kbps, printed as the 4.92Mbps the bitrate
        // test waits for.
        config.setVideoBitrate(4 * 1024);
        config.setDensityDpi(320);
        client = new WebrtcClient(config, new IWebrtcListener() {
            @Override
            public void onRtcConnected() {
                events.add("connected");
            }

            @Override
            public void onRtcDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void onError(int errorCode, String errorMessage, boolean sdpFromRemote) {
                events.add("error " + errorCode);
            }
        }, new CastHelper(app));

        CountDownLatch ready = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back through getPort when Pc is created.
        server = new WebSocketSignalServer(0, new WebSocketServerListener() {
            @Override
            public void onReceiveMessage(WebSocket conn, SignalMessage message) {
                client.handleMessage(message);
            }

            @Override
            public void onRemoteClose(int code, String resourceDescriptor, boolean remote) {
            }

            @Override
            public void onSignalError() {
            }

            @Override
            public void onSignalReady() {
                ready.countDown();
            }

            @Override
            public void onRemoteOpen(String resourceDescriptor) {
                events.add("open " + resourceDescriptor);
            }
        });
        // The client is bound before the server starts, so the first message from Pc already has a
        // client to reach.
        client.init(server);
        server.start();
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        pc = new Pc(server.getPort());
        assertTrue(pc.connectBlocking(10, TimeUnit.SECONDS));
        // Pc's handshake finishing on its own side does not show the server has recorded the
        // connection; waiting on getIsConnected covers that gap.
        await(() -> server.getIsConnected());
    }

    @After
    public void tearDown() throws Exception {
        client.release();
        pc.closeBlocking();
        server.stop(1000);
        Timber.uproot(logTree);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Each round advances the looper by 20 ms and sleeps 20 ms of real time until the
        // condition holds or the 10 second deadline fails the test with "timed out".
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the looper clock follows the real one, so delayed work on the phone's threads runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private boolean mirroring() {
        IceConnectionState state = client.iceConnectionState();
        // CONNECTED and COMPLETED both count as an established cast; every other state,
        // DISCONNECTED included, does not.
        return state == IceConnectionState.CONNECTED || state == IceConnectionState.COMPLETED;
    }

    /** remoteConnected, the offer, the PC's candidate before its answer: the cast is up. */
    private void cast() throws Exception {
        pc.send("remoteConnected", null);
        // The offer must be the first setSessionDescription to arrive; startsWith("v=0") checks it
        // is SDP.
        assertTrue(pc.take("setSessionDescription").getString("value").startsWith("v=0"));
        // The candidate goes before the answer, so the client has to hold it until the remote
        // description is applied.
        pc.send("addIceCandidate", PC_CANDIDATE);
        pc.send("setSessionDescription", ANSWER);
        await(this::mirroring);
    }

    @Test
    public void remoteConnectedSendsTheOfferWithScreenAudioAndDataAndACandidate() throws Exception {
        // setUp's connection has already reported its path through onRemoteOpen.
        assertTrue(events.contains("open /starryshare"));
        pc.send("remoteConnected", null);
        String offer = pc.take("setSessionDescription").getString("value");
        // (?s) lets .* cross the CRLF breaks; the pattern fixes the order: video, its ARDAMS
        // video_0 msid, audio, then the application section.
        assertTrue(offer, Pattern.compile("(?s)v=0.*m=video.*msid:ARDAMS video_0.*m=audio.*m=application")
                .matcher(offer).find());
        // The phone's candidate arrives as a JSON string inside value and is parsed a second time
        // here.
        JSONObject candidate = new JSONObject(pc.take("addIceCandidate").getString("value"));
        assertTrue(candidate.getString("sdp").contains(" 127.0.0.1 "));
        assertEquals("0", candidate.getString("sdpMid"));
        assertEquals(0, candidate.getInt("sdpMLineIndex"));
        // the configured servers reach the peer connection, each with its own credentials
        List<IceServer> ice = RemotePeer.latest().phoneIceServers();
        assertEquals(List.of("stun:127.0.0.1:3478"), ice.get(0).urls);
        assertEquals(List.of("turn:127.0.0.1:3478"), ice.get(1).urls);
        assertEquals("user", ice.get(1).username);
        assertEquals("secret", ice.get(1).password);
    }

    @Test
    public void theAnswerIsAppliedWithTheBitrateAndTheHeldCandidateConnects() throws Exception {
        pc.send("remoteConnected", null);
        pc.take("setSessionDescription");
        pc.send("addIceCandidate", PC_CANDIDATE);
        // After 300 ms with the candidate but no answer, mirroring must still be false: the
        // candidate is held, not used.
        Thread.sleep(300);
        assertFalse(mirroring());
        pc.send("setSessionDescription", ANSWER);
        await(this::mirroring);
        // Stats lines only reach the log once this is switched on, as the stats test also relies
        // on.
        client.enableStatsEvents(true);
        // 4096 kbps from RtcConfig, with its 20 % headroom, is the link's available send bitrate
        await(() -> logLines.stream().anyMatch(l -> l.contains("CONN |") && l.contains("/4.92Mbps |")));
    }

    @Test
    public void connectedReachesTheListenerAndADisconnectTearsDownForTheNextCast() throws Exception {
        cast();
        await(() -> events.contains("connected"));
        RemotePeer.latest().disconnect();
        // Both the listener event and the ICE state must show the disconnect before the next cast
        // starts.
        await(() -> events.contains("disconnected") && client.iceConnectionState() == IceConnectionState.DISCONNECTED);
        Thread.sleep(100);
        cast();
        // The same client must reach connected again, so the count is exactly 2.
        assertEquals(2, events.stream().filter("connected"::equals).count());
    }

    @Test
    public void aSecondCastABadAnswerAndAFailedOfferReportTheirCodes() throws Exception {
        pc.send("remoteConnected", null);
        pc.take("setSessionDescription");
        // An unparsable answer reports ERR_CODE_SET_SDP_FAIL but leaves the offer standing: the
        // valid answer sent next, with no new remoteConnected, still brings the cast up.
        pc.send("setSessionDescription", "not a description");
        await(() -> events.contains("error " + WebrtcClient.ERR_CODE_SET_SDP_FAIL));
        pc.send("addIceCandidate", PC_CANDIDATE);
        pc.send("setSessionDescription", ANSWER);
        await(this::mirroring);
        // A second remoteConnected while mirroring is refused with ERR_CODE_LOCAL_IS_CASTING.
        pc.send("remoteConnected", null);
        await(() -> events.contains("error " + WebrtcClient.ERR_CODE_LOCAL_IS_CASTING));
        // Called directly; the event is checked without await, so it must be reported on this
        // thread before the call returns.
        client.onCreateFailure("engine refused");
        assertTrue(events.contains("error " + WebrtcClient.ERR_CODE_OFFER_FAIL));
    }

    @Test
    public void dataChannelTextGoesBothWays() throws Exception {
        List<String> keyboard = new CopyOnWriteArrayList<>();
        // Text from the data channel must come back as a local broadcast on KEYBOARD_MSG_FILTER,
        // carrying the text under KEYBOARD_MSG.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                keyboard.add(intent.getStringExtra(LinkPcIMService.KEYBOARD_MSG));
            }
        }, new IntentFilter(LinkPcIMService.KEYBOARD_MSG_FILTER));
        // With no cast yet, sending over the data channel reports false.
        assertFalse(client.sendMessageByDataChannel("too early"));
        cast();
        // Retried through await until the send reports true.
        await(() -> client.sendMessageByDataChannel("from the phone"));
        assertEquals(List.of("from the phone"), RemotePeer.latest().receivedTexts());
        RemotePeer.latest().sendText("Tab");
        await(() -> keyboard.contains("Tab"));
    }

    @Test
    public void statsLinesAreLoggedEverySecond() throws Exception {
        cast();
        client.enableStatsEvents(true);
        await(() -> logLines.stream().filter(l -> l.contains("CONN |")).count() >= 2);
        // 720x1280 is the size set in setUp, reported as the input.
        assertTrue(logLines.stream().filter(l -> l.contains("VideoSend (input) 720x1280")).count() >= 2);
        // The send line must show a codec after a rate, followed by a whole number of
        // milliseconds.
        assertTrue(logLines.stream().anyMatch(l -> l.matches("(?s).*\\(send\\) \\S+ video/VP8 \\| \\d+ ms \\|.*")));

        // a second cast on the same client counts its frames from its own start
        RemotePeer.latest().disconnect();
        await(() -> client.iceConnectionState() == IceConnectionState.DISCONNECTED);
        Thread.sleep(100);
        // Cleared so only lines from the second cast are searched.
        logLines.clear();
        cast();
        // Lines reporting -1 frames are waited past; the first line with any other count must not
        // be negative either.
        Predicate<String> counted = l -> l.contains("VideoSend (input)") && !l.endsWith(" for -1 frames");
        await(() -> logLines.stream().anyMatch(counted));
        String first = logLines.stream().filter(counted).findFirst().get();
        assertFalse(first, first.contains(" for -"));
    }
}
