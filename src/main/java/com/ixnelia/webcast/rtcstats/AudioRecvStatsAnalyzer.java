/*
 * Builds a one-line text summary of received audio from successive WebRTC stats reports.
 * parseReport picks the remote audio track and the audio inbound-rtp entry and returns NULL when
 * either is absent. Otherwise it fills the format with level, duration, bitrate, codec, packets
 * lost since the previous report, jitter-buffer delay and expand rate. The splitters and the last
 * lost total are fields reused on every call, so one instance should see the reports of one
 * connection in order.
 */
package com.ixnelia.webcast.rtcstats;

import java.math.BigInteger;
import java.util.Locale;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class AudioRecvStatsAnalyzer extends BaseRtcStatsAnalyzer {
    private static final String AUDIO_RECV_STATS_FORMAT =
            "AudioReceive (level) %s"
                    + " | (duration) %s s"
                    + " | %s"
                    + " | %s"
                    + " | (lost) %s"
                    + " | (jitter) %s"
                    + " | (expand rate) %s ";

    private final Splitter mAudioRecvBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private long mPrevAudioRecvPacketsLost;

    /**
     * Passes the concealed and total received sample counters to the ratio splitter; if either
     * counter is missing it returns '?' without touching the splitter.
     */
    private String parseAudioRecvExpandRate(RTCStats audioRecvStats) {
        BigInteger concealedSamples =
                (BigInteger) audioRecvStats.getMembers().get("concealedSamples");
        BigInteger totalSamplesReceived =
                (BigInteger) audioRecvStats.getMembers().get("totalSamplesReceived");
        if (concealedSamples != null && totalSamplesReceived != null) {
            mAudioRecvExpandRateSplitter.update(
                    concealedSamples.longValue(), totalSamplesReceived.longValue());
            return mAudioRecvExpandRateSplitter.splittedValueStr();
        }

        return "?";
    }

    private final Splitter mAudioRecvExpandRateSplitter = new Splitter(Splitter.TYPE_RATIO);

    private double parseTotalSamplesDuration(RTCStats audioRecvStats) {
        Double totalSampleDuration =
                (Double) audioRecvStats.getMembers().get("totalSamplesDuration");
        if (totalSampleDuration != null) {
            return totalSampleDuration;
        }
        // Returns zero for a missing value; parseReport prints that as '?', just as it does for a
        // reported duration of zero.
        return 0;
    }

    @Override
    public String parseReport(RTCStatsReport report) {
        RTCStats audioTrack = select(report, TYPE_TRACK, trackSelector("audio", true));
        RTCStats audioInboundRtp = select(report, TYPE_INBOUND_RTP, KIND_AUDIO);
        if (audioTrack == null || audioInboundRtp == null) {
            return NULL;
        }

        double duration = parseTotalSamplesDuration(audioTrack);
        return String.format(
                Locale.ENGLISH,
                AUDIO_RECV_STATS_FORMAT,
                // track
                parseAudioLevel(audioTrack),
                duration > 0 ? String.format(Locale.ENGLISH, "%.2f", duration) : "?",
                // inbound-rtp
                parseReceiveBitrate(audioInboundRtp, mAudioRecvBitrateSplitter),
                parseCodec(report, audioInboundRtp),
                parsePacketLost(
                        audioInboundRtp,
                        packetsLost -> {
                            // prev starts at 0, so the first report shows the whole lost total
                            // rather than a change.
                            long prev = mPrevAudioRecvPacketsLost;
                            mPrevAudioRecvPacketsLost = packetsLost;
                            return prev;
                        }),
                parseJitterDelay(audioTrack),
                parseAudioRecvExpandRate(audioTrack));
    }
}
