/*
 * Singleton used by dispatchResume; it calls onInit on each presenter and returns false so none is
 * skipped.
 */
package com.ixvivel.android.common.base.event;

import com.ixvivel.android.common.base.BasePresenter;

public final class ResumeAction implements ActivityEventDispatcher.Action {
    public static final ResumeAction INSTANCE = new ResumeAction();

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onInit();
        return false;
    }

    private ResumeAction() {
    }
}
