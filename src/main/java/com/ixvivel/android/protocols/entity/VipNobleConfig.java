/*
 * Noble display settings: text lists with int enable flags, int flags for closing noble seats and
 * effects, and a long timestamp.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class VipNobleConfig implements BaseEntity {
    public List<Integer> texts_enable;
    public List<String> texts;
    public int close_noble_seat;
    // 是否限制关贵族座位提示、关闭贵族座位提示
    public int can_close_noble_seat;
    public int close_noble_effect;
    // 是否限制关贵族特效提示、关闭贵族特效
    public int can_close_noble_effect;
    // 关特效生效时间戳
    public long noble_effect_end;
}
