/*
 * Serializable result holder that wraps one RecentHistoryCacheList of cached watch history.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;

public class RecentHistoryCacheResultEntity implements BaseEntity, Serializable {
    public RecentHistoryCacheList recentHistoryCacheList;
}
