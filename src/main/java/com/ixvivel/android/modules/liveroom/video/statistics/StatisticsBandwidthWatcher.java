/*
 * Builds one bandwidth sample for a stream download. It holds the duration, the byte count, the
 * rate, the chunk and segment counts and the last part of the url, each in a public final field
 * with a short name. The time field is transient, so Java serialization and Gson's default
 * settings leave it out.
 */
package com.ixvivel.android.modules.liveroom.video.statistics;

import android.text.TextUtils;

import app.util.CommonUtils;
import com.pribevel.common.entity.BaseEntity;

public class StatisticsBandwidthWatcher {

    public static class StatisticsBandwidth implements BaseEntity {
        private transient long time;
        public final long ms;
        public final long B;
        public final long bps;
        public final String bjt;
        public String u;
        public final int csc;
        public final int sbc;
        public final long sd;

        public StatisticsBandwidth(long time, String url, long ms, long bytes, double bps, int chunkSuccessCount, int segmentBlockCount, long segmentDuration) {
            this.time = time;
            // bjt is stamped when the object is built, not taken from the time argument.
            this.bjt = CommonUtils.currentTimestamp();
            this.u = "";
            if (!TextUtils.isEmpty(url)) {
                // keep only the last path segment of the url
                String[] arrs = url.split("/");
                if (arrs != null && arrs.length > 0) {
                    // For "a/live/abc.flv" this keeps "abc.flv"; split drops trailing empty
                    // strings, so "a/b/" keeps "b", and "/" gives an empty array that the length
                    // check rejects.
                    this.u = arrs[arrs.length - 1];
                }
            }
            this.ms = ms;
            this.B = bytes;
            // The rate is truncated toward zero, so 1234.9 becomes 1234.
            this.bps = (long)bps;

            this.csc = chunkSuccessCount;
            this.sbc = segmentBlockCount;
            this.sd = segmentDuration;
        }
    }
}
