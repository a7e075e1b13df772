package com.pribevel.subscribe;

import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.publicchat.ChatItemHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

/**
 * Builds the chat items of gift and paid-message notices outside a chat list, in the same form
 * ChatListViewManager builds them for its own list.
 */
public class SubscribeChatHelper {

    /**
     * Hands the type 3 gift item to the listener once its gift picture is loaded (at once when it
     * has none). A null entity, or a gift whose resource is unknown, hands nothing.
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

    /**
     * The type 15 paid-message item of richChat, or null for a null entity.
     */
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
