/*
 * Singleton used by dispatchPause; it calls onBecomeVisible on each presenter and returns false so
 * none is skipped.
 */
package com.ixvivel.android.common.base.event;

import com.ixvivel.android.common.base.BasePresenter;

public final class PauseAction implements ActivityEventDispatcher.Action {
    public static final PauseAction INSTANCE = new PauseAction();

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onBecomeVisible();
        return false;
    }

    private PauseAction() {
    }
}
