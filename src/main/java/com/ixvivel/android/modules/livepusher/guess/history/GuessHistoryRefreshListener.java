/*
 * Lets the shared refresh controller start a pull-to-refresh on the guess history list by asking
 * the fragment to reload from its first page; it holds no state beyond that fragment.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import com.pribevel.base.common.RefreshLoadMoreController;

class GuessHistoryRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final GuessHistoryCreateFragment fragment;

    GuessHistoryRefreshListener(GuessHistoryCreateFragment guessHistoryCreateFragment) {
        this.fragment = guessHistoryCreateFragment;
    }

    @Override // com.pribevel.base.common.RefreshLoadMoreController.RefreshListener
    public void onRefresh() {
        this.fragment.reloadFirstPage();
    }
}
