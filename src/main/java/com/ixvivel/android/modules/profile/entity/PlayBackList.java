/*
 * Wraps a list of playback entries in the models field, which stays null unless the second
 * constructor supplies a list.
 */
package com.ixvivel.android.modules.profile.entity;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PlayBackList implements BaseEntity {

    public List<PlayBackEntity> models;

    public PlayBackList() {
    }

    public PlayBackList(List<PlayBackEntity> models) {
        this.models = models;
    }
}
