/*
 * Carries an email and an integer status, with no logic of its own.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class WithdrawBindInfoEntity implements BaseEntity {
    public String email;
    public int status;
}
