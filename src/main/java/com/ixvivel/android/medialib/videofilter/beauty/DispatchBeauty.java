/*
 * Declares controls for an image-driven beauty effect: set or read the bitmap, grind, mixing ratio
 * and beauty/pink parameters.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.graphics.Bitmap;

public interface DispatchBeauty {

    public void setImg(Bitmap bitmap);

    public Bitmap getCurBitmap();

    public void setGrind(float value);

    public void setCustomParams(float beauty, float pink);

    public float[] getCurrentParams();

    public void setMixingRatio(float ratio);

}
