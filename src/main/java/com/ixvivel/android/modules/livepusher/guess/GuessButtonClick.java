/*
 * Click handler for the guess menu button that opens the in-progress dialog while a guess runs,
 * otherwise the create dialog, and in both cases posts event id 16459.
 */
package com.ixvivel.android.modules.livepusher.guess;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class GuessButtonClick extends OnViewClickListener {
    final HostGuessDelegate delegate;

    GuessButtonClick(HostGuessDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewClick(View v) {
        if (delegate.guessOnGoing) {
            delegate.showGuessingDialog();
        } else {
            delegate.showCreateDialog();
        }
        delegate.postEventId(16459);
    }
}
