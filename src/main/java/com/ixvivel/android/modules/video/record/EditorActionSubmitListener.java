/*
 * Keyboard action listener that closes the cover fragment's text input and shows its panel again
 * when the user presses done, send or enter.
 */
package com.ixvivel.android.modules.video.record;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionSubmitListener implements TextView.OnEditorActionListener {
    final MomentEditCoverFragment_V2 fragment;

    EditorActionSubmitListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The enter check needs a non-null event and reacts only on key down, so the key-up of the
        // same press does not close it a second time.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.hideInputShowPanel();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
