package com.ixvivel.android.common.fpshelper;

/**
 * Called once per frame after the first, from the sampler's doFrame.
 */
public interface FrameDataCallback {

    /**
     * @param previousFrameNs starting time of the frame in nanoseconds
     * @param currentFrameNs ending time of the frame in nanoseconds
     * @param droppedFrames the number of dropped frames
     */
    void onFrameData(long previousFrameNs, long currentFrameNs, int droppedFrames);
}
