/*
 * Copies each edit of the cover fragment's input text into its paster view, so the overlay shows
 * the typed string after every change.
 */
package com.ixvivel.android.modules.video.record;

import android.text.Editable;

import com.ixvivel.android.common.base.text.SimpleTextWatcher;

class PasterTextWatcher extends SimpleTextWatcher {
    final MomentEditCoverFragment_V2 fragment;

    PasterTextWatcher(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        fragment.pasterView.setText(content);
    }
}
