/*
 * Holds a list of integer user ids under match_user_id_list, which is null until assigned.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class MatchLikesEntity implements BaseEntity {
    public List<Integer> match_user_id_list;
}
