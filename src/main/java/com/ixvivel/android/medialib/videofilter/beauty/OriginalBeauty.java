/*
 * Contract for setting a grind level and reading back the current parameters.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

public interface OriginalBeauty {

    void setOriginalGrind(float grind);

    float[] getCurrentParams();
}
