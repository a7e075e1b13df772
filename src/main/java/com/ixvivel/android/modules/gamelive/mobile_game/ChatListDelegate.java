/*
 * Feeds the public chat list of a live push screen from event-bus events and sizes its container.
 * bindView creates the ChatListViewManager held in publicChat, reads whether onLove messages are
 * shown, and sets the shared TtsManager's listening user, paused and enabled flags.
 * onEventBusMainThread routes each event by its code. Code 49153 carries a JSONObject whose "cmd"
 * string picks an entity parser and a publicChat method. Other codes pass typed payloads, clear or
 * refresh the list, or trigger resetChatContainerSize. The TtsManager paused flag is shared state:
 * bindView clears it, an onBroadcast message sets it, and within this delegate chat and pay
 * messages are spoken only while it is set.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.LayoutSizeUtils;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;
import com.ixvivel.android.websocket.room_im.entity.EnterRoomMessage;
import com.ixvivel.android.websocket.room_im.entity.ForbidChatEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity;
import com.ixvivel.android.websocket.room_im.entity.LoveEntity;
import com.ixvivel.android.websocket.room_im.entity.MessageIdEntity;
import com.ixvivel.android.websocket.room_im.entity.OnBroadCastCmd;
import com.ixvivel.android.websocket.room_im.entity.OnBroadcastEntityV2;
import com.ixvivel.android.websocket.room_im.entity.OnSubscriptionCmd;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomNoticeEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserInfoEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import app.chat.protocol.RoomStats;
import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class ChatListDelegate extends BaseLivePusherDelegate {
    @BindView(R.id.public_chat_view_layout)
    View publicChatViewLayout;
    @BindView(R.id.public_chat_view)
    RecyclerView publicChatView;
    /**
     * Optional in the layout, so it can be null; resetChatContainerSize checks it before resizing.
     */
    @BindView(R.id.placeholder_chat_view_layout)
    @Nullable
    View publicChatViewHolder;

    @BindView(R.id.iv_more_chat_msg_down)
    View ivMoreMsgDown;

    /**
     * Created in bindView; most branches of onEventBusMainThread use it without a null check, so
     * events are expected to arrive only after bindView has run.
     */
    ChatListViewManager publicChat;
    /**
     * Set from DevicePerformance in bindView; onLove messages are dropped while it is false.
     */
    private boolean loveEnabled;

    public ChatListDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Null events are ignored before the code is read.
        if (event == null) return;
        switch (event.getEventCode()) {
            case 49153: {
                JSONObject object = (JSONObject) event.getData();
                // optString returns an empty string when "cmd" is absent, which matches no branch.
                // Every comparison below ignores case, so "ONCHAT" and "onChat" take the same
                // path.
                String cmdType = object.optString("cmd");
                if ("onAdd".equalsIgnoreCase(cmdType)) {
                    EnterRoomMessage entity = EnterRoomMessage.fromJson(object);
                    publicChat.addFilteredBarrage(entity);
                    publicChat.addBarrage(entity);
                } else if ("onChat".equalsIgnoreCase(cmdType)) {
                    TtsChatEntity tts = TtsChatEntity.fromJson(object);
                    // A null parse result or an ignored message is neither shown nor spoken.
                    if (tts != null && tts.isNotIgnored()) {
                        publicChat.addSubscribeMessage(tts);
                        // Speech needs TTS both enabled and paused; within this delegate paused is
                        // set true only by an onBroadcast message and reset to false in bindView.
                        if (TtsManager.getInstance().isEnabled() && TtsManager.getInstance().isPaused()) {
                            TtsManager.getInstance().speakChat(tts);
                        }
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmdType)) {
                    PayChatEntity entity = PayChatEntity.fromJson(object);
                    if (entity != null) {
                        publicChat.addRichMessage(entity);
                        if (TtsManager.getInstance().isEnabled() && TtsManager.getInstance().isPaused()) {
                            TtsManager.getInstance().speakEvent(entity);
                        }
                    }
                } else if ("onGift".equalsIgnoreCase(cmdType)) {
                    GiftEntity giftEntity = GiftEntity.fromJson(object);
                    publicChat.addGiftMessage(giftEntity);
                } else if ("onGuestGift".equalsIgnoreCase(cmdType)) {
                    GuestGiftEntity guestGiftEntity = GuestGiftEntity.fromJson(object);
                    publicChat.addGiftBroadcast(guestGiftEntity);
                } else if ("onLove".equalsIgnoreCase(cmdType)) {
                    // Love messages are not parsed at all when the device check in bindView
                    // returned false.
                    if (loveEnabled) {
                        LoveEntity entity = LoveEntity.fromJson(object);
                        publicChat.addLightUpMessage(entity);
                    }
                } else if ("onForceExit".equalsIgnoreCase(cmdType)) {
                    ToastUtils.show(getActivity(), R.string.liveroom_socket_force_exit, Toast.LENGTH_LONG);
                } else if ("onBroadcast".equalsIgnoreCase(cmdType)) {
                    RoomNoticeEntity entity = RoomNoticeEntity.fromJson(object);
                    UserEntity user = UserSession.getCurrentUser();
                    // The link is rewritten only with a logged-in user, a parsed entity and an
                    // http or https link as judged by URLUtil.isNetworkUrl; otherwise the entity
                    // is added unchanged.
                    if (null != user && null != entity && URLUtil.isNetworkUrl(entity.clickLink)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(entity.clickLink);
                        // Picks the separator so the query stays well formed: a link with no "?"
                        // gets "?host_id=…", and a link that already has a query gets
                        // "&host_id=…".
                        if (entity.clickLink.contains("?")) {
                            builder.append("&");
                        } else {
                            builder.append("?");
                        }
                        builder.append("host_id=").append(user.user_id)
                                .append("&host_name=");
                        // The last argument of each helper is the prefix of the next parameter.
                        // This gives the order host_id, host_name, host_avatar, host_level, and
                        // the level value is appended last.
                        AppUtils.appendEncodedString(user.loginname, builder, "&host_avatar=");
                        AppUtils.appendEncodedProtocol(user.avatar, builder, "&host_level=");
                        builder.append(user.level);
                        entity.clickLink = builder.toString();
                    }
                    // The room event is added even when its link was left as it was. TTS is then
                    // paused after every onBroadcast, which, if TTS is enabled, lets later chat
                    // and pay messages be spoken.
                    publicChat.addRoomEvent(entity);
                    TtsManager.getInstance().setPaused(true);
                } else if ("onBroadcastV2".equalsIgnoreCase(cmdType)) {
                    OnBroadcastEntityV2 entity = OnBroadcastEntityV2.fromJson(object);
                    publicChat.addNoticeMessage(entity);
                } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmdType)) {
                    GoldBoxWinEntity entity = GoldBoxWinEntity.fromJson(object);
                    publicChat.addLevelUpMessage(entity);
                } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmdType)) {
                    MonthBoxWinMessage entity = MonthBoxWinMessage.fromJson(object);
                    publicChat.addTaskMessage(entity);
                }else if ("onBarrage".equalsIgnoreCase(cmdType)) {
                    ChatMessageEntity chatMessageEntity = ChatMessageEntity.fromJson(object);
                    publicChat.addSubscribeNotice(chatMessageEntity);
                }else if("onForbidden".equalsIgnoreCase(cmdType)){
                    ForbidChatEntity forbidChatEntity = ForbidChatEntity.fromJson(object);
                    publicChat.addJoinMessage(forbidChatEntity);
                }else if ("onCancelForbidden".equalsIgnoreCase(cmdType)){
                    RoomUserEntity roomUserEntity = RoomUserEntity.fromJson(object);
                    publicChat.addLeaveMessage(roomUserEntity);
                }else if ("runCmdNotify".equalsIgnoreCase(cmdType)) {
                    String runCmd = object.optString("runCmd");
                    int chatType = object.optInt("type");
                    JSONObject runBodyJson = object.optJSONObject("runBody");
                    // Without a runBody object the command is ignored, and each sub-command below
                    // also needs type 3.
                    if (runBodyJson != null) {
                        if ("on_host_followed".equals(runCmd) && chatType == 3) {
                            RoomUserInfoEntity roomUserEntity = RoomUserInfoEntity.fromJson(runBodyJson);
                            // Follow notices are shown only when their room id equals the current
                            // user's id.
                            if (roomUserEntity.roomId == UserSession.getUserId()){
                                publicChat.addBanMessage(roomUserEntity);
                            }
                        } else if ("on_system_notice".equals(runCmd) && chatType == 3) {
                            OnBroadCastCmd cmdEntity = OnBroadCastCmd.fromJson(runBodyJson);
                            // System notices need type 1000 and a room id equal to the current
                            // user's id; any other notice is dropped.
                            if (cmdEntity != null && cmdEntity.type == 1000
                                    && cmdEntity.room_id == UserSession.getUserId()) {
                                // With no icon the notice is added at once; otherwise the icon
                                // load is started with a BroadCastImageListener holding this
                                // delegate and the entity.
                                if (TextUtils.isEmpty(cmdEntity.icon)) {
                                    if(publicChat!=null){
                                        publicChat.addBroadcast(cmdEntity);
                                    }
                                } else {
                                    AppInitHelper.getImageLoader().loadImage(cmdEntity.icon, new BroadCastImageListener(this, cmdEntity));
                                }
                            }

                        }else if ("on_subscription_notification".equals(runCmd) && chatType == 3){
                            OnSubscriptionCmd subscriptionCmd = OnSubscriptionCmd.fromJson(runBodyJson);
                            if (publicChat != null){
                                publicChat.addSubscription(subscriptionCmd);
                            }
                        }
                    }
                }else if ("onRecallMsg".equalsIgnoreCase(cmdType)){
                    MessageIdEntity messageIdEntity = MessageIdEntity.fromJson(object);
                    // A recall is applied only when the message id parsed and the chat manager
                    // exists.
                    if (messageIdEntity != null && publicChat != null){
                        publicChat.removeByUser(messageIdEntity.msgId);
                    }
                }
                break;
            }
            // Unlike 49153, this code and 49159 carry ready-made entities, which are cast
            // directly.
            case 49156: {
                publicChat.addGiftMessage((GiftEntity) event.getData());
                break;
            }
            case 49159: {
                publicChat.addGiftBroadcast((GuestGiftEntity) event.getData());
                break;
            }
            case 8212: {
                // Pending messages are flushed before resizing; the payload is the landscape flag
                // passed on to resetChatContainerSize.
                publicChat.tryFlush();
                boolean isLandSpace = (Boolean) event.getData();
                resetChatContainerSize(isLandSpace);
                break;
            }
            case 8207: {
                if (publicChat != null) {
                    publicChat.clearAll();
                }
                break;
            }
            case 49160: {
                RoomStats data = (RoomStats) event.getData();
                if (data != null) {
                    dispatchEvent(data);
                }
                break;
            }
            case 8359:
                // Skipped when the activity is not active. The payload is a user id, and arg1 == 1
                // gives true to updateWatchState, while any other value gives false.
                if (isActivityActive()) {
                    if (publicChat != null) {
                        String uid = (String) event.getData();
                        publicChat.updateWatchState(uid, event.arg1 == 1);
                    }
                }
                break;

            case 16458:
                if (isActivityActive()) {
                    if (null != publicChat) {
                        // With TTS on, the header is reset with an empty language name; with it
                        // off, only notifyAdapterChanged is called.
                        if (TtsManager.getInstance().isEnabled()) {
                            publicChat.updateHeader("");
                        } else {
                            publicChat.notifyAdapterChanged();
                        }
                    }
                }
                break;
            case 8344:
                if (isActivityActive()) {
                    if (null != publicChat) {
                        // The header takes the language name only while TTS is enabled; otherwise
                        // the event has no effect.
                        if (TtsManager.getInstance().isEnabled()) {
                            String languageName = (String) event.getData();
                            publicChat.updateHeader(languageName);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets both chat containers to the height from LayoutSizeUtils.getDialogWidth, but only while
     * isLandscape() is false. The argument chooses the size, and the current orientation decides
     * whether it is applied. Each container's params are cast to RelativeLayout.LayoutParams. Any
     * exception ends the method silently, so one container may already be resized when the other
     * is not.
     */
    private void resetChatContainerSize(boolean isLandSpace) {
        try {
            int publicChatHeight = LayoutSizeUtils.getDialogWidth(isLandSpace);
            if (publicChatViewLayout != null && !isLandscape()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) publicChatViewLayout.getLayoutParams();
                params.height = publicChatHeight;
                publicChatViewLayout.setLayoutParams(params);
            }

            if (publicChatViewHolder != null && !isLandscape()) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) publicChatViewHolder.getLayoutParams();
                params1.height = publicChatHeight;
                publicChatViewHolder.setLayoutParams(params1);
            }
            Logger.debug("dq push resetPublicChatContainerSize =" + publicChatHeight);
        } catch (Exception e) {
        }
    }

    /**
     * Runs after super.bindView and in this order: loveEnabled is fixed for the life of the view,
     * and the float window is hidden. publicChat is then built on publicChatView and
     * ivMoreMsgDown, and the containers get their initial size. TTS is tied to the current user,
     * starts unpaused, and is enabled according to GameLiveCache.isPushAutoRead.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        loveEnabled = DevicePerformance.isDeviceSupported(getActivity());
        FloatWindowController.getInstance().hide();
        publicChat = ChatListViewManager.create(getActivity(),
                publicChatView, ivMoreMsgDown,
                true, false);
        // The initial size uses the non-landscape value; a later 8212 event resizes with the flag
        // it carries.
        resetChatContainerSize(false);
        TtsManager.getInstance().setListeningUserId(UserSession.getUserId());
        // Starting unpaused means chat and pay messages are not spoken until an onBroadcast
        // message pauses TTS.
        TtsManager.getInstance().setPaused(false);
        TtsManager.getInstance().setEnabled(GameLiveCache.isPushAutoRead(this.getActivity()));
    }
}
