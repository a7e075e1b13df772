/*
 * Plain response holder for category detail data. It exposes users, banners, two icon maps,
 * channel tags, category tags and two int counters as public fields with no logic. Unset lists and
 * maps stay null and counters stay 0.
 */
package com.ixvivel.android.modules.main.category.model;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.BannerEntity;
import com.ixvivel.android.protocols.entity.CategoryTagEntity;
import com.ixvivel.android.protocols.live.GameEntity;

import java.util.List;
import java.util.Map;

public class CategoryDetailLiveEntity implements BaseEntity {

    public List<UserEntity> models;
    public List<BannerEntity> banner_list;
    public Map<String, String> icons;
    public Map<String, String> cr_icon_map;
    public List<GameEntity.GameTag> channel_tag_list;
    public List<CategoryTagEntity> tag_list;
    public int playback_count;
    public int totalRows;

}
