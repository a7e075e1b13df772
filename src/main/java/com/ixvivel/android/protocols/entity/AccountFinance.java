/*
 * Plain data holder: a total row count and a list of nested finance record beans, each a flat set
 * of public fields with no logic of its own.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class AccountFinance implements BaseEntity {

    public int totalRows;
    public List<AccountFinanceBean> models;

    /**
     * One finance record; the int and string fields are copied as given, with no validation or
     * conversion.
     */
    public static class AccountFinanceBean implements BaseEntity {

        public int user_id;
        public String loginname;
        public int type;
        public int account;
        public int balance;
        public String category;
        public String create_at;
        public String order_id;

    }
}
