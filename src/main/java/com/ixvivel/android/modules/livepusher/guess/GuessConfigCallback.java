/*
 * Handles the whitelist fetch started in HostGuessDelegate.bindView: on success the guess button
 * is shown only when config.is_white equals 1, and on failure the button is hidden and any server
 * message is shown while the activity is active.
 */
package com.ixvivel.android.modules.livepusher.guess;

import android.text.TextUtils;
import android.view.View;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.GuessProtocol;
import com.ixvivel.android.protocols.entity.HostGuessConfig;

class GuessConfigCallback implements GuessProtocol.WhiteUserCallback {
    final HostGuessDelegate delegate;

    GuessConfigCallback(HostGuessDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(HostGuessConfig config) {
        if (!delegate.isActivityActive()) {
            return;
        }
        if (delegate.guessBtn != null) {
            delegate.guessBtn.setVisibility(config.is_white == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(FailEntity fail) {
        if (delegate.isActivityActive()) {
            if (!TextUtils.isEmpty(fail.message)) {
                delegate.showLoading(fail.message);
            }
        }
        // Unlike the success path, which returns early for an inactive activity, the button is
        // hidden even when the activity is no longer active.
        if (delegate.guessBtn != null) {
            delegate.guessBtn.setVisibility(View.GONE);
        }
    }
}
