/*
 * Holds a playback video response: one nested models object carrying a text string and a list of
 * PlayBackEntity items.
 */
package com.ixvivel.android.modules.main.recommendation.model;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlayBackResult implements BaseEntity {
    public PlakBackModel models;

    public class PlakBackModel implements BaseEntity {
        public String text;
        public List<PlayBackEntity> video_list;
    }
}
