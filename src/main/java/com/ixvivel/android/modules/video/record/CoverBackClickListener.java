/*
 * Click listener that forwards each tap to the cancelStickerEdit method of the cover fragment
 * passed to its constructor.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class CoverBackClickListener implements View.OnClickListener {
    final MomentEditCoverFragment fragment;

    CoverBackClickListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.cancelStickerEdit();
    }
}
