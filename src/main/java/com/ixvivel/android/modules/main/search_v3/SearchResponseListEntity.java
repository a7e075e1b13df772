/*
 * Parsed search response body; SearchViewModel treats a null list as an absent section, not as an
 * empty one.
 */
package com.ixvivel.android.modules.main.search_v3;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class SearchResponseListEntity implements BaseEntity {
    public List<UserEntity> users;
    public List<UserEntity> live_anchors;
    public List<PlayBackEntity> video_list;
}
