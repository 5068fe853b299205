/*
 * Runs a full cast through ConnectionManager: a relay replacement on loopback, the phone's own
 * signalling server, and a plain WebSocket client playing the PC. The listener records only the
 * "connected" and "rtc connected" events, and the PC's client keeps every frame it receives. The
 * PC sends action/value JSON frames in order: remoteConnected, an ICE candidate, then a session
 * description. The test then checks that mirroring starts only after both, that rtcDisconnection
 * sends close_rtc, and that disConnection turns mirroring off. Every wait runs through await,
 * which advances the main looper so callbacks posted there get to run.
 */
package com.norrovex.easysharelib.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixnelia.webcast.signal.server.WebSocketSignalServer;
import com.norrovex.easysharelib.helper.WsSignalClientHelper;
import com.norrovex.easysharelib.listener.ConnectionListener;
import com.tencent.mmkv.MMKV;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import relay.SignalRelay;

/** The cast as ConnectionManager joins the signal server and WebrtcClient, the PC a WebSocket client. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerCastTest {
    /**
     * Both lists are polled by await while callbacks append to them; toPc is filled on the
     * WebSocket client's own thread, and copy-on-write lets the polls iterate without a lock.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> toPc = new CopyOnWriteArrayList<>();

    /**
     * Checks the condition, then advances the main looper by 20 ms of fake time and sleeps 20 ms
     * of real time, and repeats. If the condition holds on the first check, it returns without
     * idling at all.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The deadline is 10 s of wall-clock time, checked once per round, so a condition that
            // never holds fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * With Android's org.json, putting a null value removes the key, so pcSends(pc,
     * "remoteConnected", null) sends {"action":"remoteConnected"} with no value field.
     */
    private void pcSends(WebSocketClient pc, String action, String value) throws Exception {
        pc.send(new JSONObject().put("action", action).put("value", value).toString());
    }

    @Test
    public void mirroringAfterAnswerAndCandidatesThenEndCastSendsCloseRtcAndDisconnectionReleases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // This class does not extend LinkTestBase, so it plays the device by hand. At the end it
        // stops only the relay it started.
        com.norrovex.easysharelib.Host.INSTANCE.playDevice(app, true);
        // Port 0 lets the OS choose a free port. getUrl reports the port actually bound, and that
        // URL is given to WsSignalClientHelper so the manager reaches this relay.
        SignalRelay relay = new SignalRelay(new InetSocketAddress("127.0.0.1", 0)).startAndWait();
        WsSignalClientHelper.Companion.setWEBSOCKET_BASE_URL(relay.getUrl());
        ConnectionManager manager = new ConnectionManager(app);
        manager.init(new ConnectionListener() {
            public void onConnectInit() { }
            public void onConnected() { events.add("connected"); }
            public void onDisConnected(int code, boolean showDialog) { }
            public void onError(int code, String message) { }
            public void onRtcConnected() { events.add("rtc connected"); }
            public void onRtcDisconnected() { }
            public void onClose() { }
        }, null, null);
        manager.start();
        // wsServer is private, so it is read by reflection; its port stays 0 until it has bound,
        // which is why the test waits for a nonzero value.
        WebSocketSignalServer server = ReflectionHelpers.getField(manager, "wsServer");
        await(() -> server.getPort() != 0);

        // The PC connects straight to the phone's server on the /starryshare path, the same path
        // ConnectionTest expects in the advertised signal URL.
        WebSocketClient pc = new WebSocketClient(URI.create("ws://127.0.0.1:" + server.getPort() + "/starryshare")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { toPc.add(message); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        assertTrue(pc.connectBlocking(10, TimeUnit.SECONDS));
        await(() -> events.contains("connected"));
        pcSends(pc, "remoteConnected", null);
        // After remoteConnected, the phone sends its own candidates to the PC, and mirroring must
        // still be off at that point.
        await(() -> toPc.stream().anyMatch(m -> m.contains("addIceCandidate")));
        assertFalse(manager.isMirrorOn());
        // The value is itself a JSON string (candidate, sdpMLineIndex, sdpMid) nested inside the
        // frame, and it names a host candidate on loopback.
        pcSends(pc, "addIceCandidate",
                "{\"sdp\":\"candidate:9 1 udp 2122260223 127.0.0.1 50000 typ host\",\"sdpMLineIndex\":0,\"sdpMid\":\"0\"}");
        // A minimal SDP holding only its v, o, s and t lines, each ended by CRLF. Only after this
        // frame does isMirrorOn turn true.
        pcSends(pc, "setSessionDescription", "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        await(manager::isMirrorOn);
        await(() -> events.contains("rtc connected"));

        manager.rtcDisconnection();
        // The frame must match exactly, with no value field.
        await(() -> toPc.stream().anyMatch(m -> m.equals("{\"action\":\"close_rtc\"}")));
        manager.disConnection();
        await(() -> !manager.isMirrorOn());
        pc.closeBlocking();
        relay.stop(1000);
    }
}
