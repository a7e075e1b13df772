package com.ixvivel.android.modules.video.record.stats.entity;

import com.pribevel.common.entity.BaseEntity;

/**
 * The music a published moment used, as reported with the moment's stats.
 */
public class MusicInfo implements BaseEntity {
    public int musicFrom;
    public int musicId;
    public String categoryId;
    public String name;
}
