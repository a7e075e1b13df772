/*
 * Holds the users of a server watch-history response or a converted local cache.
 */
package com.ixvivel.android.modules.main.recommendation;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class RecentHistoryList implements BaseEntity {
    public List<UserEntity> models;

}
