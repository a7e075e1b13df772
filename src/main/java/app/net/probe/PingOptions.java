package app.net.probe;

public class PingOptions {
    private int packetSize = 128;
    private int timeoutMs = 1000;

    public void setTimeout(int millis) {
        // Clamped to at least 1000 ms, so 200 becomes 1000 and 1500 stays.
        timeoutMs = Math.max(millis, 1000);
    }

    /**
     * Returns the current timeout value in milliseconds
     */
    public int getTimeout() {
        return timeoutMs;
    }

    /**
     * Returns the size of the packet used
     */
    public int getPacketSize() {
        return packetSize;
    }
}
