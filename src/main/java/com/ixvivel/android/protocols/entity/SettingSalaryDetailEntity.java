/*
 * Holds one int flag that decides whether salary details are shown.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class SettingSalaryDetailEntity implements BaseEntity {

    public int show;// 0-不显示 1-显示

}
