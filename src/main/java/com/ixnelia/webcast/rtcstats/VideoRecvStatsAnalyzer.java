/*
 * Builds one line of received-video statistics from the inbound video track and the inbound RTP
 * entries of a stats report. parseReport first runs parseRecvFps, which refreshes the received,
 * decoded and output frame rates and the decoded-frame counters kept in fields. Only then does it
 * derive decode time and average QP from those counters. The splitters and previous-value fields
 * carry state from one report to the next, so the rates describe the interval since the last
 * report that had both entries.
 */
package com.ixnelia.webcast.rtcstats;

import java.util.Locale;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class VideoRecvStatsAnalyzer extends BaseRtcStatsAnalyzer {
    private static final String VIDEO_RECV_STATS_FORMAT =
            "VideoReceive (recv) %sx%s@%s | "
                    + "(dec fops) %s | (render fps) %s | %s | %s | "
                    + "(lost) %s | (jitter) %s | (freeze) %s %s | (decode cost) %s | avg qp %s for %s frames";

    private final Splitter mVideoDecQpSplitter = new Splitter(Splitter.TYPE_QP);
    private final Splitter mVideoRecvBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private final Splitter mVideoRecvFpsSplitter = new Splitter(Splitter.TYPE_FPS);
    private final Splitter mVideoDecFpsSplitter = new Splitter(Splitter.TYPE_FPS);
    private final Splitter mVideoOutFpsSplitter = new Splitter(Splitter.TYPE_FPS);
    private final Splitter mVideoDecDelaySplitter = new Splitter(Splitter.TYPE_DELAY);

    /**
     * Cumulative packets lost from the previous report, swapped by the callback passed to
     * parsePacketLost.
     */
    private long mPrevVideoRecvPacketLost;
    private boolean mLastGotVideoRecvStats;

    /**
     * -1 means no rate yet. parseReport prints "?" for any value not above zero, which also covers
     * the 0 that splitters return on the first report.
     */
    private double recvFps = -1;
    private double decFps = -1;
    private double outFps = -1;

    /**
     * framesDecodedValue is the latest cumulative framesDecoded, and deltaFramesDecoded is the
     * number of frames decoded since the previous report. Both stay at -1 until the track reports
     * all three frame counters. The first delta equals the whole count because
     * mPrevVideoFramesDecoded starts at 0.
     */
    private long framesDecodedValue = -1;
    private long deltaFramesDecoded = -1;

    private long mPrevVideoFramesDecoded;

    /**
     * Average decode time per frame over the interval, in whole milliseconds. Example:
     * totalDecodeTime rising from 2.0 s to 2.3 s while 30 more frames are decoded gives 0.01 s,
     * printed "10". The guard on videoFramesDecoded keeps the -1 placeholder out of the splitter.
     */
    private String parseDecDelay(RTCStats inboundStats, long videoFramesDecoded) {
        String result = "?";
        Double totalDecodeTime = (Double) inboundStats.getMembers().get("totalDecodeTime");
        if (videoFramesDecoded > 0 && totalDecodeTime != null) {
            mVideoDecDelaySplitter.update(totalDecodeTime, videoFramesDecoded);
            result = mVideoDecDelaySplitter.splittedValueStr();
        }
        return result;
    }

    /**
     * Prints the cumulative freeze duration as a raw double, not an interval value.
     */
    private String parseFreezeTime(RTCStats stats) {
        Double totalFreezesDuration = (Double) stats.getMembers().get("totalFreezesDuration");
        return totalFreezesDuration != null ? String.valueOf(totalFreezesDuration) : "?";
    }

    /**
     * Feeds three counters against the same timestamp: received frames, decoded frames, and
     * received minus dropped frames as the output count. If any of the three is missing, nothing
     * is updated and the fields keep the previous report's values.
     */
    private void parseRecvFps(RTCStats trackStats) {
        Long framesReceived = (Long) trackStats.getMembers().get("framesReceived");
        Long framesDecoded = (Long) trackStats.getMembers().get("framesDecoded");
        Long framesDropped = (Long) trackStats.getMembers().get("framesDropped");
        if (framesReceived != null && framesDecoded != null && framesDropped != null) {
            mVideoRecvFpsSplitter.update(framesReceived, (long) trackStats.getTimestampUs());
            recvFps = mVideoRecvFpsSplitter.splittedValue();

            framesDecodedValue = framesDecoded;
            deltaFramesDecoded = framesDecodedValue - mPrevVideoFramesDecoded;
            mPrevVideoFramesDecoded = framesDecodedValue;

            mVideoDecFpsSplitter.update(framesDecoded, (long) trackStats.getTimestampUs());
            decFps = mVideoDecFpsSplitter.splittedValue();

            // For example, 300 received and 6 dropped counts as 294 output frames.
            mVideoOutFpsSplitter.update(
                    framesReceived - framesDropped, (long) trackStats.getTimestampUs());
            outFps = mVideoOutFpsSplitter.splittedValue();
        }
    }

    private String parseVideoRecvFreeze(RTCStats trackStats) {
        Long freezeCount = (Long) trackStats.getMembers().get("freezeCount");
        return freezeCount != null ? String.valueOf(freezeCount) : "?";
    }

    @Override
    public String parseReport(RTCStatsReport statsReport) {
        String receiveStats = NULL;

        // Both the inbound video track and the inbound RTP entry are required; otherwise NULL is
        // returned and no state changes.
        RTCStats videoRecvStats = select(statsReport, TYPE_TRACK, trackSelector("video", true));
        RTCStats videoInboundStats = select(statsReport, TYPE_INBOUND_RTP, KIND_VIDEO);

        if (videoRecvStats != null && videoInboundStats != null) {
            // Records whether the previous report produced all three positive frame rates, because
            // it is evaluated before parseRecvFps overwrites them.
            mLastGotVideoRecvStats = recvFps > 0 && decFps > 0 && outFps > 0;

            // Must run first: parseDecDelay and parseVideoAvgQp read framesDecodedValue, and the
            // format reads the fps fields, all of which are set here.
            parseRecvFps(videoRecvStats);

            final String decodeTime = parseDecDelay(videoInboundStats, framesDecodedValue);
            receiveStats =
                    String.format(
                            Locale.ENGLISH,
                            VIDEO_RECV_STATS_FORMAT,
                            parseVideoFrameWidth(videoRecvStats),
                            parseVideoFrameHeight(videoRecvStats),
                            recvFps > 0 ? Splitter.fpsStr(recvFps) : "?",
                            decFps > 0 ? Splitter.fpsStr(decFps) : "?",
                            outFps > 0 ? Splitter.fpsStr(outFps) : "?",
                            parseReceiveBitrate(
                                    videoInboundStats,
                                    mVideoRecvBitrateSplitter),
                            parseCodec(statsReport, videoInboundStats),
                            parsePacketLost(
                                    videoInboundStats,
                                    packetsLost -> {
                                        // Hands back the count stored on the previous call and
                                        // stores the current one, so each report is measured
                                        // against the last.
                                        long lastVideoRecvPacketLost = mPrevVideoRecvPacketLost;
                                        mPrevVideoRecvPacketLost = packetsLost;
                                        return lastVideoRecvPacketLost;
                                    }),
                            parseJitterDelay(videoRecvStats),
                            parseVideoRecvFreeze(videoRecvStats),
                            parseFreezeTime(videoRecvStats),
                            decodeTime,
                            parseVideoAvgQp(videoInboundStats,
                                    framesDecodedValue, mVideoDecQpSplitter),
                            deltaFramesDecoded);
        }
        return receiveStats;
    }
}
