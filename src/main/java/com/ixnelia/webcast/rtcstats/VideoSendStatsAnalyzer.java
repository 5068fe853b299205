/*
 * Builds one line of sent-video statistics from four entries of a stats report: the video media
 * source, the outgoing video track, the outbound RTP stream and the remote-inbound RTP report.
 * parseReport first reads framesEncoded and the encode frame rate, which then feed the target
 * bitrate, the encode time, the per-frame QP and the frames-encoded delta. Each interval value
 * comes from its own splitter or previous-value field, so the instance has to see successive
 * reports of the same stream. If any of the four entries is missing, the result is an empty
 * string.
 */
package com.ixnelia.webcast.rtcstats;

import android.util.Pair;

import java.math.BigInteger;
import java.util.Locale;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class VideoSendStatsAnalyzer extends BaseRtcStatsAnalyzer {
    /**
     * Groups: input size and fps; sent size and average encode fps; encoded bitrate/target bitrate
     * and encode time; send bitrate and codec; packet send delay; loss, jitter and RTT; and
     * average QP with the frames encoded since the last report.
     */
    private static final String VIDEO_SEND_STATS_FORMAT =
            "VideoSend (input) %sx%s@%s | "
                    + "(sent) %sx%s@%s(avg) | (enc) %s/%s %s | (send) %s %s | "
                    + "%s ms | (lost) %s | (jitter) %s | (rtt) %s | avg qp %s for %d frames";

    /**
     * Encoded and sent bitrates come from the same outbound entry but use separate splitters, so
     * each keeps the previous counters of its own series.
     */
    private final Splitter mVideoEncSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private final Splitter mVideoSendBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private final Splitter mVideoEncQpSplitter = new Splitter(Splitter.TYPE_QP);
    private final Splitter mVideoSendFpsSplitter = new Splitter(Splitter.TYPE_FPS);
    private final Splitter mVideoPacketSendDelaySplitter = new Splitter(Splitter.TYPE_DELAY);
    private final Splitter mVideoEncTargetBitsPerFrameSplitter =
            new Splitter(Splitter.TYPE_BITS_PER_FRAME);
    private final Splitter mVideoEncDelaySplitter = new Splitter(Splitter.TYPE_DELAY);

    /**
     * Encode frame rate from the last parseVideoSendFps call; it is 0 until two reports with
     * framesEncoded have been seen.
     */
    private double mLastAvgVideoEncodeFps;
    private long mPrevVideoSendRemotePacketsLost;
    /**
     * Cumulative framesEncoded of the previous report; starting at 0 makes the first delta the
     * whole count.
     */
    private long mPrevVideoFramesEncoded = 0;

    /**
     * Average encode time per frame over the interval, in whole milliseconds. For example, 0.5 s
     * more encode time over 25 more frames prints "20".
     */
    private String parseVideoEncDelay(RTCStats stats, long framesEncoded) {
        String result = "?";
        Double totalEncodeTime = (Double) stats.getMembers().get("totalEncodeTime");
        if (framesEncoded > 0 && totalEncodeTime != null) {
            mVideoEncDelaySplitter.update(totalEncodeTime, framesEncoded);
            result = mVideoEncDelaySplitter.splittedValueStr();
        }
        return result;
    }

    /**
     * Returns the target bits per second: 30000 more target bytes over 30 more frames gives 8000
     * bits per frame, times 30 fps, 240000. It returns -1 when the guard fails, and 0 before the
     * splitter has a full interval; both print "?".
     */
    private double parseVideoEncTargetBitrate(RTCStats stats, long framesEncoded) {
        double result = -1;
        BigInteger totalEncodedBytesTarget =
                (BigInteger) stats.getMembers().get("totalEncodedBytesTarget");
        // On the first report the fps is still 0, so this splitter is not fed. The second report
        // primes it and yields 0, and the target first prints on the third report.
        if (mLastAvgVideoEncodeFps > 0 && framesEncoded > 0 && totalEncodedBytesTarget != null) {
            mVideoEncTargetBitsPerFrameSplitter.update(
                    totalEncodedBytesTarget.doubleValue(), framesEncoded);
            result = mVideoEncTargetBitsPerFrameSplitter.splittedValue() * mLastAvgVideoEncodeFps;
        }
        return result;
    }

    private String parseVideoInputHeight(RTCStats stats) {
        Long height = (Long) stats.getMembers().get("height");
        return height != null ? String.valueOf(height) : "?";
    }

    private String parseVideoInputWidth(RTCStats stats) {
        Long width = (Long) stats.getMembers().get("width");
        return width != null ? String.valueOf(width) : "?";
    }

    /**
     * Average send delay per packet over the interval, in whole milliseconds. If packetsSent has
     * not grown, the previous average is printed again.
     */
    private String parseVideoPacketSendDelay(RTCStats stats) {
        String result = "?";
        Double totalPacketSendDelay = (Double) stats.getMembers().get("totalPacketSendDelay");
        Long packetsSent = (Long) stats.getMembers().get("packetsSent");
        if (totalPacketSendDelay != null && packetsSent != null) {
            mVideoPacketSendDelaySplitter.update(totalPacketSendDelay, packetsSent);
            result = mVideoPacketSendDelaySplitter.splittedValueStr();
        }
        return result;
    }

    /**
     * Returns the encode fps text and the cumulative framesEncoded, or "?" and -1 when the member
     * is missing. The -1 then stops the target bitrate, encode delay and delta steps.
     */
    private Pair<String, Long> parseVideoSendFps(RTCStats stats) {
        String fps = "?";
        long framesEncoded = -1;
        Long framesEncodedMember = (Long) stats.getMembers().get("framesEncoded");
        if (framesEncodedMember != null) {
            framesEncoded = framesEncodedMember;
            mVideoSendFpsSplitter.update(framesEncoded, (long) stats.getTimestampUs());
            // Kept as a number for the target bitrate; the string form is only for display.
            mLastAvgVideoEncodeFps = mVideoSendFpsSplitter.splittedValue();
            fps = mVideoSendFpsSplitter.splittedValueStr();
        }
        return Pair.create(fps, framesEncoded);
    }

    @Override
    public String parseReport(RTCStatsReport statsReport) {
        String sendStats = "";

        RTCStats videoSourceStats = select(statsReport, TYPE_MEDIA_SOURCE, KIND_VIDEO);
        RTCStats videoSendStats = select(statsReport, TYPE_TRACK, trackSelector("video", false));
        RTCStats videoOutboundStats = select(statsReport, TYPE_OUTBOUND_RTP, KIND_VIDEO);
        RTCStats videoRemoteInboundStats =
                select(statsReport, TYPE_REMOTE_INBOUND_RTP, KIND_VIDEO);
        if (videoSourceStats != null
                && videoSendStats != null
                && videoOutboundStats != null
                && videoRemoteInboundStats != null) {
            // Must precede the target bitrate, which multiplies by the fps this call stores in
            // mLastAvgVideoEncodeFps.
            Pair<String, Long> videoSendFpsPair = parseVideoSendFps(videoOutboundStats);
            String encodeFps = videoSendFpsPair.first;
            long framesEncoded = videoSendFpsPair.second;
            long deltaFramesEncoded = -1;

            final double encodeBitrateTarget =
                    parseVideoEncTargetBitrate(videoOutboundStats, framesEncoded);
            final String encodeDelay = parseVideoEncDelay(videoOutboundStats, framesEncoded);

            // The delta stays at -1 when framesEncoded is missing, and the stored previous count
            // is then kept for the next report.
            if (framesEncoded > 0) {
                deltaFramesEncoded = framesEncoded - mPrevVideoFramesEncoded;
                mPrevVideoFramesEncoded = framesEncoded;
            }

            sendStats =
                    String.format(
                            Locale.ENGLISH,
                            VIDEO_SEND_STATS_FORMAT,
                            parseVideoInputWidth(videoSourceStats),
                            parseVideoInputHeight(videoSourceStats),
                            parseVideoInputFps(videoSourceStats),
                            parseVideoFrameWidth(videoSendStats),
                            parseVideoFrameHeight(videoSendStats),
                            encodeFps,
                            parseOutBitrate(videoOutboundStats, true, mVideoEncSplitter),
                            encodeBitrateTarget > 0 ? Splitter.bitrateStr(encodeBitrateTarget) : "?",
                            encodeDelay,
                            parseOutBitrate(
                                    videoOutboundStats,
                                    false,
                                    mVideoSendBitrateSplitter),
                            parseCodec(statsReport, videoOutboundStats),
                            parseVideoPacketSendDelay(videoOutboundStats),
                            parsePacketLost(
                                    videoRemoteInboundStats,
                                    packetsLost -> {
                                        // Returns the remote-reported loss count stored on the
                                        // previous call and stores the current one, so each report
                                        // is measured against the last.
                                        long lastVideoSendRemotePacketsLost =
                                                mPrevVideoSendRemotePacketsLost;
                                        mPrevVideoSendRemotePacketsLost = packetsLost;
                                        return lastVideoSendRemotePacketsLost;
                                    }),
                            parseSendRemoteJitter(videoRemoteInboundStats),
                            parseSendRemoteRtt(videoRemoteInboundStats),
                            parseVideoAvgQp(videoOutboundStats, framesEncoded, mVideoEncQpSplitter),
                            deltaFramesEncoded);
        }
        return sendStats;
    }
}
