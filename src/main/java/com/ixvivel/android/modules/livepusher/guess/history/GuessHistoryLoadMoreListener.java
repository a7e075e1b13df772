package com.ixvivel.android.modules.livepusher.guess.history;

import com.pribevel.base.common.RefreshLoadMoreController;

class GuessHistoryLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
    final GuessHistoryCreateFragment fragment;

    GuessHistoryLoadMoreListener(GuessHistoryCreateFragment guessHistoryCreateFragment) {
        this.fragment = guessHistoryCreateFragment;
    }

    @Override // com.pribevel.base.common.RefreshLoadMoreController.LoadMoreListener
    public void onLoadMore() {
        GuessHistoryCreateFragment guessHistoryCreateFragment = this.fragment;
        // The page number is advanced before loadCurrentPage runs, so that call requests the next
        // page, not the current one.
        guessHistoryCreateFragment.page++;
        guessHistoryCreateFragment.loadCurrentPage();
    }
}
