/*
 * Holds a page of CateEntity models together with a version number and a total row count.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PanelListResource implements BaseEntity {

    private final Object lock = new Object();
    public List<CateEntity> models;
    public int version;
    public int totalRows;

}
