/*
 * Holds a list of strings in items and a list of WithdrawLabel code/label pairs in models, with no
 * logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class WithdrawCategoryListEntity implements BaseEntity {
    public List<String> items;
    public List<WithdrawLabel> models;

    public static class WithdrawLabel {
        public String code;
        public String label;
    }
}
