/*
 * Receives each host info result from an RxJava stream and passes it to the fragment's
 * onHostInfoLoaded.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import com.ixvivel.android.protocols.entity.GameHostInfoEntity;

class HostInfoConsumer implements io.reactivex.functions.Consumer {
    final GameRoomHostInfoFragment fragment;

    HostInfoConsumer(GameRoomHostInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void accept(Object result) throws Exception {
        // Raw Consumer gives Object; a value that is not a GameHostInfoEntity throws
        // ClassCastException here.
        GameHostInfoEntity hostInfo = (GameHostInfoEntity) result;
        fragment.onHostInfoLoaded(hostInfo);
    }
}
