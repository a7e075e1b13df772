/*
 * Plain data holder with a guest id, a guest name and a list of strings under i18n; no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

/**
 * 获得体验用户名和多语言列表
 */
public class AppInitEntity implements BaseEntity {

    public String guest_id;
    public String guestname;
    public List<String> i18n;
}
