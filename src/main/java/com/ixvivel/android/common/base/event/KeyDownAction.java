/*
 * Passes a key press to each presenter's onKeyDown and returns its answer, so a presenter
 * returning true stops dispatch and makes dispatchKeyDown return true.
 */
package com.ixvivel.android.common.base.event;

import android.view.KeyEvent;

import com.ixvivel.android.common.base.BasePresenter;

public final class KeyDownAction implements ActivityEventDispatcher.Action {
    private final int keyCode;
    private final KeyEvent keyEvent;

    @Override
    public final boolean invoke(BasePresenter presenter) {
        return presenter.onKeyDown(this.keyCode, this.keyEvent);
    }

    public KeyDownAction(int keyCode2, KeyEvent keyEvent2) {
        this.keyCode = keyCode2;
        this.keyEvent = keyEvent2;
    }
}
