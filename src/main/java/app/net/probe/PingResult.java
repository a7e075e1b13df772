/*
 * Holds the outcome of one ping run against a fixed address: reachability, error text, timings,
 * loss rate and the raw tool output. Only address is final; every other field is public and
 * mutable, filled in by Pinger after construction. toString builds a one-line description through
 * AppUtils helpers.
 */
package app.net.probe;

import app.util.common.AppUtils;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress address;
    /**
     * Milliseconds; pingAsync overwrites it with the time elapsed for the whole run, including any
     * fallback probe.
     */
    public long timeTaken;
    public boolean reachable;
    public String error = null;
    public float minTime;
    public float maxTime;
    public float averageTime;
    public float stddev; // Standard deviation
    /**
     * Stored as the percentage number parsed from the tool output, so 25% loss gives 25.0.
     */
    public float packetLossRate;
    public String fullString;

    public PingResult(InetAddress ia) {
        address = ia;
    }

    @Override
    public String toString() {
        StringBuilder s = AppUtils.newBuilderString("PingResult{ia=")
                .append(address)
                .append(", isReachable=").append(reachable)
                .append(", error='");
        AppUtils.appendStringCharString(s, error, '\'', ", minTime=");
        s.append(minTime)
                .append(", maxTime=").append(maxTime)
                .append(", averageTime=").append(averageTime)
                .append(", stddev=").append(stddev)
                .append(", timeTaken=").append(timeTaken)
                .append(", packLostRate=").append(packetLossRate)
                .append(", fullString='");
        return AppUtils.appendStringCharChar(s, fullString, '\'', '}');
    }
}
