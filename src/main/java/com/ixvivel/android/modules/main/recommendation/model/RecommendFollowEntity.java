/*
 * Describes one row of a multi-type follow list. getItemType returns type, which selects the row
 * kind: title, online list, offline list or recent list. Each convenience constructor delegates to
 * the six-argument one with a fixed combination of the offline and show-more flags, and leaves
 * unused fields null.
 */
package com.ixvivel.android.modules.main.recommendation.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class RecommendFollowEntity implements BaseEntity, MultiItemEntity {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ONLINE_LIST = 2;
    public static final int TYPE_OFFLINE_LIST = 3;
    public static final int TYPE_RECENT_LIST = 4;

    public int type = TYPE_TITLE;
    public UserEntity userEntity;
    public boolean isOffline = false;
    public boolean showMore = false;
    public List<UserEntity> offlineEntitys;
    public List<UserEntity> recentEntities;

    public RecommendFollowEntity(int type, UserEntity userEntity, List<UserEntity> offlineEntitys, boolean isOffline, boolean showMore, List<UserEntity> recentEntities) {
        this.type = type;
        this.userEntity = userEntity;
        this.offlineEntitys = offlineEntitys;
        this.isOffline = isOffline;
        this.showMore = showMore;
        this.recentEntities = recentEntities;
    }

    /**
     * A row for a single user: isOffline is false and showMore defaults to true.
     */
    public RecommendFollowEntity(int type,UserEntity userEntity) {
        this(type,userEntity, null, false, true, null);
    }

    public RecommendFollowEntity(int type,boolean isOffline, boolean showMore) {
        this(type,null, null, isOffline, showMore, null);
    }

    /**
     * An offline-list row: isOffline is true, showMore is false, and there is no single user.
     */
    public RecommendFollowEntity(int type,List<UserEntity> offlineEntitys) {
        this(type,null, offlineEntitys, true, false, null);
    }

    /**
     * Always typed TYPE_RECENT_LIST; a null or empty list is stored as given.
     */
    public RecommendFollowEntity(List<UserEntity> recentEntities) {
        this(TYPE_RECENT_LIST,null, null, false, false, recentEntities);
    }

    @Override
    public int getItemType() {
        return type;
    }
}
