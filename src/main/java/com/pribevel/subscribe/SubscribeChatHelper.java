package com.pribevel.subscribe;

import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.publicchat.ChatItemHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

/**
 * Turns room gift notices and paid fans-group chats into chat list items, the way the live
 * room's chat list builds them, for lists that keep them before they can show them.
 */
public class SubscribeChatHelper {

    /**
     * A gift whose resource is unknown gives no item. The item reaches the listener once its
     * preview is loaded, or at once when it has none.
     */
    public static void sendGiftNotice(GiftEntity msg, ChatItemHelper.OnPreviewLoadedListener listener) {
        if (msg == null) {
            return;
        }
        GiftResEntity giftResEntity = GiftResCollector.getInstance().getGiftRes(msg.giftId);
        if (giftResEntity == null) {
            return;
        }
        ChatMessage item = ChatMessage.newGiftMessage(
                3,
                msg.userId, msg.level, giftResEntity.giftName, 0, giftResEntity.picUrl, 0,
                giftResEntity.giftName, msg.userName, msg.toId, msg.count, 0, msg.medals,
                (int) msg.giftCoin, msg.fansBadge
        );
        if (item == null) {
            return;
        }
        item.count = msg.isFirstTopup;
        ChatItemHelper helper = new ChatItemHelper(item);
        if (helper.hasPreview()) {
            helper.loadPreview(listener);
        } else {
            listener.onLoaded(item);
        }
    }

    /** A paid fans-group chat as a type 15 item; null for a null chat. */
    public static ChatMessage buildChatMessage(PayChatEntity richChat) {
        if (richChat == null) {
            return null;
        }
        ChatMessage item = ChatMessage.newFansMessage(
                15,
                richChat.userId, richChat.level, richChat.userName, richChat.userImg,
                richChat.toId, richChat.ttsUniqueId, richChat.msgId, richChat.msg,
                richChat.fansBadge, richChat.time, richChat.payEmoticon, richChat.payMsgLevel,
                richChat.payMsgCoin, richChat.payMsgTime, richChat.fansGroupType
        );
        if (item != null) {
            item.count = richChat.isFirstTopup;
            item.fansInfo.fansIcon = richChat.ttsUniqueId;
        }
        return item;
    }
}
