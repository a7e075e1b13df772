/*
 * Singleton action that calls unbindView on each presenter and returns false, so destroy reaches
 * every live presenter.
 */
package com.ixvivel.android.common.base.event;

import com.ixvivel.android.common.base.BasePresenter;

public final class DestroyAction implements ActivityEventDispatcher.Action {
    public static final DestroyAction INSTANCE = new DestroyAction();

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.unbindView();
        return false;
    }

    private DestroyAction() {
    }
}
