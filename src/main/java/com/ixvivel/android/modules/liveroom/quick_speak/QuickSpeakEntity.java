/*
 * Holds the quick-chat phrases in the public list field quick_chat_list.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class QuickSpeakEntity implements BaseEntity {
    public List<String> quick_chat_list;
}
