/*
 * Bundles a FansGroupJoinEntity, a FansGroupEntity and a FansGroupMemberEntity into one holder of
 * public fields with no logic of its own.
 */
package com.pribevel.subscribe.profile.list.entity;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.common.entity.BaseEntity;

public class MySubscriberEntity implements BaseEntity {

    public FansGroupJoinEntity fansGroupJoinEntity;
    public FansGroupEntity fansGroupEntity;
    public FansGroupMemberEntity fansGroupMemberEntity;

}
