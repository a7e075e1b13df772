/*
 * Holds one chat line for display: sender and receiver ids, its text, a timestamp and whether its
 * time label is shown.
 */
package com.ixvivel.android.modules.message_box;

import com.pribevel.common.entity.BaseEntity;

/**
 * 对应UI的聊天内容
 */
public class ChatMsgVO implements BaseEntity {
    public int fromId;
    public int toId;
    public String msg;
    public Long time;
    public boolean isTimeLabelShown = false;
}
