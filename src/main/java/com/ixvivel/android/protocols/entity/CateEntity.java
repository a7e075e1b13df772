/*
 * Describes a category with its key, localized names, icons, selection and running flags, and a
 * cate_type that picks the start-live flow. The boolean helpers only read these fields: clickable
 * combines icon_select with is_running, and isValid requires a non-empty key and type plus one of
 * the three known flow types.
 */
package com.ixvivel.android.protocols.entity;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.LocalText;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class CateEntity implements BaseEntity {
    public static final String CATE_TYPE_HOST_LINK = "host_link";
    public static final String CATE_TYPE_SIZE_WINDOW_LINK = "size_window_link";
    public static final String CATE_TYPE_WEEX = "weex";

    /**
     * Values compared against icon_select in clickable.
     */
    public static final int ENABLE_SELECT = 1;
    public static final int DISABLE_SELECT = 0;

    /**
     * 分类标识
     */
    public String cate_key;

    /**
     *  分类的多语言
     */
    public List<LocalText> lang;

    /**
     * 分类显示的图标
     */
    public String enable_icon;

    /**
     * 分类禁用时显示的图标
     */
    public String disable_icon;

    /**
     * 分类是否可选中
     */
    public int icon_select;

    /**
     * 当前分类是否正在开播
     */
    public int is_running;

    /**
     * 该分类底部Tip数字
     */
    public int numTip;

    public int sort;

    /**
     * 开播流程类型
     */
    public String cate_type;

    /**
     * 开播流程为weex时, 跳转的初始页面, 对应weex bundle中指定的某个page
     */
    public String create_weex_page;

    /**
     * 点击进入分类的跳转页面
     */
    public String entry_weex_page;

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * True only when icon_select is exactly 1 and is_running is not 1; e.g. icon_select 1 with
     * is_running 1 gives false.
     */
    public boolean clickable() {
        return icon_select == ENABLE_SELECT && !isRuning();
    }

    public boolean isRuning() {
        return is_running == 1;
    }

    /**
     * A weex category counts as valid only when it also names a create_weex_page; an empty page
     * makes it invalid.
     */
    public boolean isValidWeex() {
        if (CATE_TYPE_WEEX.equals(cate_type) && !TextUtils.isEmpty(create_weex_page)) {
            return true;
        }
        return false;
    }

    public boolean isValidHostLink() {
        if (CATE_TYPE_HOST_LINK.equals(cate_type)) {
            return true;
        }
        return false;
    }

    public boolean isValidSizeWindowLink() {
        if (CATE_TYPE_SIZE_WINDOW_LINK.equals(cate_type)) {
            return true;
        }
        return false;
    }

    /**
     * Needs non-empty cate_type and cate_key, and cate_type must be host_link, size_window_link or
     * weex; e.g. cate_type "weex" with an empty create_weex_page fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cate_type) && !TextUtils.isEmpty(cate_key) &&
                (isValidWeex() || isValidHostLink() || isValidSizeWindowLink());
    }

    /**
     * Unlike isValidWeex, ignores create_weex_page.
     */
    public boolean isWeexCate() {
        return CATE_TYPE_WEEX.equals(cate_type);
    }

    /**
     * Every field is at its default, so isValid() returns false for this instance.
     */
    public static CateEntity emptyEntity() {
        return new CateEntity();
    }
}
