/*
 * Data holder for an account statement: top-level balance, expend and income totals plus a
 * totalRows count, with models grouping AccountEntity rows under a day string. Each AccountEntity
 * carries one entry's amount, currency, type, category, creation time and withdraw order details.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class WithdrawAccountList implements BaseEntity {
    public double balance;
    public double expend;
    public double income;
    public List<DayListEntity> models;
    public String month;
    public int totalRows;

    public static class AccountEntity {
        public String id;
        public long create_time;
        public String currency;
        public int type;
        public String category;
        public double amount;
        public int user_id;
        public String withdraw_order_id;
        public int withdraw_status;
    }

    public static class DayListEntity implements BaseEntity {
        public String day;
        public List<AccountEntity> account_list;
    }
}
