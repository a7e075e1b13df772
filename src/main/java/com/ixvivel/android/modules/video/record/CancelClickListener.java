/*
 * Sends each click on the view it is attached to straight to the fragment's showPreview, with no
 * other work.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MomentEditCoverFragment_V2 fragment;

    CancelClickListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showPreview();
    }
}
