package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

/**
 * Filled by Gson, so the field name must match the JSON key.
 */
public class BadgesEntity implements BaseEntity {

    public List<String> pages;
}
