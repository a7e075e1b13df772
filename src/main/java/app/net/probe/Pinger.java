package app.net.probe;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Made with create for one host; each pingAsync call runs one probe on a new thread, and the
 * result or error reaches the listener on that thread.
 */
public class Pinger {
    private Pinger() { }

    public interface PingListener {
        void onResult(PingResult result);
        void onError(Exception e);
    }

    private final PingOptions options = new PingOptions();

    private String host = null;
    private InetAddress address;

    private int intervalMs = 0;
    private int count = 1;
    private boolean finished;

    /**
     * The host is resolved on the first pingAsync; a null host there ends in onError with a
     * NullPointerException.
     */
    public static Pinger create(String host) {
        Pinger pinger = new Pinger();
        pinger.host = host;
        return pinger;
    }

    public Pinger setCount(int count) {
        // Zero is accepted; only negatives are rejected.
        if(count < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.count = count;
        return this;
    }

    /**
     * Values below the one-second floor in PingOptions are raised to 1000 ms.
     */
    public Pinger setTimeout(int millis) {
        if(millis < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.options.setTimeout(millis);
        return this;
    }

    public Pinger pingAsync(PingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The resolved address is kept, so later calls skip the name lookup.
                    if(address == null && host != null){
                        address = InetAddress.getByName(host);
                    }
                } catch (UnknownHostException e) {
                    listener.onError(e);
                    return;
                }
                if(address == null) {
                    listener.onError(new NullPointerException("Address is null"));
                    return;
                }
                finished = false;
                long start = System.currentTimeMillis();
                final InetAddress ia = address;
                final PingOptions options = Pinger.this.options;
                final int count = Pinger.this.count;

                PingResult result = null;
                try {
                    // execute ping
                    result = CommonUtils.ping(ia, options, count);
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
                // Measured from after resolution, so it covers the ping plus any fallback but not
                // the lookup.
                result.timeTaken = System.currentTimeMillis() - start;
                if(listener != null) {
                    listener.onResult(result);
                }
                try {
                    // Runs after the result is delivered, so it only delays this thread's exit.
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return this;
    }

}
