package com.ixvivel.android.modules.video.record;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MomentEditCoverFragment_V2 fragment;

    ConfirmClickListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every click on this view commits the sticker edit.
        fragment.onEditDoneClick();
    }
}
