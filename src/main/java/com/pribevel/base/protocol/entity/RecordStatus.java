/*
 * A single recording status flag that starts as ENABLE (0); DISABLE is 1.
 */
package com.pribevel.base.protocol.entity;

import com.pribevel.common.entity.BaseEntity;

public class RecordStatus implements BaseEntity {
    public int status = ENABLE;
    public final static int ENABLE = 0;
    public final static int DISABLE = 1;
}
