/*
 * Turns WebRTC StatsReport arrays into readable text blocks and numeric counters, and reports
 * video send and receive buffering through an optional callback. updateStatistics sends each
 * report to one of four branches: outbound video, inbound video, bandwidth estimate, or active
 * candidate pair. Each branch writes the report's values into a text buffer with "goog" removed
 * from the names and parses selected values into fields. Byte counters are kept between calls, so
 * each call is compared with the previous one. A count that does not grow starts buffering, and a
 * growing count ends it.
 */
package fi.torrarex.nubomedia.nono;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.StatsReport;

public final class StatsAnalysisHelper {

    /**
     * Every key constant is compared with a value name after "goog" has been removed, so
     * "googReadable" matches "Readable".
     */
    private static final String CONN_READABLE = "Readable";
    private static final String CONN_WRITABLE = "Writable";

    // video sending stats response keys
    private static final String VIDEO_SEND_BYTESSENT = "bytesSent";
    private static final String VIDEO_SEND_PACKETSLOST = "packetsLost";
    private static final String VIDEO_SEND_PACKETSSENT = "packetsSent";
    private static final String VIDEO_SEND_RTT = "Rtt";
    private static final String VIDEO_SEND_FRAMERATESENT = "FrameRateSent";
    private static final String VIDEO_SEND_FRAMERATEINPUT = "FrameRateInput";

    /**
     * Keys for received video. Received packet loss is matched with a literal "packetsLost" in the
     * receive branch instead of a constant here.
     */
    private static final String VIDEO_RECV_PACKETSRECV = "packetsReceived";
    private static final String VIDEO_RECV_BYTESRECV = "bytesReceived";
    private static final String VIDEO_RECV_FRAMERATEOUTPUT = "FrameRateOutput";
    private static final String VIDEO_RECV_FRAMERATERECV = "FrameRateReceived";
    private static final String VIDEO_RECV_FRAMERATEDECODED = "FrameRateDecoded";

    /**
     * fps and the two bitrates change only when a call finds a non-empty value. They become -1 if
     * that value is not an integer, and otherwise keep their previous value.
     */
    public int fps = 0;
    public int targetBitrate = 0;
    public int actualBitrate = 0;
    /**
     * Each non-null call replaces these strings. A string is empty when no report reached its
     * branch.
     */
    public String bweStatStr = null;
    public String connectionStatStr = null;
    public String videoSendStatStr = null;
    public String videoRecvStatStr = null;

    // Transport info
    private boolean connReadable = false;
    private boolean connWritable = false;

    // Outbound video
    private long videoSendBytesSent = 0L;
    private long videoSendPacketsLost = 0L;
    private long videoSendPacketsSent = 0L;
    private long videoSendRtt = 0L;
    private int videoSendFrameRateSent = 0;
    private int videoSendFrameRateInput = 0;

    // Inbound video
    private long videoRecvPacketsReceived = 0L;
    private long videoRecvPacketsLost = 0L;
    private long videoRecvBytesReceived = 0L;
    private int videoReceFrameRateOutput = 0;
    private int videoReceFrameRateReceived = 0;
    private int videoRecvFrameRateDecoded = 0;

    /**
     * These flags make callbacks fire only on transitions, so each start is followed by at most
     * one end and repeated stalls do not repeat the start.
     */
    private boolean isVideoSentBuffering = false;
    private boolean isVideoRecvBuffering = false;

    public void setStatsCallback(StatsCallback statsCallback) {
        this.statsCallback = statsCallback;
    }

    /**
     * The callback may be null, and every call to it is guarded.
     */
    private StatsCallback statsCallback;

    public interface StatsCallback {
        void videoSendBufferingStart();
        void videoSendBufferingEnd();
        void videoRecvBufferingStart();
        void videoRecvBufferingEnd();
    }

    // Util method to convert values array to map
    private Map<String, String> getReportMap(StatsReport report) {
        // If a report has two values with the same name, the later one overwrites the earlier in
        // the map.
        Map<String, String> reportMap = new HashMap<>();
        for (StatsReport.Value value : report.values) {
            reportMap.put(value.name, value.value);
        }
        return reportMap;
    }

