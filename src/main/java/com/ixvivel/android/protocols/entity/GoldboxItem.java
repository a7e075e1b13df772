/*
 * Per-user detail rows for a gold box, each holding a user id and name, a balance, an account
 * value and a creation time string.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GoldboxItem implements BaseEntity{
    public static class DetailBean implements BaseEntity{
        public int balance;
        public int user_id;
        public String loginname;
        public int account;
        public String create_at;
    }

    public List<DetailBean> models;
}
