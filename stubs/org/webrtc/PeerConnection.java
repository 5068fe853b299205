/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. How the stand-in engine behaves:
 * - Callbacks come on the factory's signalling thread, as with the engine.
 * - createOffer gives an SDP offer with one m-line per track (in the order added) and one for the
 *   data channels. setLocalDescription takes it at once; ICE gathering then gives one host
 *   candidate on the device's address, 127.0.0.1 (no socket is opened: the stand-in sends no
 *   packets and contacts no address, the ICE servers included).
 * - setRemoteDescription takes an answer only after a local offer and only when it reads as SDP
 *   (starts with "v=0"); otherwise onSetFailure. addIceCandidate is refused (false) before the
 *   remote description.
 * - With both descriptions and a remote candidate, ICE goes CHECKING, CONNECTED (the data
 *   channels open), COMPLETED. The far end (RemotePeer) sends on the data channel, reads what the
 *   phone sent, and disconnects (ICE DISCONNECTED).
 * - getStats reports the video media-source, track and codec, and once connected the video
 *   outbound-rtp, remote-inbound-rtp, the nominated candidate pair and its candidates. The
 *   figures come from the frames captured, the sender's target bitrate (its max encoding bitrate,
 *   else the engine's 300 kbps start) and the data channel's bytes; the link is loopback: 1 ms
 *   round trip, no loss, no jitter.
 */
