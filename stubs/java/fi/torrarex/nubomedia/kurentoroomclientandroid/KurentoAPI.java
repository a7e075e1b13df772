package fi.torrarex.nubomedia.kurentoroomclientandroid;

/**
 * Stand-in for the Kurento client's base: the keep-alive settings its websockets use (a ping every
 * pingInterval ms; the socket counts as lost when no pong came within pingPongMaxTime ms).
 */
public class KurentoAPI {

    protected static long pingInterval = 2000;
    protected static long pingPongMaxTime = 13000;

    public static void setPingInterval(long interval) {
        pingInterval = interval;
    }

    public static void setPingPongMaxTime(long maxTime) {
        pingPongMaxTime = maxTime;
    }
}
