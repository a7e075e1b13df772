/*
 * Singleton used by dispatchStop; it calls onRefresh on each presenter and returns false so none
 * is skipped.
 */
package com.ixvivel.android.common.base.event;

import com.ixvivel.android.common.base.BasePresenter;

public final class StopAction implements ActivityEventDispatcher.Action {
    public static final StopAction INSTANCE = new StopAction();

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onRefresh();
        return false;
    }

    private StopAction() {
    }
}
