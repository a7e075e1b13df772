/*
 * Provides one process-wide lock flag. lock() tests and sets it under the class monitor and
 * returns false if it is already set, and unLock() clears it for any caller.
 */
package com.ixvivel.facealignment.sdk;

public class Lockable {
    private static boolean lock = false;

    public static boolean isLocked() {
        return lock;
    }

    public boolean lock() {
        synchronized(Lockable.class) {
            if(isLocked())
                return false;

            lock = true;

            return true;
        }
    }

    public void unLock() {
        synchronized(Lockable.class) {
            lock = false;
        }
    }
}
