/*
 * Collects gift, paid-chat and subscription notices from room socket events into a list while the
 * host is live, and opens a bottom dialog listing them when the receiver button is tapped. Events
 * arrive on the main thread through onEventBusMainThread, and only in mode 0 are they turned into
 * ChatMessage items appended to giftList. The dialog reads its list through getReceiverList. That
 * returns giftList in mode 0 and the float window controller's messages otherwise.
 * buildChatMessage is static and is also called by the dialog.
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.publicchat.ChatItemHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;

import app.common.util.view.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftReceiverDelegate extends BaseLivePusherDelegate {
    @BindView(R.id.gift_receiver_btn)
    MenuItemLayout receiverBtn;
    /**
     * The last dialog shown, kept so a later event can dismiss it.
     */
    private GiftReceiverDialog dialog;
    private List<ChatMessage> giftList;
    /**
     * Only 0 makes this delegate collect messages; other values make getReceiverList read the
     * float window controller instead.
     */
    private int mode = 0;

    public GiftReceiverDelegate(BaseActivity mActivity, int mode) {
        super(mActivity);
        this.mode = mode;
        this.giftList = new ArrayList<>();
        this.giftList.clear();
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        this.receiverBtn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // A new dialog is made only when none exists or the last one is not showing, so
                // repeated taps do not stack dialogs. The event id is posted on every tap.
                if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                    dialog = new GiftReceiverDialog();
                    dialog.setDelegate(GiftReceiverDelegate.this);
                    if (!dialog.isAdded()) {
                        dialog.show(getActivity().getSupportFragmentManager(), "gift_receiver_dialog");
                    } else {
                        dialog.dismissAllowingStateLoss();
                    }
                }
                postEventId(16456);
            }
        });
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper != null) {
            // Events are dropped once the activity is no longer active, before any dialog or list
            // is touched.
            if (!isActivityActive()) {
                return;
            }
            int eventCode = eventWrapper.getEventCode();
            // Event 8207 dismisses an open dialog, allowing state loss so it can run after state
            // is saved.
            if (eventCode == 8207) {
                if (this.dialog != null) {
                    this.dialog.dismissAllowingStateLoss();
                }
            } else if (eventCode == 49153 && this.mode == 0) {
                // The data of event 49153 must be a non-null JSONObject, or the cast or optString
                // fails.
                JSONObject jsonObject = (JSONObject) eventWrapper.getData();
                final String cmd = jsonObject.optString("cmd");
                if ("onGift".equalsIgnoreCase(cmd)) {
                    final GiftEntity giftEntity = GiftEntity.fromJson(jsonObject);
                    // Gifts that do not support area 2000 are not listed.
                    if (giftEntity != null && giftEntity.isSupportArea(2000)) {
                        if (this.giftList != null) {
                            // The item joins giftList when the listener fires: at once if it has
                            // no preview, otherwise after loadPreview reports it.
                            sendGiftNotice(giftEntity, chatMessage -> giftList.add(chatMessage));
                        }
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                    PayChatEntity payChatEntity = PayChatEntity.fromJson(jsonObject);
                    if (payChatEntity != null) {
                        ChatMessage chatMessage = buildChatMessage(payChatEntity);
                        if (chatMessage != null) {
                            this.giftList.add(chatMessage);
                        }
                    }
                } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                    final String runCmd = jsonObject.optString("runCmd");
                    int type = jsonObject.optInt("type");
                    final JSONObject runBodyJson = jsonObject.optJSONObject("runBody");
                    // Only subscription notifications of type 3 that carry a body become type 13
                    // notice items.
                    if (runBodyJson != null && "on_subscription_notification".equals(runCmd) && type == 3) {
                        final OnSubscriptionCmd subCmd = OnSubscriptionCmd.fromJson(runBodyJson);
                        if (subCmd != null && this.giftList != null) {
                            ChatMessage notice = ChatMessage.newRoomMessage(13, subCmd.user_id, subCmd.user_name, subCmd.host_id, subCmd.text);
                            this.giftList.add(notice);
                        }
                    }
                }
            }
        }
    }

    public List<ChatMessage> getReceiverList() {
        if (mode == 0) {
            return this.giftList;
        } else {
            return FloatWindowController.getInstance().getMessages();
        }
    }

    /**
     * The gift line of the public chat (type 3), handed over once its preview image is loaded. A
     * gift whose resource is unknown gives no line.
     */
    static void sendGiftNotice(GiftEntity gift, ChatItemHelper.OnPreviewLoadedListener listener) {
        GiftResEntity res = GiftResCollector.getInstance().getGiftRes(gift.giftId);
        if (res == null) {
            return;
        }
        ChatMessage item = ChatMessage.newGiftMessage(3, gift.userId, gift.level, res.giftName, 0, res.picUrl, 0,
                res.giftName, gift.userName, gift.toId, gift.count, 0, gift.medals, (int) gift.giftCoin, gift.fansBadge);
        if (item == null) {
            return;
        }
        // count takes isFirstTopup, while the gift count itself was already passed to
        // newGiftMessage.
        item.count = gift.isFirstTopup;
        ChatItemHelper helper = new ChatItemHelper(item);
        // Items with a preview are handed over from loadPreview's callback; the rest are handed
        // over synchronously from this call.
        if (helper.hasPreview()) {
            helper.loadPreview(listener);
        } else {
            listener.onLoaded(item);
        }
    }

    /**
     * The paid chat line of the public chat (type 15).
     */
    static ChatMessage buildChatMessage(PayChatEntity richChat) {
        ChatMessage item = ChatMessage.newFansMessage(15, richChat.userId, richChat.level, richChat.userName,
                richChat.userImg, richChat.toId, richChat.ttsUniqueId, richChat.msgId, richChat.msg,
                richChat.fansBadge, richChat.time, richChat.payEmoticon, richChat.payMsgLevel,
                richChat.payMsgCoin, richChat.payMsgTime, richChat.fansGroupType);
        // A null item is returned as is, so callers must check it.
        if (item != null) {
            item.count = richChat.isFirstTopup;
            item.fansInfo.fansIcon = richChat.ttsUniqueId;
        }
        return item;
    }
}
