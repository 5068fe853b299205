/*
 * Exercises each stats analyzer with hand-built RTCStatsReports. report starts a fresh entry map
 * at a timestamp and adds the VP8 and Opus codec entries that media entries name through codecId.
 * stats adds one RTCStats from alternating name and value arguments, and parse hands the current
 * map to an analyzer. Each test feeds one analyzer consecutive reports one second apart, and every
 * expected line is worked from the counter deltas between the last two.
 */
package com.ixnelia.webcast.rtcstats;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

/** Each analyzer fed two reports one second apart, built from chosen numbers. */
@RunWith(RobolectricTestRunner.class)
public class RtcStatsAnalyzersTest {
    private Map<String, RTCStats> entries;
    private long ts;

    private void report(long seconds) {
        entries = new LinkedHashMap<>();
        // WebRTC stats timestamps are in microseconds, so one second is 1_000_000.
        ts = seconds * 1_000_000L;
        stats("codec", "V8", "mimeType", "video/VP8");
        stats("codec", "OP", "mimeType", "audio/opus");
    }

    private void stats(String type, String id, Object... members) {
        Map<String, Object> map = new HashMap<>();
        // Arguments come as name, value pairs; an odd count throws at members[i + 1].
        for (int i = 0; i < members.length; i += 2) {
            map.put((String) members[i], members[i + 1]);
        }
        entries.put(id, new RTCStats(ts, type, id, map));
    }

    private static BigInteger big(long value) {
        return BigInteger.valueOf(value);
    }

    private String parse(BaseRtcStatsAnalyzer analyzer) {
        return analyzer.parseReport(new RTCStatsReport(ts, entries));
    }

    private void videoSend(long s, long frames, long bytes, long target, double encTime, long packets,
                           double sendDelay, long qp, int lost) {
        report(s);
        stats("media-source", "S", "kind", "video", "width", 1280L, "height", 720L, "framesPerSecond", 30.0);
        stats("track", "T", "kind", "video", "remoteSource", false, "frameWidth", 1280L, "frameHeight", 720L);
        stats("outbound-rtp", "O", "kind", "video", "codecId", "V8", "framesEncoded", frames,
                "bytesSent", big(bytes), "retransmittedBytesSent", big(0), "totalEncodedBytesTarget", big(target),
                "totalEncodeTime", encTime, "packetsSent", packets, "totalPacketSendDelay", sendDelay, "qpSum", big(qp));
        stats("remote-inbound-rtp", "R", "kind", "video", "packetsLost", lost, "jitter", 0.0237,
                "roundTripTime", 0.05);
    }

    @Test
    public void videoSendGivesRatesInTheFormatsOrder() {
        VideoSendStatsAnalyzer analyzer = new VideoSendStatsAnalyzer();
        // Three reports, but the assertion only covers the step from 2 to 3 seconds.
        videoSend(1, 70, 0, 70_000, 0.5, 36, 0.0, 2100, 0);
        parse(analyzer);
        videoSend(2, 100, 100_000, 100_000, 1.0, 100, 1.0, 3000, 2);
        parse(analyzer);
        videoSend(3, 130, 350_000, 130_000, 1.5, 164, 2.0, 3900, 5);
        // From 2 to 3 s: 250000 bytes is 2.00Mbps, a 30000 byte encode target is 240.00Kbps, 0.5 s
        // of encoding over 30 frames is 16 ms, 1 s of send delay over 64 packets is 15 ms, 3 more
        // packets are lost, jitter 0.0237 s and RTT 0.05 s print in ms, and a qp of 900 over 30
        // frames averages 30.00.
        assertEquals("VideoSend (input) 1280x720@30.000000 | (sent) 1280x720@30(avg) | (enc) 2.00Mbps/240.00Kbps 16"
                + " | (send) 2.00Mbps video/VP8 | 15 ms | (lost) 3 | (jitter) 23 ms | (rtt) 50 ms"
                + " | avg qp 30.00 for 30 frames", parse(analyzer));
    }

    private void pair(long s, double rtt, long responses, long sent, long received) {
        report(s);
        stats("candidate-pair", "P", "state", "succeeded", "nominated", true, "totalRoundTripTime", rtt,
                "responsesReceived", big(responses), "bytesSent", big(sent), "bytesReceived", big(received),
                "availableOutgoingBitrate", 3e6, "localCandidateId", "L", "remoteCandidateId", "RC");
        stats("local-candidate", "L", "networkType", "wifi", "protocol", "udp", "candidateType", "host",
                "ip", "127.0.0.1", "port", 5000);
        stats("remote-candidate", "RC", "protocol", "udp", "candidateType", "host", "ip", "127.0.0.1", "port", 6000);
    }

