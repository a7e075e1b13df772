/*
 * Pairs a UserList with a RecentHistoryList in one result, which
 * RecommendFollowView.showRecentAndFollow receives as a single argument.
 */
package com.ixvivel.android.modules.main.recommendation.model;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.main.recommendation.RecentHistoryList;
import com.ixvivel.android.protocols.entity.UserList;

public class RecentAndFollowResultEntity implements BaseEntity {
    public UserList userList;
    public RecentHistoryList recentHistoryList;
}
