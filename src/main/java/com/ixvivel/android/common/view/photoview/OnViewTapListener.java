package com.ixvivel.android.common.view.photoview;

import android.widget.ImageView;

/** A tap anywhere on a PhotoView, with where it landed. */
public interface OnViewTapListener {
    void onViewTap(ImageView view, float x, float y);
}
