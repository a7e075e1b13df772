package com.ixvivel.android.medialib.videocapture.helper;

import java.util.List;

/**
 * Picks the camera's supported preview size and frame rate range closest to a request.
 */
public class CameraEnumerationAndroid {

    public static class CaptureFormat {

        /** A frame rate range in the camera's units (fps x 1000). */
        public static class FrameRateRange {
            public int min;
            public int max;

            public FrameRateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public String toString() {
                return "[" + (min / 1000.0f) + ":" + (max / 1000.0f) + "]";
            }
        }

        public final int width;
        public final int height;
        public final FrameRateRange framerate;

        public CaptureFormat(int width, int height, FrameRateRange framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        @Override
        public String toString() {
            return width + "x" + height + "@" + framerate;
        }
    }

    /** The size whose width and height differ least (summed) from the request; null for none. */
    public static Size getClosestSupportedSize(List<Size> supportedSizes, int width, int height) {
        Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size size : supportedSizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    /**
     * The range whose maximum is closest to fps (given in frames a second); between equally close
     * ones, the one with the lower minimum, which lets the camera slow down in dim light.
     */
    public static CaptureFormat.FrameRateRange getClosestSupportedFramerateRange(
            List<CaptureFormat.FrameRateRange> supportedRanges, int fps) {
        int requested = fps * 1000;
        CaptureFormat.FrameRateRange best = null;
        for (CaptureFormat.FrameRateRange range : supportedRanges) {
            if (best == null) {
                best = range;
                continue;
            }
            int diff = Math.abs(range.max - requested);
            int bestDiff = Math.abs(best.max - requested);
            if (diff < bestDiff || (diff == bestDiff && range.min < best.min)) {
                best = range;
            }
        }
        return best;
    }
}
