package com.ixvivel.android.livestream.rtmp;

/**
 * The RTMP sender's statistics holder. The counts grow as the sender adapts its bitrate: smooth
 * raises, drops on buffer trashing, slow and rapid drops, and processed frames.
 */
public class ZeusRtmpSenderPlus {

    public static class SenderStats {
        int smoothRaiseCount;
        int trasherDownCount;
        int slowDropCount;
        int rapidDropCount;
        int totalProcessCount;

        public int getSmoothRaiseCount() {
            return smoothRaiseCount;
        }

        public int getTrasherDownCount() {
            return trasherDownCount;
        }

        public int getSlowDropCount() {
            return slowDropCount;
        }

        public int getRapidDropCount() {
            return rapidDropCount;
        }

        public int getTotalProcessCount() {
            return totalProcessCount;
        }
    }
}
