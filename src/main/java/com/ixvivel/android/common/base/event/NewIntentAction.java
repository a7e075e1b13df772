/*
 * Hands the new Intent to each presenter's onNewIntent and returns false, so every live presenter
 * receives it.
 */
package com.ixvivel.android.common.base.event;

import android.content.Intent;

import com.ixvivel.android.common.base.BasePresenter;

public final class NewIntentAction implements ActivityEventDispatcher.Action {
    private final Intent intent;

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onNewIntent(this.intent);
        return false;
    }

    public NewIntentAction(Intent intent) {
        this.intent = intent;
    }
}
