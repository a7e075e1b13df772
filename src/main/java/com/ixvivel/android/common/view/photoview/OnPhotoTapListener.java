package com.ixvivel.android.common.view.photoview;

import android.widget.ImageView;

/** A tap that lands on the picture of a PhotoView. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view);
}
