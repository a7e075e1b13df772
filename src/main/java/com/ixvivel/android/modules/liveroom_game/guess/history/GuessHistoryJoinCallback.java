/*
 * Passes the outcome of a join-history request to its fragment, and does nothing once the
 * fragment's view is no longer created. On success it clears the failed state and shows any
 * non-null result; on failure it toasts a non-empty message and marks the load as failed.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.GuessProtocol;

class GuessHistoryJoinCallback implements GuessProtocol.JoinHistoryCallback {

    final GuessHistoryJoinFragment fragment;

    GuessHistoryJoinCallback(GuessHistoryJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GuessHistoryJoinResult result) {
        if (!fragment.isViewCreated()) return;

        // The failed state is cleared before the null check, so a null result leaves the fragment
        // not failed and showing nothing new.
        fragment.onLoadFailed(false);

        if (result != null) {
            fragment.showResult(result);
        }
    }

    @Override
    public void onFailure(FailEntity entity) {
        if (fragment.isViewCreated()) {
            if (!TextUtils.isEmpty(entity.message)) {
                fragment.showToast(entity.message);
            }
            fragment.onLoadFailed(true);
        }
    }
}
