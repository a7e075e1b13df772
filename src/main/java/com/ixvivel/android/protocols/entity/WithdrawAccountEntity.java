/*
 * Withdrawal account data: available balance, a common minimum withdrawal, poundage, the previous
 * day's income and the user id, plus per-channel limits and payee details and the user's security
 * state. Of the nested types, only ChannelInfoBean also implements Serializable, so channel
 * entries can travel as Java serialized objects. UserInfoBean carries phone data, a wrong-attempt
 * count, freeze state, unlock time and a withdraw-password flag.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class WithdrawAccountEntity implements BaseEntity {
    public double available_balance;
    public List<ChannelInfoBean> channel_info_list;

    public UserInfoBean user_infos;
    public double common_min_withdraw;
    public double poundage;
    public int user_id;
    public double last_day_income;

    public static class ChannelInfoBean implements BaseEntity, Serializable {

        public double max_withdraw;
        public double min_withdraw;
        public double poundage;
        public String payee_id;
        public String channel_name;
        public String channel_logo;
        public int status;
        public String payee_ext_info;
        public String bind_tips;
        public String registration_link;
        public int change_info;
        public String bank_code;
    }

    public static class UserInfoBean implements BaseEntity {
        public String mobile;
        public String mobile_region;
        public int wrong_time;
        public int is_freeze;
        public long unlock_time;
        public int has_withdraw_pass;
    }
}
