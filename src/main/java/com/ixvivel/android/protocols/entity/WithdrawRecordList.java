/*
 * Holds a list of withdrawal records plus a totalRows count. Each record carries amounts,
 * poundage, currency, status, timestamps and provider details. Record identity is defined by
 * order_id alone, with equals and hashCode kept consistent on that one field.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class WithdrawRecordList implements BaseEntity {
    public List<WithdrawRecordEntity> models;
    public int totalRows;

    public static class WithdrawRecordEntity implements BaseEntity {
        public int user_id;
        public String guest_id;
        public String email;
        public String order_id;
        public double available_balance;
        public double amount;
        public double poundage;
        public String operator;
        public String currency;
        public String payout_id;
        public String remark;
        public int status;
        public long create_time;
        public long update_time;
        public String provider;
        public String bank_code;
        public String expend_type;
        public String reason;

        /**
         * Two records are equal only when both order_ids are non-null and equal. A record with a
         * null order_id equals nothing, not even itself, so list lookups such as contains or
         * remove find nothing for it.
         */
        @Override
        public boolean equals(Object o) {
            return o != null && o instanceof WithdrawRecordEntity && order_id != null && ((WithdrawRecordEntity) o).order_id != null && order_id.equals(((WithdrawRecordEntity) o).order_id);
        }

        /**
         * Hashes by order_id so that equal records share a hash; every record with a null order_id
         * hashes to 0.
         */
        @Override
        public int hashCode() {
            return order_id != null ? order_id.hashCode() : 0;
        }
    }
}
