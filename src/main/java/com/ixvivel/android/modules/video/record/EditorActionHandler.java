/*
 * Opens the fragment's sticker select panel when the keyboard reports a send or done action, or
 * when an Enter key goes down.
 */
package com.ixvivel.android.modules.video.record;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final MomentEditCoverFragment fragment;

    EditorActionHandler(MomentEditCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for plain keyboard actions, hence the null check; only the ACTION_DOWN
        // of Enter counts, so the paired ACTION_UP does not open the panel a second time.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.showStickerSelectPanel();
        }
        // Returning false marks the action as not consumed.
        return false;
    }
}
