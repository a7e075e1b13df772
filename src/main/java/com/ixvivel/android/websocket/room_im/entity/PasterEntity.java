package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.common.entity.BaseEntity;

/**
 * Sticker placement holder with no parser of its own.
 */
public class PasterEntity implements BaseEntity {
    public int paster_id;//int, 贴纸id
    public String text;//String, 文字
    public float center_x;//float, 中心点x坐标
    public float center_y;//float
    public float width;//float, 宽
    public float height;//float
    public float rotate;//float, 角度
}
