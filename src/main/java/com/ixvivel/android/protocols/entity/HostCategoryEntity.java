/*
 * A host category with its id, name, host count and the host user records it contains.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class HostCategoryEntity implements BaseEntity{

    public int category_id;
    public String name;
    public int hosts_num;
    public List<UserEntity> hosts;
}
