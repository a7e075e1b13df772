/*
 * Handles a click on the third option: it calls the delegate listener's onThirdOptionClick when a
 * listener is set, then resets the views.
 */
package com.ixvivel.android.modules.main.entrance;

import android.view.View;

class EntranceThirdOptionClickListener implements View.OnClickListener {

    final ChooseEntranceDelegate delegate;

    EntranceThirdOptionClickListener(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.listener.onThirdOptionClick();
        }

        // Runs even without a listener, so every click resets the views.
        delegate.resetViews();
    }
}
