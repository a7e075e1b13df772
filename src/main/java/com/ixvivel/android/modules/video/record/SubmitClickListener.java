/*
 * Click handler for the submit control that closes the cover fragment's text input and shows its
 * panel again, the same step the editor's done action takes.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final MomentEditCoverFragment_V2 fragment;

    SubmitClickListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideInputShowPanel();
    }
}
