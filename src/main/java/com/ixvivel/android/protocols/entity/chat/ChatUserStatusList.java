/*
 * Wraps a list of ChatUserStatus entries, with no logic.
 */
package com.ixvivel.android.protocols.entity.chat;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class ChatUserStatusList implements BaseEntity {
    public List<ChatUserStatus> list;
}
