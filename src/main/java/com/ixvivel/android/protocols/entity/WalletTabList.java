/*
 * Lists wallet tabs in a single tab_list field, each tab with a title, a url and an int
 * function_type.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class WalletTabList implements BaseEntity {
    public List<WalletTabEntity> tab_list;

    public static class WalletTabEntity implements BaseEntity {
        public String title;
        public String url;
        public int function_type;
    }
}
