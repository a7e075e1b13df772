/*
 * Singleton used by dispatchStart; it calls onRelease on each presenter and returns false so none
 * is skipped.
 */
package com.ixvivel.android.common.base.event;

import com.ixvivel.android.common.base.BasePresenter;

public final class StartAction implements ActivityEventDispatcher.Action {
    public static final StartAction INSTANCE = new StartAction();

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onRelease();
        return false;
    }

    private StartAction() {
    }
}
