/*
 * Click handler that empties the cover fragment's text input box by setting its text to an empty
 * string.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final MomentEditCoverFragment_V2 fragment;

    ClearInputClickListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.inputEdit.setText("");
    }
}
