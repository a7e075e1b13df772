/*
 * Singleton used by dispatchRestart; it calls onBecomeHidden on each presenter and returns false
 * so none is skipped.
 */
package com.ixvivel.android.common.base.event;

import com.ixvivel.android.common.base.BasePresenter;

public final class RestartAction implements ActivityEventDispatcher.Action {
    public static final RestartAction INSTANCE = new RestartAction();

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onBecomeHidden();
        return false;
    }

    private RestartAction() {
    }
}
