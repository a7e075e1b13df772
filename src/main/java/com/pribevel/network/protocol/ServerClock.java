package com.pribevel.network.protocol;

/**
 * The server's clock as GuestInfoManager keeps it, under the name some screens use.
 */
public class ServerClock {

    /** The server time now, in milliseconds. */
    public static long getCloudTime() {
        return GuestInfoManager.getCloudTime();
    }
}
