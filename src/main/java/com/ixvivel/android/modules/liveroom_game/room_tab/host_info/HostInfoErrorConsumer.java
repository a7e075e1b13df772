/*
 * RxJava error consumer for the host info request: it prints the throwable's stack trace and, only
 * while the fragment's view exists and its list container is non-null, fills that container with
 * an empty view.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.ViewGroup;

class HostInfoErrorConsumer implements io.reactivex.functions.Consumer {
    final GameRoomHostInfoFragment fragment;

    HostInfoErrorConsumer(GameRoomHostInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable) error).printStackTrace();
        if (fragment.isViewCreated()) {
            if (fragment.mListContainerLayout != null) {
                fragment.mListContainerLayout.addView(fragment.createEmptyView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
