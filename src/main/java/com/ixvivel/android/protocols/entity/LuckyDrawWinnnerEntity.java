package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

/**
 * Flat record that combines one draw, this user's participation and the winner's profile.
 */
public class LuckyDrawWinnnerEntity implements BaseEntity {
    public String draw_id; //抽奖ID
    public long lottery_time; //抽奖时间
    public long join_time; //本用户参与时间
    public String receiving_address; //收货地址
    public int join_success; // 是否成功参加
    public int is_winner; // 是否中奖
    public int user_id;  //中奖用户id
    public String avater; //中奖用户头像
    public int level;  //中奖用户等级
    public String loginname;  //中奖用户昵称
    public long create_time;  //创建时间
}
