/*
 * Same shape as the playback list, but the start date is a long and the entries are UserEntity
 * objects.
 */
package com.ixvivel.android.protocols;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LiveEndRecommendList implements BaseEntity {
    public long live_start_date;
    public List<UserEntity> data;
}
