/*
 * Carries one list of SubEmotion values in its public fans_group_emotions field, nothing more.
 */
package com.pribevel.subscribe.profile.list.entity;

import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class EmotionsResult implements BaseEntity {
    public List<SubEmotion> fans_group_emotions;
}