    @Test
    public void candidatePairGivesRttRatesAndTheRoute() {
        CandidatePairAnalyzer analyzer = new CandidatePairAnalyzer();
        pair(1, 0.1, 10, 0, 0);
        parse(analyzer);
        pair(2, 0.35, 14, 250_000, 12_500);
        // RTT 0.25 s over 4 responses is 62 ms; 250000 bytes sent is 2.00Mbps against 3e6
        // available, and 12500 received is 100.00Kbps; no incoming bitrate and no remote network
        // type are given, and those fields print as "?".
        assertEquals("CONN | RTT 62 ms | (SEND) 2.00Mbps/3.00Mbps | (RECV) 100.00Kbps/?"
                + " | NAT wifi:udp:host:127.0.0.1:5000 <=> ?:udp:host:127.0.0.1:6000\n", parse(analyzer));
    }

    private void audioRecv(long s, long concealed, long samples, long bytes, int lost) {
        report(s);
        stats("track", "T", "kind", "audio", "remoteSource", true, "audioLevel", 0.5, "totalSamplesDuration", 10.0,
                "jitterBufferDelay", 12.0, "jitterBufferEmittedCount", big(400), "concealedSamples", big(concealed),
                "totalSamplesReceived", big(samples));
        stats("inbound-rtp", "I", "kind", "audio", "codecId", "OP", "bytesReceived", big(bytes), "packetsLost", lost);
    }

    @Test
    public void audioReceiveGivesTheExpandRateAsARatio() {
        AudioRecvStatsAnalyzer analyzer = new AudioRecvStatsAnalyzer();
        audioRecv(1, 100, 48_000, 0, 10);
        parse(analyzer);
        audioRecv(2, 148, 96_000, 4_000, 14);
        // 4000 bytes is 32.00Kbps, 4 more packets are lost, a 12 s jitter buffer delay over 400
        // emitted is 30 ms, and 48 concealed of 48000 received samples gives an expand rate of
        // 0.0010.
        assertEquals("AudioReceive (level) 0.5000 | (duration) 10.00 s | 32.00Kbps | audio/opus | (lost) 4"
                + " | (jitter) 30 ms | (expand rate) 0.0010 ", parse(analyzer));
    }

    private void audioSend(long s, long bytes, int lost) {
        report(s);
        stats("media-source", "S", "kind", "audio", "audioLevel", 0.25, "totalSamplesDuration", 5.0);
        stats("outbound-rtp", "O", "kind", "audio", "codecId", "OP", "bytesSent", big(bytes),
                "retransmittedBytesSent", big(0));
        stats("remote-inbound-rtp", "R", "kind", "audio", "packetsLost", lost, "jitter", 0.002, "roundTripTime", 0.04);
    }

    @Test
    public void audioSendGivesRatesAndTheLossSinceTheLastReport() {
        AudioSendStatsAnalyzer analyzer = new AudioSendStatsAnalyzer();
        audioSend(1, 1_000, 10);
        parse(analyzer);
        audioSend(2, 5_000, 14);
        // 4000 bytes in the second is 32.00Kbps for both encode and send, and the loss is 14 minus
        // 10; jitter 0.002 s and RTT 0.04 s print in ms.
        assertEquals("Audio Send (level) 0.2500 | (duration) 5.00 s | (enc) 32.00Kbps | (send) 32.00Kbps"
                + " | audio/opus | (lost) 4 | (jitter) 2 ms | (rtt) 40 ms ", parse(analyzer));
    }

    private void videoRecv(long s, long received, long decoded, long dropped, long bytes, int lost,
                           double decodeTime, long qp) {
        report(s);
        stats("track", "T", "kind", "video", "remoteSource", true, "frameWidth", 1280L, "frameHeight", 720L,
                "framesReceived", received, "framesDecoded", decoded, "framesDropped", dropped,
                "jitterBufferDelay", 3.0, "jitterBufferEmittedCount", big(100), "freezeCount", 1L,
                "totalFreezesDuration", 0.5);
        stats("inbound-rtp", "I", "kind", "video", "codecId", "V8", "bytesReceived", big(bytes), "packetsLost", lost,
                "totalDecodeTime", decodeTime, "qpSum", big(qp));
    }

    @Test
    public void videoReceiveGivesFrameRatesAndDecodeCost() {
        VideoRecvStatsAnalyzer analyzer = new VideoRecvStatsAnalyzer();
        videoRecv(1, 100, 100, 0, 0, 0, 1.0, 3000);
        parse(analyzer);
        videoRecv(2, 130, 128, 2, 250_000, 1, 1.5, 3840);
        // 30 frames received, 28 decoded, 250000 bytes as 2.00Mbps, 1 loss, 3 s over 100 emitted
        // as 30 ms of jitter, 0.5 s of decoding over 28 frames as 17 ms, and a qp of 840 over 28
        // frames as 30.00.
        assertEquals("VideoReceive (recv) 1280x720@30 | (dec fops) 28 | (render fps) 28 | 2.00Mbps | video/VP8"
                + " | (lost) 1 | (jitter) 30 ms | (freeze) 1 0.5 | (decode cost) 17 | avg qp 30.00 for 28 frames",
                parse(analyzer));
    }
}
