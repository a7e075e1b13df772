/*
 * A time_region label together with the income records that fall under it.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class IncomeListEntity implements BaseEntity{

    public String time_region;
    public List<IncomeEntity> datas;
}
