/*
 * Handles a click on the first option: it calls the delegate listener's onFirstOptionClick when a
 * listener is set, then resets the views.
 */
package com.ixvivel.android.modules.main.entrance;

import android.view.View;

class EntranceFirstOptionClickListener implements View.OnClickListener {

    final ChooseEntranceDelegate delegate;

    EntranceFirstOptionClickListener(ChooseEntranceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.listener.onFirstOptionClick();
        }

        // Runs even without a listener, so every click resets the views.
        delegate.resetViews();
    }
}
