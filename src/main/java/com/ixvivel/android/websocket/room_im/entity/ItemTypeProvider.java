package com.ixvivel.android.websocket.room_im.entity;

/**
 * Data Object的选项类型描述
 */
public interface ItemTypeProvider {

    /**
     * 选项类型
     */
    int getItemType();
}
