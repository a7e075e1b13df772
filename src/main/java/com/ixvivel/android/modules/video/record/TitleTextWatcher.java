package com.ixvivel.android.modules.video.record;

import android.text.Editable;

import com.ixvivel.android.common.base.text.SimpleTextWatcher;

/** Keeps the publish screen's "length/200" counter in step with the title text. */
class TitleTextWatcher extends SimpleTextWatcher {
    final MomentPublishActivity activity;

    TitleTextWatcher(MomentPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.titleLengthText.setText(s.length() + "/200");
    }
}
