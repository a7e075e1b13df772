/*
 * Pairs a chosen pay-chat config item with the message text as one BaseEntity value.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;

public class SendPayMsgEntity implements BaseEntity {
    public PayChatConfigEntity.BaseConfig.PayChatConfigItem config;
    public String message;
}
