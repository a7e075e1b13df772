/*
 * Receives the outcome of a host guess history request and hands it back to the fragment. Both
 * outcomes do nothing once the fragment's view no longer exists.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.GuessProtocol;

class GuessHistoryRequestCallback implements GuessProtocol.HostHistoryCallback {
    final GuessHistoryCreateFragment fragment;

    GuessHistoryRequestCallback(GuessHistoryCreateFragment guessHistoryCreateFragment) {
        this.fragment = guessHistoryCreateFragment;
    }

    @Override // com.ixvivel.android.protocols.GuessProtocol.HostHistoryCallback
    public void onSuccess(GuessHistoryResult guessHistoryResult) {
        GuessHistoryCreateFragment guessHistoryCreateFragment = this.fragment;
        // The view check guards against a response that arrives after the fragment's view is gone.
        // The request is marked finished with false before a non-null result is handled, and a
        // null result only ends the request.
        if (guessHistoryCreateFragment.isViewCreated()) {
            this.fragment.onRequestFinished(false);
            GuessHistoryResult result = guessHistoryResult;
            if (result != null) {
                guessHistoryCreateFragment.handleResult(result);
            }
        }
    }

    @Override // com.ixvivel.android.protocols.GuessProtocol.HostHistoryCallback
    public void onFailure(FailEntity failEntity) {
        // failEntity must be non-null. A failure with an empty message shows no toast, but
        // onRequestFinished is still called.
        if (this.fragment.isViewCreated()) {
            if (!TextUtils.isEmpty(failEntity.message)) {
                this.fragment.showToast(failEntity.message);
            }
            this.fragment.onRequestFinished(true);
        }
    }
}
