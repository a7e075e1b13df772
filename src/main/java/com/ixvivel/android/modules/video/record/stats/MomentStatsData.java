/*
 * Mutable record of a moment's position and total, plus its primary and secondary entries.
 */
package com.ixvivel.android.modules.video.record.stats;

public class MomentStatsData {
    public int position;
    public int total;
    public Entry secondary;
    public Entry primary;

    public static class Entry {
        public int type;
        public int id;
        public String tag;
        public String label;
    }
}
