/*
 * Holds the speed test lines, each with a URL and a line id.
 */
package com.ixvivel.android.protocols.entity;

import java.util.List;

public class SpeedUrlResult {
    public List<SpeedLine> speed_tests;

    public static class SpeedLine {
        public String url;
        public String line_id;
    }
}
