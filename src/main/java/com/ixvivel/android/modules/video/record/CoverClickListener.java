/*
 * Click listener that opens the sticker selection panel of the cover fragment it was created with.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class CoverClickListener implements View.OnClickListener {
    final MomentEditCoverFragment fragment;

    CoverClickListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showStickerSelectPanel();
    }
}