package org.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            private Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.singletonList(url), username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public boolean enableCpuOveruseDetection = true;
        public int audioJitterBufferMaxPackets = 50;
        public boolean audioJitterBufferFastAccelerate;
        /** In kbps. */
        public Integer screencastMinBitrate;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final String LOCAL_ADDRESS = "127.0.0.1";
    private static final double LOOPBACK_RTT_SEC = 0.001;
    private static final int START_BITRATE_BPS = 300_000;
    private static final int PACKET_BYTES = 1200;

    private final PeerConnectionFactory factory;
    final RTCConfiguration config;
    private final Observer observer;
    private final RemotePeer remote;
    private final List<RtpSender> senders = new CopyOnWriteArrayList<>();
    private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
    private final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private final int localPort;
    private final long sessionId;
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceState = IceConnectionState.NEW;
    private volatile boolean disposed;

    // stats, guarded by this
    private long connectedAtNs;
    private long framesAtConnect;
    private long lastFramesEncoded;
    private double videoBytesSent;
    private long dataBytesSent;
    private long dataBytesReceived;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.config = config;
        this.observer = observer;
        Random random = new Random();
        this.localPort = 49152 + random.nextInt(16383);
        this.sessionId = Math.abs(random.nextLong() >> 1);
        this.remote = new RemotePeer(this);
    }

    public RtpSender addTrack(MediaStreamTrack track) {
        return addTrack(track, Collections.emptyList());
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track, new ArrayList<>(streamIds));
        senders.add(sender);
        factory.post(observer::onRenegotiationNeeded);
        return sender;
    }

    public List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init.id, this);
        dataChannels.add(channel);
        return channel;
    }

    /**
     * The constraints argument is ignored here, and every added track goes into the offer as
     * send-only; the library reads constraints such as OfferToReceiveAudio and OfferToReceiveVideo
     * when it builds an offer.
     */
    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        factory.post(() -> {
            if (disposed) {
                sdpObserver.onCreateFailure("CreateOffer failed because the session was shut down");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildOffer()));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, SessionDescription sdp) {
        if (disposed || sdp == null || sdp.type != SessionDescription.Type.OFFER
                || signalingState != SignalingState.STABLE) {
            final String error = "Failed to set local offer sdp: Called in wrong state: " + signalingState;
            factory.post(() -> sdpObserver.onSetFailure(error));
            return;
        }
        localDescription = sdp;
        signalingState = SignalingState.HAVE_LOCAL_OFFER;
        factory.post(() -> {
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 "
                    + LOCAL_ADDRESS + " " + localPort + " typ host generation 0"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, SessionDescription sdp) {
        String error = null;
        if (disposed) {
            error = "Failed to set remote sdp: the session was shut down";
        } else if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
            error = "Failed to set remote sdp: Failed to parse SessionDescription.";
        } else if (sdp.type != SessionDescription.Type.ANSWER || signalingState != SignalingState.HAVE_LOCAL_OFFER) {
            error = "Failed to set remote " + (sdp.type == null ? "" : sdp.type.name().toLowerCase())
                    + " sdp: Called in wrong state: " + signalingState;
        }
        if (error != null) {
            final String message = error;
            factory.post(() -> sdpObserver.onSetFailure(message));
            return;
        }
        remoteDescription = sdp;
        signalingState = SignalingState.STABLE;
        factory.post(() -> {
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(SignalingState.STABLE);
        });
        maybeStartIce();
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (disposed || remoteDescription == null || candidate == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        maybeStartIce();
        return true;
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public void getStats(final RTCStatsCollectorCallback callback) {
        factory.post(() -> callback.onStatsDelivered(buildReport()));
    }

    /**
     * Here dispose only marks the connection closed and moves each data channel to CLOSED, which
     * notifies that channel's observers; the senders are left as they are, unlike the library,
     * whose dispose also closes the native connection and disposes its senders and receivers.
     */
    public void dispose() {
        disposed = true;
        iceState = IceConnectionState.CLOSED;
        signalingState = SignalingState.CLOSED;
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.CLOSED);
        }
        dataChannels.clear();
    }

    // ---- the stand-in engine ----

    private synchronized void maybeStartIce() {
        if (iceState != IceConnectionState.NEW || localDescription == null || remoteDescription == null
                || remoteCandidates.isEmpty()) {
            return;
        }
        iceState = IceConnectionState.CHECKING;
        factory.post(() -> {
            if (disposed) {
                return;
            }
            observer.onIceConnectionReceivingChange(true);
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            synchronized (this) {
                connectedAtNs = System.nanoTime();
                VideoSource source = videoSource();
                framesAtConnect = source != null ? source.framesCaptured() : 0;
            }
            iceState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            for (DataChannel channel : dataChannels) {
                channel.setState(DataChannel.State.OPEN);
            }
            iceState = IceConnectionState.COMPLETED;
            observer.onIceConnectionChange(IceConnectionState.COMPLETED);
        });
    }

    void remoteDisconnect() {
        factory.post(() -> {
            if (disposed || (iceState != IceConnectionState.CONNECTED && iceState != IceConnectionState.COMPLETED)) {
                return;
            }
            iceState = IceConnectionState.DISCONNECTED;
            observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
        });
    }

    void sendToRemote(byte[] bytes, boolean binary) {
        synchronized (this) {
            dataBytesSent += bytes.length;
        }
        remote.receive(bytes, binary);
    }

    void remoteSend(final byte[] bytes) {
        factory.post(() -> {
            if (disposed) {
                return;
            }
            synchronized (this) {
                dataBytesReceived += bytes.length;
            }
            for (DataChannel channel : dataChannels) {
                channel.receive(bytes, false);
            }
        });
    }

    void removeDataChannel(DataChannel channel) {
        dataChannels.remove(channel);
    }

    private RtpSender videoSender() {
        for (RtpSender sender : senders) {
            if (sender.track() instanceof VideoTrack) {
                return sender;
            }
        }
        return null;
    }

    private VideoSource videoSource() {
        RtpSender sender = videoSender();
        return sender != null ? ((VideoTrack) sender.track()).source() : null;
    }

    private String buildOffer() {
        StringBuilder sdp = new StringBuilder();
        int lines = senders.size() + (dataChannels.isEmpty() ? 0 : 1);
        sdp.append("v=0\r\n")
                .append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append("a=group:BUNDLE");
        for (int mid = 0; mid < lines; mid++) {
            sdp.append(' ').append(mid);
        }
        sdp.append("\r\n");
        int mid = 0;
        for (RtpSender sender : senders) {
            boolean video = sender.track() instanceof VideoTrack;
            sdp.append(video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(mid++).append("\r\n")
                    .append("a=sendonly\r\n")
                    .append("a=rtcp-mux\r\n")
                    .append(video ? "a=rtpmap:96 VP8/90000\r\n" : "a=rtpmap:111 opus/48000/2\r\n")
                    .append("a=msid:").append(sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0))
                    .append(' ').append(sender.track().id()).append("\r\n");
        }
        if (!dataChannels.isEmpty()) {
            sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=mid:").append(mid).append("\r\n")
                    .append("a=sctp-port:5000\r\n");
        }
        return sdp.toString();
    }

    private int targetBitrateBps(RtpSender sender) {
        List<RtpParameters.Encoding> encodings = sender.getParameters().encodings;
        if (!encodings.isEmpty() && encodings.get(0).maxBitrateBps != null) {
            return encodings.get(0).maxBitrateBps;
        }
        return START_BITRATE_BPS;
    }

    private synchronized RTCStatsReport buildReport() {
        long nowNs = System.nanoTime();
        long ts = System.currentTimeMillis() * 1000;
        Map<String, RTCStats> report = new LinkedHashMap<>();
        boolean connected = connectedAtNs > 0 && !disposed;
        RtpSender sender = videoSender();
        long videoBytes = 0;
        int targetBps = START_BITRATE_BPS;
        if (sender != null) {
            VideoSource source = ((VideoTrack) sender.track()).source();
            targetBps = targetBitrateBps(sender);
            int fps = source.framesPerSecond(nowNs);
            Long width = (long) source.width();
            Long height = (long) source.height();
            put(report, ts, "media-source", "SV1", "kind", "video", "trackIdentifier", sender.track().id(),
                    "width", width, "height", height, "frames", source.framesCaptured(),
                    "framesPerSecond", (double) fps);
            put(report, ts, "track", "TO_video", "kind", "video", "remoteSource", false,
                    "trackIdentifier", sender.track().id(), "frameWidth", width, "frameHeight", height);
            put(report, ts, "codec", "COT01_96", "mimeType", "video/VP8", "payloadType", 96L, "clockRate", 90000L);
            if (connected) {
                long frames = source.framesCaptured() - framesAtConnect;
                videoBytesSent += (frames - lastFramesEncoded) * (targetBps / 8.0 / Math.max(1, fps));
                lastFramesEncoded = frames;
                videoBytes = (long) videoBytesSent;
                long packets = (videoBytes + PACKET_BYTES - 1) / PACKET_BYTES;
                put(report, ts, "outbound-rtp", "OT01V", "kind", "video", "codecId", "COT01_96",
                        "framesEncoded", frames, "bytesSent", BigInteger.valueOf(videoBytes),
                        "retransmittedBytesSent", BigInteger.ZERO,
                        "totalEncodedBytesTarget", BigInteger.valueOf(videoBytes),
                        "totalEncodeTime", frames * 0.002, "packetsSent", packets,
                        "totalPacketSendDelay", packets * 0.0005, "qpSum", BigInteger.valueOf(frames * 30),
                        "frameWidth", width, "frameHeight", height, "framesPerSecond", (double) fps);
                put(report, ts, "remote-inbound-rtp", "RI01V", "kind", "video", "localId", "OT01V",
                        "packetsLost", 0, "jitter", 0.0, "roundTripTime", LOOPBACK_RTT_SEC);
            }
        }
        if (connected) {
            long responses = 1 + (nowNs - connectedAtNs) / 1_000_000_000L;
            put(report, ts, "candidate-pair", "CP_L_R", "state", "succeeded", "nominated", true,
                    "localCandidateId", "I_local", "remoteCandidateId", "I_remote",
                    "totalRoundTripTime", responses * LOOPBACK_RTT_SEC,
                    "currentRoundTripTime", LOOPBACK_RTT_SEC,
                    "responsesReceived", BigInteger.valueOf(responses),
                    "bytesSent", BigInteger.valueOf(videoBytes + dataBytesSent),
                    "bytesReceived", BigInteger.valueOf(dataBytesReceived),
                    "availableOutgoingBitrate", (double) targetBps);
            put(report, ts, "local-candidate", "I_local", "networkType", "wifi", "protocol", "udp",
                    "candidateType", "host", "ip", LOCAL_ADDRESS, "port", localPort);
            String[] fields = remoteCandidates.get(0).sdp.replaceFirst("^(a=)?candidate:", "").split(" ");
            if (fields.length >= 8 && fields[5].matches("\\d{1,5}")) {
                put(report, ts, "remote-candidate", "I_remote", "protocol", fields[2], "candidateType", fields[7],
                        "ip", fields[4], "port", Integer.valueOf(fields[5]));
            }
        }
        return new RTCStatsReport(ts, report);
    }

    private static void put(Map<String, RTCStats> report, long ts, String type, String id, Object... members) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < members.length; i += 2) {
            map.put((String) members[i], members[i + 1]);
        }
        report.put(id, new RTCStats(ts, type, id, map));
    }
}
