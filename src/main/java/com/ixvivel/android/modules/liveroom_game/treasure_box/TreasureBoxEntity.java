package com.ixvivel.android.modules.liveroom_game.treasure_box;

import com.pribevel.common.entity.BaseEntity;

/**
 * 宝箱刷新实体
 */
public class TreasureBoxEntity implements BaseEntity {
    /**
     * 已收集金币
     */
    public int coinsCollected;
    /**
     * 目标金币数
     */
    public int coinsTarget;
    /**
     * 宝箱显示图片地址
     */
    public String pic;
    /**
     * 是否宝箱打开状态
     */
    public boolean isOpen;
    /**
     * 宝箱队列的大小
     */
    public int queueSize;
}
