/*
 * Click listener that ends sticker editing on its cover fragment through the static
 * MomentEditCoverFragment.finishStickerEdit helper.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class CoverButtonClickListener implements View.OnClickListener {
    final MomentEditCoverFragment fragment;

    CoverButtonClickListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        MomentEditCoverFragment.finishStickerEdit(this.fragment);
    }
}
