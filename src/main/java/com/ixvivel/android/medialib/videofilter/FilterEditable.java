package com.ixvivel.android.medialib.videofilter;

/**
 * What draws the camera frames through filters: filters are added and removed while it runs.
 */
public interface FilterEditable {

    void addFilter(BaseHardVideoFilter videoFilter);

    void removeFilter(BaseHardVideoFilter videoFilter);

    float getDrawFrameRate();

    int getMaxTextureSize();

    int[] getPreviewFpsRange();
}
