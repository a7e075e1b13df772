/*
 * Holds a row count and a list of BannerEntity; marked deprecated, with no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

@Deprecated
public class BannerList implements BaseEntity {

    public int totalRows;
    public List<BannerEntity> models;

}
