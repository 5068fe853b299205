/*
 * Shared helpers for the stats analyzers. select and selectAll filter a report's stats map by an
 * exact type string and a predicate; the constants and predicates here serve as ready-made
 * filters. The parse helpers each read named members of one entry, format them with Locale.ENGLISH
 * and return '?' when a member is missing. Helpers that report changes between reports take a
 * Splitter or a callback from the subclass, which owns that state and implements parseReport.
 * Members are cast to fixed boxed types, so a member of another type throws ClassCastException,
 * which only parseVideoInputFps catches.
 */
package com.ixnelia.webcast.rtcstats;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public abstract class BaseRtcStatsAnalyzer {

    public static final String NULL = "NULL";

    public static final String TYPE_TRACK = "track";
    public static final String TYPE_INBOUND_RTP = "inbound-rtp";
    public static final String TYPE_OUTBOUND_RTP = "outbound-rtp";
    public static final String TYPE_MEDIA_SOURCE = "media-source";
    public static final String TYPE_REMOTE_INBOUND_RTP = "remote-inbound-rtp";
    public static final String TYPE_REMOTE_OUTBOUND_RTP = "remote-outbound-rtp";
    public static final String TYPE_PEER_CONNECTION = "peer-connection";
    public static final String TYPE_DATA_CHANNEL = "data-channel";
    public static final String TYPE_STREAM = "stream";
    public static final String TYPE_LOCAL_CANDIDATE = "local-candidate";
    public static final String TYPE_REMOTE_CANDIDATE = "remote-candidate";
    public static final String TYPE_CERTIFICATE = "certificate";
    public static final String TYPE_CODEC = "codec";
    public static final String TYPE_TRANSPORT = "transport";
    public static final String TYPE_CANDIDATE_PAIR = "candidate-pair";

    /**
     * True only when state is succeeded and the nominated flag is present and true; a missing flag
     * counts as false.
     */
    public static final Function<RTCStats, Boolean> CANDIDATE_PAIR_SUCCEEDED =
            (stats) -> {
                Boolean nominated = (Boolean) stats.getMembers().get("nominated");
                return TextUtils.equals((CharSequence) stats.getMembers().get("state"), "succeeded")
                        && nominated != null
                        && nominated;
            };

    public static final Function<RTCStats, Boolean> KIND_VIDEO =
            (stats) -> TextUtils.equals((CharSequence) stats.getMembers().get("kind"), "video");

    public static final Function<RTCStats, Boolean> KIND_AUDIO =
            (stats) -> TextUtils.equals((CharSequence) stats.getMembers().get("kind"), "audio");

    /**
     * Matches on kind and on whether the track is remote; a missing remoteSource counts as false,
     * so trackSelector(kind, false) also takes tracks that lack the member.
     */
    public Function<RTCStats, Boolean> trackSelector(
            final String kind, final boolean remote) {
        return (stats) ->
                TextUtils.equals(kind, (CharSequence) stats.getMembers().get("kind"))
                        && remote == (stats.getMembers().get("remoteSource") != null
                        && (Boolean) stats.getMembers().get("remoteSource"));
    }

    public String parseAudioLevel(RTCStats audioRecvStats) {
        Double audioLevel = (Double) audioRecvStats.getMembers().get("audioLevel");
        if (audioLevel != null) {
            return String.format(Locale.ENGLISH, "%.4f", audioLevel);
        }
        return "?";
    }

    /**
     * Follows the entry's codecId to the codec entry with that id; a missing codecId, no matching
     * entry or an empty mimeType all give '?'.
     */
    public String parseCodec(RTCStatsReport report, RTCStats stats) {
        String codecId = (String) stats.getMembers().get("codecId");
        final RTCStats codec =
                select(report, TYPE_CODEC, (codecStats) -> TextUtils.equals(codecStats.getId(), codecId));
        if (codec == null) {
            return "?";
        }
        String mimeType = (String) codec.getMembers().get("mimeType");
        return !TextUtils.isEmpty(mimeType) ? mimeType : "?";
    }

    public String parseJitterDelay(RTCStats stats) {
        Double jitterBufferDelay = (Double) stats.getMembers().get("jitterBufferDelay");
        BigInteger jitterBufferEmittedCount =
                (BigInteger) stats.getMembers().get("jitterBufferEmittedCount");
        if (jitterBufferDelay != null && jitterBufferEmittedCount != null) {
            // This is the average number of seconds each emitted sample spent in the buffer, shown
            // as truncated milliseconds: 12.5 s over 500 samples is 0.025 s, printed as 25 ms. A
            // zero count yields Infinity or NaN, which the cast turns into Long.MAX_VALUE or 0.
            double delaySec = jitterBufferDelay / jitterBufferEmittedCount.doubleValue();
            return String.format(Locale.ENGLISH, "%d ms", (long) (1000 * delaySec));
        }
        return "?";
    }

    public String parseOutBitrate(
            RTCStats outboundStats, boolean encode, final Splitter splitter) {
        BigInteger bytesSent = (BigInteger) outboundStats.getMembers().get("bytesSent");
        BigInteger retransSent =
                (BigInteger) outboundStats.getMembers().get("retransmittedBytesSent");
        // The result stays '?' when bytesSent is missing or when a splitter update throws
        // NumberFormatException.
        String bitrate = "?";
        if (bytesSent != null) {
            try {
                // Encode mode subtracts retransmitted bytes from bytes sent; without the
                // retransmit counter it leaves '?' and skips the splitter. intValue keeps only the
                // low 32 bits of each counter.
                if (encode && retransSent != null) {
                    splitter.update((double) bytesSent.intValue() - retransSent.intValue(),
                            (long) outboundStats.getTimestampUs());
                    bitrate = splitter.splittedValueStr();
                } else if (!encode) {
                    splitter.update(bytesSent.intValue(),
                            (long) outboundStats.getTimestampUs());
                    bitrate = splitter.splittedValueStr();
                }
            } catch (NumberFormatException e) {
                // keep ? for bitrate value
            }
        }
        return bitrate;
    }

    @SuppressLint("NewApi")
    public String parsePacketLost(
            RTCStats stats, Function<Long, Long> getAndUpdateInOtherObject) {
        Integer packetLost = (Integer) stats.getMembers().get("packetsLost");
        if (packetLost != null) {
            long value = packetLost.longValue();
            // The callback stores value and returns the previous total, so this prints the change:
            // totals of 3 and then 3 print 0. The callback runs only when packetsLost is present,
            // so a report without it leaves the stored total unchanged.
            return String.valueOf(value - getAndUpdateInOtherObject.apply(value));
        }
        return "?";
    }

    public String parseReceiveBitrate(
            RTCStats receivedStats, Splitter receivedBitrateSplitter) {
        BigInteger bytesReceived = (BigInteger) receivedStats.getMembers().get("bytesReceived");
        if (bytesReceived != null) {
            // Cumulative received bytes go to the splitter together with the entry's timestamp in
            // microseconds.
            receivedBitrateSplitter.update(
                    bytesReceived.longValue(), (long) receivedStats.getTimestampUs());
            return receivedBitrateSplitter.splittedValueStr();
        }
        return "?";
    }

    public String parseSendRemoteJitter(RTCStats stats) {
        Double jitter = (Double) stats.getMembers().get("jitter");
        if (jitter != null) {
            // Converts seconds to whole milliseconds by truncation, so 0.0456 s prints 45 ms;
            // parseSendRemoteRtt converts the same way.
            return String.format(Locale.ENGLISH, "%d ms", (long) (jitter * 1000));
        }
        return "?";
    }

    public String parseSendRemoteRtt(RTCStats stats) {
        Double roundTripTime = (Double) stats.getMembers().get("roundTripTime");
        if (roundTripTime != null) {
            return String.format(Locale.ENGLISH, "%d ms", (long) (roundTripTime * 1000));
        }
        return "?";
    }

    public String parseVideoAvgQp(
            RTCStats videoSendStats, long encodedFrames, Splitter qpSplitter) {
        BigInteger qpSum = (BigInteger) videoSendStats.getMembers().get("qpSum");
        // Needs a positive frame count from the caller; zero or less gives '?' without updating
        // the splitter.
        if (encodedFrames > 0 && qpSum != null) {
            qpSplitter.update(qpSum.longValue(), encodedFrames);
            return qpSplitter.splittedValueStr();
        }
        return "?";
    }

    public String parseVideoFrameHeight(RTCStats stats) {
        Long frameHeight = (Long) stats.getMembers().get("frameHeight");
        return frameHeight != null ? String.valueOf(frameHeight) : "?";
    }

    public String parseVideoFrameWidth(RTCStats stats) {
        Long frameWidth = (Long) stats.getMembers().get("frameWidth");
        return frameWidth != null ? String.valueOf(frameWidth) : "?";
    }

    public String parseVideoInputFps(RTCStats stats) {
        try {
            // framesPerSecond may arrive as a Long or a Double. The Long cast is tried first, and
            // a ClassCastException falls back to Double, printed with %f to six decimals, such as
            // 29.970000.
            Long framesPerSecond = (Long) stats.getMembers().get("framesPerSecond");
            if (framesPerSecond != null) {
                return String.format(Locale.ENGLISH, "%d", framesPerSecond);
            }
        } catch (ClassCastException classCastException) {
            Double framesPerSecond = (Double) stats.getMembers().get("framesPerSecond");
            if (framesPerSecond != null) {
                return String.format(Locale.ENGLISH, "%f", framesPerSecond);
            }
        }
        return "?";
    }

    public RTCStats select(
            RTCStatsReport report, String type, Function<RTCStats, Boolean> selector) {
        List<RTCStats> list = selectAll(report, type, selector);
        // Returns the first match in the stats map's iteration order, or null when nothing
        // matches.
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressLint("NewApi")
    public List<RTCStats> selectAll(
            RTCStatsReport report, String type, Function<RTCStats, Boolean> selector) {
        List<RTCStats> list = new ArrayList<>();
        for (RTCStats stats : report.getStatsMap().values()) {
            // The type must match exactly before the selector runs, so a selector only sees
            // entries of that type.
            if (TextUtils.equals(stats.getType(), type) && selector.apply(stats)) {
                list.add(stats);
            }
        }
        return list;
    }


    public abstract String parseReport(RTCStatsReport statsReport);
}
