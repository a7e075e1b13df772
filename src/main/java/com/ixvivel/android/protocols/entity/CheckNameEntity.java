/*
 * Holds a single loginname string; marked deprecated, with no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

/**
 * @deprecated 检查username是否被使用
 */
@Deprecated
public class CheckNameEntity implements BaseEntity {

    public String loginname;
}
