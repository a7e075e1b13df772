package com.ixvivel.android.modules.liveroom.banchat;

/**
 * Shows the empty view once the last row has been removed, unless the fragment has left.
 */
class EmptyListRunnable implements Runnable {
    private final BanChatListFragment fragment;

    EmptyListRunnable(BanChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.showEmpty();
        }
    }
}
