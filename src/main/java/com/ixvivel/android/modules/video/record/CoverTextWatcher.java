/*
 * Copies edited text into the fragment's pasterView, so after each change the whole current text,
 * as a String, replaces the paster's text.
 */
package com.ixvivel.android.modules.video.record;

import android.text.Editable;

import com.ixvivel.android.common.base.text.SimpleTextWatcher;

class CoverTextWatcher extends SimpleTextWatcher {
    final MomentEditCoverFragment fragment;

    CoverTextWatcher(MomentEditCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        fragment.pasterView.setText(editable.toString());
    }
}
