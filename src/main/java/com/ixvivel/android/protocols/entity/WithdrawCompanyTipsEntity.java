/*
 * Holds a single integer flag, need_tips, with no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class WithdrawCompanyTipsEntity implements BaseEntity {
    public int need_tips;
}
