/*
 * Holds a chat user id with two integer flags, is_block and no_disturb.
 */
package com.ixvivel.android.protocols.entity.chat;

import com.pribevel.common.entity.BaseEntity;

public class ChatUserStatus implements BaseEntity {
    public int chat_user_id;
    public int is_block;
    public int no_disturb;
}
