/*
 * Pairs the results of two streams for an RxJava zip, wrapping the social posts and the playbacks
 * in one game host info entity.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import com.ixvivel.android.modules.profile.entity.PlayBackList;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.protocols.entity.GameHostInfoEntity;

import io.reactivex.functions.BiFunction;

class HostInfoZipper implements BiFunction {
    HostInfoZipper(GameRoomHostInfoFragment fragment) {
    }

    // Combines the social posts and the playbacks into one host info entity
    @Override
    public Object apply(Object t1, Object t2) throws Exception {
        // The first argument must be the social post list and the second the playback list;
        // swapping them throws ClassCastException.
        SocialPostList socialPostList = (SocialPostList) t1;
        PlayBackList playBackList = (PlayBackList) t2;
        GameHostInfoEntity entity = new GameHostInfoEntity();
        entity.socialPostList = socialPostList;
        entity.playBackList = playBackList;
        return entity;
    }
}
