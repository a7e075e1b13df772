/*
 * Runs a ping against one host and hands back a PingResult. A caller gets an instance from create,
 * sets count and timeout, then calls pingAsync, which starts a thread that resolves the host once
 * and caches the address. That thread runs the system ping tool through ping(). If the tool throws
 * anything other than InterruptedException, it falls back to InetAddress.isReachable. Results and
 * resolution errors reach the listener on that background thread, not on the caller's.
 */
package app.net.probe;

import app.util.common.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pinger {
    private Pinger() { }

    public interface PingListener {
        void onResult(PingResult result);
        void onError(Exception e);
    }

    /**
     * Starts with a packet size of 128 and a timeout of 1000 ms; PingOptions raises any timeout
     * below 1000 to 1000, so setTimeout(200) stores 1000.
     */
    private final PingOptions options = new PingOptions();

    private String host = null;
    /**
     * Resolved from host on the first pingAsync and kept, so later calls skip the name lookup.
     */
    private InetAddress address;

    private int intervalMs = 0;
    /**
     * Zero is accepted by setCount, but ping() still sends one packet because it takes max(count,
     * 1).
     */
    private int count = 1;
    private boolean finished;

    public static Pinger create(String host) {
        Pinger pinger = new Pinger();
        pinger.host = host;
        return pinger;
    }

    public Pinger setCount(int count) {
        if(count < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.count = count;
        return this;
    }

    public Pinger setTimeout(int millis) {
        // Only negatives are rejected here; values from 0 to 999 pass and are stored as 1000 by
        // PingOptions.
        if(millis < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.options.setTimeout(millis);
        return this;
    }

    public Pinger pingAsync(PingListener listener) {
        // Each call starts a new thread, so two quick calls run two pings at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(address == null && host != null){
                        address = InetAddress.getByName(host);
                    }
                } catch (UnknownHostException e) {
                    if(listener != null) listener.onError(e);
                    return;
                }
                // Reached when create was given a null host, since no address can then be
                // resolved.
                if(address == null) {
                    if(listener != null) listener.onError(new NullPointerException("Address is null"));
                    return;
                }
                finished = false;
                long start = System.currentTimeMillis();
                // The fields are copied into locals here, so this run uses the values as they
                // stand after resolution.
                final InetAddress ia = address;
                final PingOptions options = Pinger.this.options;
                final int count = Pinger.this.count;

                PingResult result = null;
                try {
                    // execute ping
                    result = ping(ia, options, count);
                } catch (InterruptedException e) {
                    result = new PingResult(ia);
                    result.reachable = false;
                    result.error = "Interrupted";
                }catch (Exception e) {
                    result = new PingResult(ia);
                    if(ia == null) {
                        result.reachable = false;
                    } else {
                        boolean reachable = false;
                        try {
                            long reachStart = System.currentTimeMillis();
                            reachable = ia.isReachable(null, options.getPacketSize(), options.getTimeout());
                            result.timeTaken = System.currentTimeMillis() - reachStart;
                            result.reachable = reachable;
                            if(!reachable) result.error = "Timed Out";
                        } catch (IOException e2) {
                            result.reachable = false;
                            result.error = AppUtils.newBuilderString("IOException: ").append(e2.getMessage()).toString();
                        }
                    }
                }
                // This replaces the timeTaken set by the fallback, so it always covers the tool
                // run plus any probe.
                result.timeTaken = System.currentTimeMillis() - start;
                if(listener != null) {
                    listener.onResult(result);
                }
                try {
                    // With intervalMs at 0 this returns at once; the thread ends after this sleep.
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return this;
    }

    /**
     * Matches the summary fragment such as "25% packet loss" and captures 25.
     */
    private static final Pattern PING_LOSS = Pattern.compile("([\\d.]+)% packet loss");
    /**
     * Matches the round trip line ending such as "= 10.1/12.3/15.0/1.2 ms"; groups are min,
     * average, max and stddev in that order.
     */
    private static final Pattern PING_RTT = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)/([\\d.]+) ms");

    /**
     * Pings address count times with the system ping tool and reads its summary: loss rate and
     * min/avg/max/stddev round trip. Throws when the tool cannot be run.
     */
    static PingResult ping(InetAddress address, PingOptions options, int count) throws IOException, InterruptedException {
        int times = Math.max(count, 1);
        // Converts the millisecond timeout to whole seconds, rounding down with a floor of 1: 2500
        // ms gives 2 and 1000 ms gives 1.
        int timeoutSeconds = Math.max(options.getTimeout() / 1000, 1);
        // IPv6 addresses use ping6. The -w deadline scales with the packet count, so 3 packets at
        // 2 s give 6 s.
        Process process = new ProcessBuilder(address instanceof Inet6Address ? "ping6" : "ping",
                "-c", String.valueOf(times), "-s", String.valueOf(options.getPacketSize()),
                "-w", String.valueOf(timeoutSeconds * times), address.getHostAddress())
                .redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // The output is drained fully before waitFor, so the process cannot stall on a full pipe.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        int exit = process.waitFor();
        PingResult result = new PingResult(address);
        result.fullString = out.toString();
        Matcher loss = PING_LOSS.matcher(result.fullString);
        // When a pattern does not match, for example because no reply summary was printed, the
        // matching fields keep their default of 0.
        if (loss.find()) {
            result.packetLossRate = Float.parseFloat(loss.group(1));
        }
        Matcher rtt = PING_RTT.matcher(result.fullString);
        if (rtt.find()) {
            result.minTime = Float.parseFloat(rtt.group(1));
            result.averageTime = Float.parseFloat(rtt.group(2));
            result.maxTime = Float.parseFloat(rtt.group(3));
            result.stddev = Float.parseFloat(rtt.group(4));
        }
        result.reachable = exit == 0;
        if (!result.reachable) {
            // Exit code 1 maps to "Timed Out"; any other nonzero code, such as 2, gives "Ping
            // failed: 2".
            result.error = exit == 1 ? "Timed Out" : "Ping failed: " + exit;
        }
        return result;
    }
}
