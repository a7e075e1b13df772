package com.ixvivel.android.modules.main.check_in;

import com.pribevel.common.entity.BaseEntity;

/**
 * The body of a sign-in reply; the check-in screen only needs to know that it arrived.
 */
public class CheckInResultEntity implements BaseEntity {
}