    @Override
    public String toString() {
        // Contains the parsed counters only. The text blocks and buffering flags are left out.
        return "StatsAnalysisHelper{" +
                "fps=" + fps +
                ", targetBitrate=" + targetBitrate +
                ", actualBitrate=" + actualBitrate +
                ", connReadable=" + connReadable +
                ", connWritable=" + connWritable +
                ", videoSendBytesSent=" + videoSendBytesSent +
                ", videoSendPacketsLost=" + videoSendPacketsLost +
                ", videoSendPacketsSent=" + videoSendPacketsSent +
                ", videoSendRtt=" + videoSendRtt +
                ", videoSendFrameRateSent=" + videoSendFrameRateSent +
                ", videoSendFrameRateInput=" + videoSendFrameRateInput +
                ", videoRecvPacketsReceived=" + videoRecvPacketsReceived +
                ", videoRecvPacketsLost=" + videoRecvPacketsLost +
                ", videoRecvBytesReceived=" + videoRecvBytesReceived +
                ", videoReceFrameRateOutput=" + videoReceFrameRateOutput +
                ", videoReceFrameRateReceived=" + videoReceFrameRateReceived +
                ", videoRecvFrameRateDecoded=" + videoRecvFrameRateDecoded +
                '}';
    }

    /**
     * Call this once per stats poll with the full report array. A null array returns at once and
     * leaves all fields and strings unchanged. Buffering detection depends on calls being made in
     * time order on one instance.
     */
    public void updateStatistics(StatsReport[] reports) {
        if (reports == null) {
            return;
        }

        StringBuilder bweBuffer = new StringBuilder();
        StringBuilder connectionBuffer = new StringBuilder();

        StringBuilder videoSendBuffer = new StringBuilder();
        StringBuilder videoRecvBuffer = new StringBuilder();

        // If several reports match, the last one seen sets each of these locals.
        String framesPerSecond = null;
        String targetEncBitrate = null;
        String actualEncBitrate = null;

        for (StatsReport report : reports) {
            // An outbound report needs type "ssrc" and an id that contains both "ssrc" and "send".
            if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send")) {
                Map<String, String> reportMap = getReportMap(report);

                String trackId = reportMap.get("googTrackId");
                // Only tracks whose id contains "ARDAMSv0" are read. Other send reports, and
                // reports without googTrackId, add nothing to the buffer.
                if (trackId != null && trackId.contains("ARDAMSv0")) {
                    framesPerSecond = reportMap.get("googFrameRateSent");
                    videoSendBuffer.append(report.id).append("\n");
                    // One try covers the whole loop, so a value that fails to parse stops the rest
                    // of this report. The failing value's own line has already been appended by
                    // then.
                    try {
                        for (StatsReport.Value v : report.values) {
                            // replace removes every "goog" in the name, not only a leading one.
                            final String name = v.name.replace("goog", "");
                            videoSendBuffer.append(name).append("=").append(v.value).append("\n");

                            if (VIDEO_SEND_RTT.equals(name)) {
                                videoSendRtt = Long.valueOf(v.value);
                            } else if (VIDEO_SEND_BYTESSENT.equals(name)) {
                                long bytesSent = Long.valueOf(v.value);
                                // Example: previous 5000, new 5000 starts buffering once; a later
                                // 7000 ends it. A negative count skips the check but is still
                                // stored, which resets the baseline.
                                if (videoSendBytesSent > 0 && bytesSent >= 0) {
                                    if (bytesSent <= videoSendBytesSent) {
                                        if (!isVideoSentBuffering) {
                                            isVideoSentBuffering = true;
                                            if (statsCallback != null) {
                                                statsCallback.videoSendBufferingStart();
                                            }
                                        }
                                    } else {
                                        if (isVideoSentBuffering) {
                                            isVideoSentBuffering = false;
                                            if (statsCallback != null) {
                                                statsCallback.videoSendBufferingEnd();
                                            }
                                        }
                                    }
                                }
                                videoSendBytesSent = bytesSent;
                            } else if (VIDEO_SEND_PACKETSLOST.equals(name)) {
                                // These counters are parsed as int and widened to long. A value
                                // outside int range throws, and the catch below handles it.
                                videoSendPacketsLost = Integer.valueOf(v.value);
                            } else if (VIDEO_SEND_PACKETSSENT.equals(name)) {
                                videoSendPacketsSent = Integer.valueOf(v.value);
                            } else if (VIDEO_SEND_FRAMERATEINPUT.equals(name)) {
                                videoSendFrameRateInput = Integer.valueOf(v.value);
                            } else if (VIDEO_SEND_FRAMERATESENT.equals(name)) {
                                videoSendFrameRateSent = Integer.valueOf(v.value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("recv")) {
                Map<String, String> reportMap = getReportMap(report);

                // Receive reports are selected only by the presence of googFrameWidthReceived. Its
                // value is not used.
                String trackId = reportMap.get("googFrameWidthReceived");
                if (trackId != null) {
                    videoRecvBuffer.append(report.id).append("\n");
                    try {
                        for (StatsReport.Value v : report.values) {
                            final String name = v.name.replace("goog", "");
                            videoRecvBuffer.append(name).append("=").append(v.value).append("\n");

                            if (VIDEO_RECV_BYTESRECV.equals(name)) {
                                long bytesReceived = Long.valueOf(v.value);
                                // Same rule as the send branch: a received byte total that does
                                // not grow flags a receive stall, and a growing total clears it.
                                if (videoRecvBytesReceived > 0 && bytesReceived >= 0) {
                                    if (bytesReceived <= videoRecvBytesReceived) {
                                        if (!isVideoRecvBuffering) {
                                            isVideoRecvBuffering = true;
                                            if (statsCallback != null) {
                                                statsCallback.videoRecvBufferingStart();
                                            }
                                        }
                                    } else {
                                        if (isVideoRecvBuffering) {
                                            isVideoRecvBuffering = false;
                                            if (statsCallback != null) {
                                                statsCallback.videoRecvBufferingEnd();
                                            }
                                        }
                                    }
                                }
                                videoRecvBytesReceived = bytesReceived;
                            } else if (VIDEO_RECV_FRAMERATEOUTPUT.equals(name)) {
                                videoReceFrameRateOutput = Integer.valueOf(v.value);
                            } else if (VIDEO_RECV_FRAMERATEDECODED.equals(name)) {
                                videoRecvFrameRateDecoded = Integer.valueOf(v.value);
                            } else if (VIDEO_RECV_FRAMERATERECV.equals(name)) {
                                videoReceFrameRateReceived = Integer.valueOf(v.value);
                            } else if (VIDEO_RECV_PACKETSRECV.equals(name)) {
                                videoRecvPacketsReceived = Long.valueOf(v.value);
                            } else if ("packetsLost".equals(name)) {
                                videoRecvPacketsLost = Long.valueOf(v.value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (report.id.equals("bweforvideo")) {
                Map<String, String> reportMap = getReportMap(report);
                targetEncBitrate = reportMap.get("googTargetEncBitrate");
                actualEncBitrate = reportMap.get("googActualEncBitrate");

                bweBuffer.append(report.id).append("\n");
                for (StatsReport.Value v : report.values) {
                    // "Available" is also removed, so "googAvailableSendBandwidth" is listed as
                    // "SendBandwidth".
                    final String name = v.name.replace("goog", "").replace("Available", "");
                    bweBuffer.append(name).append("=").append(v.value).append("\n");
                }
            } else if (report.type.equals("googCandidatePair")) {
                Map<String, String> reportMap = getReportMap(report);

                String isConnected = reportMap.get("googActiveConnection");
                // Only the pair whose googActiveConnection is exactly "true" is read. Every other
                // pair is skipped without output.
                if (isConnected == null || !isConnected.equals("true")) {
                    continue;
                }

                connectionBuffer.append(report.id).append("\n");
                try {
                    for (StatsReport.Value v : report.values) {
                        final String name = v.name.replace("goog", "");
                        connectionBuffer.append(name).append("=").append(v.value).append("\n");

                        if (CONN_READABLE.equals(name)) {
                            // Boolean.valueOf never throws. Any text other than "true", in any
                            // case, gives false.
                            connReadable = Boolean.valueOf(v.value);
                        } else if (CONN_WRITABLE.equals(name)) {
                            connWritable = Boolean.valueOf(v.value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The strings are assigned only after the loop, so readers never see a half-built block.
        bweStatStr = bweBuffer.toString();
        connectionStatStr = connectionBuffer.toString();
        videoSendStatStr = videoSendBuffer.toString();
        videoRecvStatStr = videoRecvBuffer.toString();
        // Empty or missing values keep the old numbers. Only a value that is present but not an
        // integer gives -1.
        if (!TextUtils.isEmpty(framesPerSecond)) {
            try {
                fps = Integer.valueOf(framesPerSecond);
            } catch (NumberFormatException e) {
                fps = -1;
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(targetEncBitrate)) {
            try {
                // The bitrates are read as int, so a value in decimal form such as "1.5" leads to
                // -1.
                targetBitrate = Integer.valueOf(targetEncBitrate);
            } catch (NumberFormatException e) {
                targetBitrate = -1;
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(actualEncBitrate)) {
            try {
                actualBitrate = Integer.valueOf(actualEncBitrate);
            } catch (NumberFormatException e) {
                actualBitrate = -1;
                e.printStackTrace();
            }
        }
    }
}
