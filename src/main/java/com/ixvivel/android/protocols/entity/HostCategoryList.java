/*
 * Wraps the list of host categories returned in one response.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class HostCategoryList implements BaseEntity{

    public List<HostCategoryEntity> categories;
}
