/*
 * Builds a one-line text summary of sent audio from the audio media-source, outbound-rtp and
 * remote-inbound-rtp entries of a stats report, returning NULL if any of the three is missing. The
 * outbound entry is read twice, once for the encoded bitrate without retransmitted bytes and once
 * for all bytes sent, each through its own splitter field. Loss, jitter and round-trip time come
 * from the remote inbound entry.
 */
package com.ixnelia.webcast.rtcstats;

import java.util.Locale;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class AudioSendStatsAnalyzer extends BaseRtcStatsAnalyzer {

    private static final String AUDIO_SEND_STATS_FORMAT =
            "Audio Send (level) %s"
                    + " | (duration) %s s"
                    + " | (enc) %s"
                    + " | (send) %s"
                    + " | %s"
                    + " | (lost) %s"
                    + " | (jitter) %s"
                    + " | (rtt) %s ";

    /**
     * Unlike the receive side, a reported duration of zero prints as 0.00 here; only a missing
     * value gives '?'.
     */
    private String parseAudioTotalSamplesDuration(RTCStats audioMediaSource) {
        Double totalSamplesDuration =
                (Double) audioMediaSource.getMembers().get("totalSamplesDuration");
        if (totalSamplesDuration != null) {
            return String.format(Locale.ENGLISH, "%.2f", totalSamplesDuration);
        }
        return "?";
    }

    /**
     * Both start at 0, so the first report's loss is the whole total; the second field holds the
     * latest per-report change.
     */
    private long mPrevAudioSendRemotePacketLost;
    private long mLastDeltaAudioSendPacketLost;

    /**
     * Each series has its own splitter, reused across reports, so encoded and sent byte counts
     * never feed the same one.
     */
    private Splitter mAudioEncBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private Splitter mAudioSendBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);

    @Override
    public String parseReport(RTCStatsReport report) {
        RTCStats audioMediaSource = select(report, TYPE_MEDIA_SOURCE, KIND_AUDIO);
        RTCStats audioOutboundRtp = select(report, TYPE_OUTBOUND_RTP, KIND_AUDIO);
        RTCStats audioRemoteInboundRtp = select(report, TYPE_REMOTE_INBOUND_RTP, KIND_AUDIO);
        if (audioMediaSource == null || audioOutboundRtp == null || audioRemoteInboundRtp == null) {
            return NULL;
        }

        return String.format(
                Locale.ENGLISH,
                AUDIO_SEND_STATS_FORMAT,
                // source
                parseAudioLevel(audioMediaSource),
                parseAudioTotalSamplesDuration(audioMediaSource),
                // outbound-rtp
                parseOutBitrate(audioOutboundRtp, true, mAudioEncBitrateSplitter),
                parseOutBitrate(audioOutboundRtp, false, mAudioSendBitrateSplitter),
                parseCodec(report, audioOutboundRtp),
                parsePacketLost(
                        audioRemoteInboundRtp,
                        packetsLost -> {
                            // Stores the new total and returns the previous one; parsePacketLost
                            // prints the total minus the returned value, e.g. 10 then 14 prints
                            // the loss since the last report, 14 − 10 = 4.
                            long prev = mPrevAudioSendRemotePacketLost;
                            mPrevAudioSendRemotePacketLost = packetsLost;
                            mLastDeltaAudioSendPacketLost = packetsLost - prev;
                            return prev;
                        }),
                parseSendRemoteJitter(audioRemoteInboundRtp),
                parseSendRemoteRtt(audioRemoteInboundRtp));
    }
}
