package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

/**
 * Holds a single accessToken value. No expiry is kept here.
 */
public class RefreshTokenEntity implements BaseEntity {

    public String accessToken;

}
