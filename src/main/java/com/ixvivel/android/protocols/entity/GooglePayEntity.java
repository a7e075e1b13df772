/*
 * Pairs a pay item with a user record returned in the same response.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

public class GooglePayEntity implements BaseEntity{
    public PayItem pay_item_model;
    public UserEntity user_model;
}
