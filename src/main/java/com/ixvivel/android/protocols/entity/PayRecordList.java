/*
 * Holds a page of payment records and a total row count.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PayRecordList implements BaseEntity {
    public int totalRows;
    public List<PayRecordEntity> models;
}
