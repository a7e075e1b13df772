/*
 * Data holder pairing a list of PlayBackEntity videos with an integer recommend type; the
 * constructor sets only the list, so the type stays 0.
 */
package com.ixvivel.android.modules.playback;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlayBackRecomendList implements BaseEntity {
    public int recommend_type;
    public List<PlayBackEntity> video_list;

    public PlayBackRecomendList(List<PlayBackEntity> list) {
        this.video_list = list;
    }
}
