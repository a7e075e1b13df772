/*
 * One watch-history sync row: host id and watch time from UserEntityCache.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.common.entity.BaseEntity;

public class RecentHistoryCacheSycnEntity implements BaseEntity {
    public long host_id;
    public long update_at;
}
