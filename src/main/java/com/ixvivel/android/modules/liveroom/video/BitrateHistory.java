/*
 * Keeps the two most recent bitrates, both -1 until pushed; each push moves the newer value into
 * the older slot.
 */
package com.ixvivel.android.modules.liveroom.video;

public class BitrateHistory {

    private int[] values = new int[2];

    public BitrateHistory() {
        values[0] = -1;
        values[1] = -1;
    }

    public synchronized void push(int bitrate) {
        values[0] = values[1];
        values[1] = bitrate;
    }

    public int previous() {
        return values[0];
    }

    public int current() {
        return values[1];
    }
}
