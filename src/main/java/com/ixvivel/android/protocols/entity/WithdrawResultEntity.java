/*
 * Holds the outcome of one withdrawal: user and order identifiers, amounts, currency, payout id,
 * provider, bank code, status and creation time. Unlike WithdrawRecordEntity, poundage here is an
 * int, not a double.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class WithdrawResultEntity implements BaseEntity {
    public int user_id;
    public String guest_id;
    public String email;
    public String order_id;
    public double available_balance;
    public double amount;
    public String operator;
    public int poundage;
    public String currency;
    public String payout_id;
    public long create_time;
    public int status;
    public String provider;
    public String bank_code;
}
