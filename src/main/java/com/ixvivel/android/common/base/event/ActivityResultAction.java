/*
 * Carries one onActivityResult call's request code, result code and Intent to each presenter, and
 * returns false so dispatch never stops on it.
 */
package com.ixvivel.android.common.base.event;

import android.content.Intent;

import com.ixvivel.android.common.base.BasePresenter;

public final class ActivityResultAction implements ActivityEventDispatcher.Action {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onActivityResult(this.requestCode, this.resultCode, this.data);
        return false;
    }

    /**
     * Stores the three values as given, including a null Intent.
     */
    public ActivityResultAction(int requestCode2, int resultCode2, Intent data2) {
        this.requestCode = requestCode2;
        this.resultCode = resultCode2;
        this.data = data2;
    }
}
