/*
 * Click listener that clears the cover fragment's text input by setting it to an empty string.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class CoverInputClearListener implements View.OnClickListener {
    final MomentEditCoverFragment fragment;

    CoverInputClearListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.inputEdit.setText("");
    }
}
