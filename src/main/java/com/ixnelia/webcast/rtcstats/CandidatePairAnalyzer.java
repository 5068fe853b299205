/*
 * Builds one text line of connection statistics from a WebRTC stats report. parseReport picks the
 * succeeded candidate pair. From that pair's cumulative counters it derives the round-trip time
 * and the receive and send bitrates over the last interval, adds the available bitrates the pair
 * reports, and names the local and remote candidates the pair joins. The three Splitter fields
 * keep the previous report's counters, so one instance has to be fed successive reports of the
 * same connection. The first report only primes them and prints zero rates, and a missing member
 * prints as "?".
 */
package com.ixnelia.webcast.rtcstats;

import java.math.BigInteger;
import java.util.Locale;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class CandidatePairAnalyzer extends BaseRtcStatsAnalyzer {
    /**
     * Fields in order: RTT in milliseconds, sent bitrate/available outgoing bitrate, received
     * bitrate/available incoming bitrate, and the candidate pair. The trailing newline ends the
     * line.
     */
    private static final String CONN_STATS_FORMAT =
            "CONN | RTT %s ms | (SEND) %s/%s | (RECV) %s/%s | NAT %s\n";

    /**
     * Each splitter holds the last counters of a single series, so send, receive and RTT need
     * separate instances; sharing one would subtract unrelated counters from each other.
     */
    private final Splitter connSendBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private final Splitter connRecvBitrateSplitter = new Splitter(Splitter.TYPE_BITRATE);
    private final Splitter connRttSplitter = new Splitter(Splitter.TYPE_DELAY);

    /**
     * Formats the reported availableIncomingBitrate directly as bits per second, with no splitter,
     * so it shows the current estimate rather than an interval average. For example, 1500000
     * prints "1.50Mbps".
     */
    @Deprecated
    private String parseConnAvailableRecvBitrate(RTCStats stats) {
        String availableIncomingBitrate = null;
        Double bitrate = (Double) stats.getMembers().get("availableIncomingBitrate");
        if (bitrate != null) {
            try {
                availableIncomingBitrate = Splitter.bitrateStr(bitrate);
            } catch (NumberFormatException ignored) {
            }
        }
        if (availableIncomingBitrate == null) {
            availableIncomingBitrate = "?";
        }
        return availableIncomingBitrate;
    }

    /**
     * Same approach for availableOutgoingBitrate: the reported value is formatted as is, and a
     * missing member yields "?".
     */
    private String parseConnAvailableSendBitrate(RTCStats stats) {
        String availableOutgoingBitrate = null;
        Double bitrate = (Double) stats.getMembers().get("availableOutgoingBitrate");
        if (bitrate != null) {
            try {
                availableOutgoingBitrate = Splitter.bitrateStr(bitrate);
            } catch (NumberFormatException ignored) {
            }
        }
        if (availableOutgoingBitrate == null) {
            availableOutgoingBitrate = "?";
        }
        return availableOutgoingBitrate;
    }

    /**
     * Resolves the pair's localCandidateId and remoteCandidateId against the report's stats map.
     * Each side prints as networkType:protocol:candidateType:ip:port and the two are joined by "
     * <=> ". A side that cannot be resolved prints "?", giving "? <=> ?" when neither is found.
     */
    private String parseConnInfo(RTCStatsReport statsReport, RTCStats stats) {
        RTCStats localCandidate = null;
        String localCandidateId = (String) stats.getMembers().get("localCandidateId");
        if (localCandidateId != null) {
            localCandidate = statsReport.getStatsMap().get(localCandidateId);
        }

        RTCStats remoteCandidate = null;
        String remoteCandidateId = (String) stats.getMembers().get("remoteCandidateId");
        if (remoteCandidateId != null) {
            remoteCandidate = statsReport.getStatsMap().get(remoteCandidateId);
        }

        if (localCandidate == null && remoteCandidate == null) {
            return "? <=> ?";
        } else {
            StringBuilder sb = new StringBuilder();
            if (localCandidate != null) {
                Map<String, Object> localMembers = localCandidate.getMembers();
                // Only networkType is replaced with "?" when absent. The other members go through
                // StringBuilder.append(Object), so a missing one prints as "null".
                String networkType = (String) localMembers.get("networkType");
                if (networkType == null) {
                    networkType = "?";
                }
                sb.append(networkType);
                sb.append(":");

                sb.append(localMembers.get("protocol"));
                sb.append(":");

                sb.append(localMembers.get("candidateType"));
                sb.append(":");

                sb.append(localMembers.get("ip"));
                sb.append(":");

                sb.append(localMembers.get("port"));
                sb.append(" <=> ");
            } else {
                sb.append("? <=>");
                sb.append(" ");
            }

            if (remoteCandidate != null) {
                Map<String, Object> remoteMembers = remoteCandidate.getMembers();

                String networkType = (String) remoteMembers.get("networkType");
                if (networkType == null) {
                    networkType = "?";
                }
                sb.append(networkType);
                sb.append(":");

                sb.append(remoteMembers.get("protocol"));
                sb.append(":");

                sb.append(remoteMembers.get("candidateType"));
                sb.append(":");

                sb.append(remoteMembers.get("ip"));
                sb.append(":");

                sb.append(remoteMembers.get("port"));
            } else {
                sb.append("?");
            }

            return sb.toString();
        }
    }

    /**
     * Divides the growth of totalRoundTripTime (seconds) by the growth of responsesReceived, and
     * the delay splitter prints the result in whole milliseconds. Example: 1.0 s to 1.5 s over 10
     * to 20 responses gives 0.05 s, printed "50". If no new responses arrived, the previous
     * average is printed again.
     */
    private String parseConnRtt(RTCStats stats) {
        String rttStr = null;
        Map<String, Object> members = stats.getMembers();
        Double totalRoundTripTime = (Double) members.get("totalRoundTripTime");
        BigInteger responsesReceived = (BigInteger) members.get("responsesReceived");
        if (totalRoundTripTime != null && responsesReceived != null) {
            try {
                connRttSplitter.update(totalRoundTripTime, responsesReceived.longValue());
                rttStr = connRttSplitter.splittedValueStr();
            } catch (NumberFormatException ignored) {
            }
        }
        if (rttStr == null) {
            rttStr = "?";
        }
        return rttStr;
    }

    /**
     * Bytes received per microsecond of report timestamp, scaled by the bitrate splitter to bits
     * per second. Example: 250000 more bytes over 1000000 microseconds gives 2000000, printed
     * "2.00Mbps".
     */
    private String parseRecvBitrate(RTCStats stats) {
        String recvBitrateStr = null;
        BigInteger bytesReceived = (BigInteger) stats.getMembers().get("bytesReceived");
        if (bytesReceived != null) {
            try {
                // The timestamp is truncated to whole microseconds to serve as the splitter's
                // denominator.
                connRecvBitrateSplitter.update(bytesReceived.doubleValue(), (long) stats.getTimestampUs());
                recvBitrateStr = connRecvBitrateSplitter.splittedValueStr();
            } catch (NumberFormatException ignored) {
            }
        }
        if (recvBitrateStr == null) {
            recvBitrateStr = "?";
        }
        return recvBitrateStr;
    }

    @Override
    public String parseReport(RTCStatsReport statsReport) {
        // Returns NULL when no candidate pair passes the succeeded selection. No splitter is
        // touched in that case, so the next report still compares against the last one that had a
        // pair.
        RTCStats connStats = select(statsReport, TYPE_CANDIDATE_PAIR, CANDIDATE_PAIR_SUCCEEDED);
        if (connStats == null) {
            return NULL;
        }

        final String rtt = parseConnRtt(connStats);
        // The send bitrate goes through the inherited helper, using this analyzer's own send
        // splitter.
        final String sendBitrate = parseOutBitrate(connStats, false, connSendBitrateSplitter);
        final String availableSendBitrate = parseConnAvailableSendBitrate(connStats);
        final String recvBitrate = parseRecvBitrate(connStats);
        final String availableRecvBitrate = parseConnAvailableRecvBitrate(connStats);
        final String connInfo = parseConnInfo(statsReport, connStats);
        return String.format(
                Locale.ENGLISH,
                CONN_STATS_FORMAT,
                rtt,
                sendBitrate,
                availableSendBitrate,
                recvBitrate,
                availableRecvBitrate,
                connInfo);
    }
}
