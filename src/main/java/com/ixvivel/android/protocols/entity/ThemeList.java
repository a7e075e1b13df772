/*
 * Data holder carrying a single public list of Theme entries under skin_list.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

/**
 * 皮肤列表实体类
 */
public class ThemeList implements BaseEntity {
    public List<Theme> skin_list;
}
