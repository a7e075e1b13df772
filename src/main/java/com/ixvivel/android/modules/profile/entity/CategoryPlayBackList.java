/*
 * Wraps a list of playback entries in the video_list field; the no-argument constructor leaves it
 * null, and the other constructor stores the given list.
 */
package com.ixvivel.android.modules.profile.entity;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class CategoryPlayBackList implements BaseEntity {

    public List<PlayBackEntity> video_list;

    public CategoryPlayBackList() {
    }

    public CategoryPlayBackList(List<PlayBackEntity> video_list) {
        this.video_list = video_list;
    }
}
