/*
 * Handles a click on the second option: it calls the delegate listener's onSecondOptionClick when
 * a listener is set, then resets the views.
 */
package com.ixvivel.android.modules.main.entrance;

import android.view.View;

class EntranceSecondOptionClickListener implements View.OnClickListener {

    final ChooseEntranceDelegate delegate;

    EntranceSecondOptionClickListener(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.listener.onSecondOptionClick();
        }

        // Runs even without a listener, so every click resets the views.
        delegate.resetViews();
    }
}
