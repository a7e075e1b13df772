/*
 * Plain holder for segmented recording settings: output directory, start index, segment length and
 * check interval, both in milliseconds. createDefault uses the helper's output directory, index 0,
 * 35000 ms segments and a 30000 ms check interval.
 */
package com.ixvivel.android.modules.live_record.media;

public class RecordConfig {

    public String dir;
    public int startIndex = 0;
    public int segmentMillis;
    public int checkIntervalMillis;

    public RecordConfig(
            String dir,
            int start,
            int segmentMillis,
            int checkIntervalMillis) {
        this.dir = dir;
        this.startIndex = start;
        this.segmentMillis = segmentMillis;
        this.checkIntervalMillis = checkIntervalMillis;
    }

    public static RecordConfig createDefault() {
        String dir = VideoFileHelper.getInstance().getOutputDir();
        return new RecordConfig(
                dir,
                0,
                35000,
                30000);
    }
}
