// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), a native real-time video engine no registry serves:
// the old layout of a mixed stream: a canvas and one region per user, made with a Builder whose
// canvas the app reads and resizes.
package io.agora.rtc.video;

import java.util.ArrayList;
import java.util.List;

public class VideoCompositingLayout {
    public Canvas canvas;
    public Region[] regions;
    public String appData;

    public static class Canvas {
        public int width;
        public int height;
        public String backgroundColor;

        public Canvas(int width, int height, String backgroundColor) {
            this.width = width;
            this.height = height;
            this.backgroundColor = backgroundColor;
        }
    }

    public static class Region {
        public int uid;
        public double x;
        public double y;
        public double width;
        public double height;
        public int zOrder;
        public double alpha = 1.0;
        public int renderMode;
    }

    public static class Builder {
        public Canvas canvas;
        private final List<Region> regions = new ArrayList<>();
        private String appData;

        public Builder setCanvas(int width, int height, String backgroundColor) {
            canvas = new Canvas(width, height, backgroundColor);
            return this;
        }

        /** Replaces every region with the given ones. */
        public Builder resetWindows(List<Region> windows) {
            regions.clear();
            if (windows != null) {
                regions.addAll(windows);
            }
            return this;
        }

        public Builder updateAppData(String data) {
            appData = data;
            return this;
        }

        public VideoCompositingLayout create() {
            VideoCompositingLayout layout = new VideoCompositingLayout();
            layout.canvas = canvas;
            layout.regions = regions.toArray(new Region[0]);
            layout.appData = appData;
            return layout;
        }
    }
}
