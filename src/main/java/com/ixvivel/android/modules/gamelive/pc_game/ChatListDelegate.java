/*
 * Drives the public chat list of a PC game live room from the room socket. A socket address event
 * opens the connection. JSON commands arriving on event 49153 are parsed into message entities and
 * routed to the single ChatListViewManager. A repeating timer started in bindView runs a
 * ReconnectTimerTask. requestEnterRoom sends the enter-room request; on success it marks the
 * socket connected and posts event 49154. chatController is only created in bindView and many
 * branches dereference it directly, so events are expected only after bindView, and stopIm tears
 * down both the socket and the timer.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.socket.SocketSender;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthBoxWinMessage;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.protocols.entity.SocketAddrEntity;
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

import app.prefs.PrefsProvider;
import app.chat.protocol.ResponseCallback;
import app.chat.protocol.RoomStats;
import websocket.RoomSocketManager;
import app.ws.stats.ImWsStatistic;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;

import java.util.Timer;

import org.json.JSONObject;

public class ChatListDelegate extends BaseLivePusherDelegate {

  /**
   * Filled by ChatListDelegate_ViewBinding, which is why these fields are not private, as
   * ButterKnife requires.
   */
  @BindView(R.id.public_chat_view)
  RecyclerView publicChatView;

  @BindView(R.id.iv_more_chat_msg_down)
  View ivMoreMsgDown;

  SocketSender chatHelper = new SocketSender();
  /**
   * Set once in bindView from DevicePerformance; while false, onLove commands are dropped before
   * they are parsed.
   */
  private boolean loveEnabled;
  /**
   * Non-null only between bindView and stopIm; bindView's null check keeps a second bind from
   * starting a second timer.
   */
  private Timer checkTimer;
  /**
   * Reflects the latest enter-room reply: true only when rst was 0, and false until the first
   * reply arrives.
   */
  boolean enterSucceeded = false;

  ChatListViewManager chatController;

  /**
   * Closes the shared RoomSocketManager connection. stats true also empties the chat list, while
   * false keeps the messages on screen. The timer is left running, so reconnect checks continue.
   */
  public void disconnectIm(boolean stats) {
    RoomSocketManager.getInstance().disconnect();
    if (stats) {
      chatController.clearAll();
    }
  }

  /**
   * Full shutdown: disconnects, then cancels the timer and nulls it so a later bindView can
   * schedule a fresh one; calling it again finds checkTimer null and skips the cancel.
   */
  public void stopIm(boolean stats) {
    disconnectIm(stats);
    if (checkTimer != null) {
      checkTimer.cancel();
      checkTimer = null;
    }
  }

  /**
   * Stops the socket and the timer before the base class unbinds, keeping the chat list contents
   * (stats false).
   */
  @Override public void unbindView() {
    stopIm(false);
    super.unbindView();
  }

  /**
   * Switches on the event code and ignores codes it does not know. Each code carries a fixed
   * payload type, so a poster sending another type makes the cast throw ClassCastException.
   */
  @Override public void onEventBusMainThread(EventWrapper eventWrapper) {
    if (eventWrapper == null) {
      return;
    }

    switch (eventWrapper.getEventCode()) {
      case 45135: {
        SocketAddrEntity entity = (SocketAddrEntity) eventWrapper.getData();
        // Connects only when not already connected, a user is logged in and the activity is
        // active, so repeated address events while connected do nothing. The address is the
        // websocket address plus "?roomId=" and the room id; for example, roomId 123 ends in
        // "?roomId=123".
        if (entity != null && !RoomSocketManager.getInstance().isConnected() && UserSession.isLoggedIn() && isActivityActive()) {
          final String address = AppUtils.newBuilderPair(entity.getWebSocketAddr(), "?roomId=").append(entity.roomId).toString();
          RoomSocketManager.getInstance().connect(address, entity.roomId, entity.reconnect, new ChatConnectCallback(this, address));
        }
        break;
      }
      case 49153: {
        JSONObject jsonObject = (JSONObject) eventWrapper.getData();
        // A missing "cmd" gives an empty string, which matches no branch below; onLiveEnd also has
        // no branch here and is handled by PcGameLivingActivity.
        String cmd = jsonObject.optString("cmd");
        if ("onAdd".equalsIgnoreCase(cmd)) {
          final EnterRoomMessage msg = EnterRoomMessage.fromJson(jsonObject);
          // The same EnterRoomMessage goes to both the filtered and the unfiltered barrage.
          chatController.addFilteredBarrage(msg);
          chatController.addBarrage(msg);
        } else if ("onChat".equalsIgnoreCase(cmd)) {
          TtsChatEntity msg = TtsChatEntity.fromJson(jsonObject);
          // Messages with isNotIgnored false are neither shown nor spoken.
          if (msg != null && msg.isNotIgnored()) {
            chatController.addSubscribeMessage(msg);
            // Speech needs TTS both enabled and paused; within this class, paused is set true only
            // by the onBroadcast branch and reset to false in bindView.
            if (TtsManager.getInstance().isEnabled() && TtsManager.getInstance().isPaused()) {
              TtsManager.getInstance().speakChat(msg);
            }
          }
        } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
          PayChatEntity msg = PayChatEntity.fromJson(jsonObject);
          if (msg != null) {
            chatController.addRichMessage(msg);
            if (TtsManager.getInstance().isEnabled() && TtsManager.getInstance().isPaused()) {
              TtsManager.getInstance().speakEvent(msg);
            }
          }
        } else if ("onGift".equalsIgnoreCase(cmd)) {
          GiftEntity giftMsg = GiftEntity.fromJson(jsonObject);
          chatController.addGiftMessage(giftMsg);
        } else if ("onGuestGift".equalsIgnoreCase(cmd)) {
          GuestGiftEntity msg = GuestGiftEntity.fromJson(jsonObject);
          chatController.addGiftBroadcast(msg);
        } else if ("onLove".equalsIgnoreCase(cmd)) {
          if (loveEnabled) {
            LoveEntity loveMsg = LoveEntity.fromJson(jsonObject);
            chatController.addLightUpMessage(loveMsg);
          }
        } else if ("onForceExit".equalsIgnoreCase(cmd)) {
          // Stops with stats false, so the history stays visible under the force-exit toast; the
          // timer is cancelled too, so no reconnect checks follow.
          stopIm(false);
          ToastUtils.show(getActivity(), R.string.liveroom_socket_force_exit, Toast.LENGTH_LONG);
        } else if ("onBroadcast".equalsIgnoreCase(cmd)) {
          RoomNoticeEntity msg = RoomNoticeEntity.fromJson(jsonObject);
          final UserEntity currentUser = UserSession.getCurrentUser();
          // Only http or https links are decorated, and only when a current user exists; otherwise
          // the notice keeps its link unchanged. A link without '?' gets "?host_id=" and one with
          // a query gets "&host_id=", followed by host_name, host_avatar and host_level. For
          // example, user 42 and a link ending "/page" gives "/page?host_id=42&host_name=...".
          if (currentUser != null && msg != null && URLUtil.isNetworkUrl(msg.clickLink)) {
            final StringBuilder builder = new StringBuilder();
            builder.append(msg.clickLink);
            if (msg.clickLink.contains("?")) {
              builder.append("&");
            } else {
              builder.append("?");
            }
            builder.append("host_id=");
            builder.append(currentUser.user_id);
            builder.append("&host_name=");
            // The third argument of each helper carries the next key, so the order of these calls
            // fixes the parameter order.
            AppUtils.appendEncodedString(currentUser.loginname, builder, "&host_avatar=");
            AppUtils.appendEncodedProtocol(currentUser.avatar, builder, "&host_level=");
            builder.append(currentUser.level);
            msg.clickLink = builder.toString();
          }
          chatController.addRoomEvent(msg);

          // Setting paused here is what lets later onChat and onPayMsg messages be spoken, since
          // those branches check isPaused().
          TtsManager.getInstance().setPaused(true);

        } else if ("onBroadcastV2".equalsIgnoreCase(cmd)) {
          OnBroadcastEntityV2 broadcastEntityV2 = OnBroadcastEntityV2.fromJson(jsonObject);
          chatController.addNoticeMessage(broadcastEntityV2);
        } else if ("onGoldboxWinCoinsV2".equalsIgnoreCase(cmd)) {
          GoldBoxWinEntity msg = GoldBoxWinEntity.fromJson(jsonObject);
          chatController.addLevelUpMessage(msg);
        } else if ("notifyLevelTaskLuckyUsers".equalsIgnoreCase(cmd)) {
          MonthBoxWinMessage msg = MonthBoxWinMessage.fromJson(jsonObject);
          chatController.addTaskMessage(msg);
        } else if ("onBarrage".equalsIgnoreCase(cmd)) {
          ChatMessageEntity msg = ChatMessageEntity.fromJson(jsonObject);
          chatController.addSubscribeNotice(msg);
        } else if ("onForbidden".equalsIgnoreCase(cmd)) {
          ForbidChatEntity msg = ForbidChatEntity.fromJson(jsonObject);
          chatController.addJoinMessage(msg);
        } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
          RoomUserEntity msg = RoomUserEntity.fromJson(jsonObject);
          chatController.addLeaveMessage(msg);
        } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
          // Every known runCmd is handled only with type 3 and a non-null runBody; anything else
          // is dropped silently.
          final String runCmd = jsonObject.optString("runCmd");
          final int type = jsonObject.optInt("type");
          final JSONObject runBody = jsonObject.optJSONObject("runBody");
          if (runBody != null) {
            if ("on_host_followed".equals(runCmd) && type == 3) {
              RoomUserInfoEntity entity = RoomUserInfoEntity.fromJson(runBody);
              long uid = UserSession.getUserId();
              // Shown only when the notice's roomId equals the logged-in user's id, that is, when
              // it targets this host's own room.
              if (entity.roomId == uid) {
                chatController.addBanMessage(entity);
              }
            } else if ("on_system_notice".equals(runCmd) && type == 3) {
              OnBroadCastCmd cmd2 = OnBroadCastCmd.fromJson(runBody);
              // Needs type 1000 and a matching room_id. A notice without an icon is added at once;
              // one with an icon is handed with the icon URL to the image loader through
              // BroadcastImageCallback instead of being added here.
              if (cmd2 != null && cmd2.type == 1000) {
                long uid = UserSession.getUserId();
                if (cmd2.room_id == uid) {
                  if (TextUtils.isEmpty(cmd2.icon)) {
                    if (chatController != null) {
                      chatController.addBroadcast(cmd2);
                    }
                  } else {
                    AppHelper.getImageLoader().loadImage(cmd2.icon, new BroadcastImageCallback(this, cmd2));
                  }
                }
              }
            } else if ("on_subscription_notification".equals(runCmd)
                && type == 3) {
              OnSubscriptionCmd cmd3 = OnSubscriptionCmd.fromJson(runBody);
              if (chatController != null) {
                chatController.addSubscription(cmd3);
              }
            }
          }
        } else if ("onRecallMsg".equalsIgnoreCase(cmd)) {
          MessageIdEntity msg = MessageIdEntity.fromJson(jsonObject);

          if (msg != null && chatController != null) {
            chatController.removeByUser(msg.msgId);
          }
        }
        break;
      }
      case 49156: {
        // Same handling as the onGift command, but the entity arrives already parsed.
        GiftEntity entity = (GiftEntity) eventWrapper.getData();
        chatController.addGiftMessage(entity);
        break;
      }
      case 49159: {
        GuestGiftEntity msg = (GuestGiftEntity) eventWrapper.getData();
        chatController.addGiftBroadcast(msg);
        break;
      }
      case 8212:
        chatController.tryFlush();
        break;
      case 8207:
        // Unlike unbindView and onForceExit, this also clears the chat list.
        stopIm(true);
        break;
      case 8359: {
        if (isActivityActive()) {
          if (chatController != null) {
            // Only arg1 equal to 1 gives true; any other value gives false.
            chatController.updateWatchState((String) eventWrapper.getData(), eventWrapper.arg1 == 1);
          }
        }
        break;
      }
      case 16458: {
        if (isActivityActive() && chatController != null) {
          // With TTS on, the header is refreshed with an empty user id; with TTS off, only the
          // adapter is notified.
          if (TtsManager.getInstance().isEnabled()) {
            chatController.updateHeader("");
          } else {
            chatController.notifyAdapterChanged();
          }
        }
        break;
      }
      case 8344: {
        if (isActivityActive() && chatController != null && TtsManager.getInstance().isEnabled()) {
          String userId = (String) eventWrapper.getData();
          chatController.updateHeader(userId);
        }
        break;
      }
    }
  }

  public ChatListDelegate(BaseActivity activity) {
    super(activity);
  }

  /**
   * super.bindView comes first because the controller below is built from publicChatView and
   * ivMoreMsgDown.
   */
  @Override public void bindView(View view) {
    super.bindView(view);

    loveEnabled = DevicePerformance.isDeviceSupported(getActivity());

    chatController = ChatListViewManager.createSimple(getActivity(), publicChatView, ivMoreMsgDown);

    if (checkTimer == null) {
      // The RemoteConfig value serves as both the first delay and the period, in milliseconds; for
      // example, 5000 gives checks at 5 s, 10 s, 15 s and so on. The task runs on the Timer's own
      // background thread, not the main thread.
      final long delay = RemoteConfig.getInstance().getReconnTime();
      checkTimer = new Timer("Timer-CheckIMSocketConnection");
      checkTimer.schedule(new ReconnectTimerTask(this), delay, delay);
    }

    // Resets TTS for this session: enabled from the auto-read preference, listening to the host's
    // own user id, and not paused.
    TtsManager.getInstance().setEnabled(GameLiveCache.isPushAutoRead(getActivity()));
    TtsManager.getInstance().setListeningUserId(UserSession.getUserId());
    TtsManager.getInstance().setPaused(false);
  }

  /**
   * Sends the current user's profile fields with the request; invisible comes from the
   * LIVE_SELF_ENTER_INVISIBLE_KEY setting and is false when unset. Start and end are both recorded
   * in ImWsStatistic.
   */
  void requestEnterRoom(final int roomId, boolean isReconnect) {
    final String loginName = UserSession.getLoginName();
    final String avatar = UserSession.getAvatar();
    final int avatarDecorationId = UserSession.getAvatarDecorationId();
    final int enterRoomEffectId = UserSession.getEnterRoomEffectId();
    ImWsStatistic.onEnterRoomStart(roomId);
    boolean invisible = (Boolean) PrefsProvider.getSettingPrefs().getValue(getActivity(), "LIVE_SELF_ENTER_INVISIBLE_KEY", false);
    RoomSocketManager.getInstance().sendEnterRoom(roomId, loginName, avatar, isReconnect, 0, avatarDecorationId, enterRoomEffectId, false, false, invisible, new ResponseCallback() {
      @Override
      public void onResponse(JSONObject data) {
        // On rst 0 the socket is marked connected, the parsed RoomStats are dispatched and event
        // 49154 is posted, which PcGameLivingActivity answers with GuestUtilsKt.sendUserEvent. On
        // rst -500 the socket is dropped but the list is kept. Any other code only leaves
        // enterSucceeded false.
        final int rst = data.optInt("rst");
        ImWsStatistic.onEnterRoomEnd(roomId, rst, data.optString("desc"));
        enterSucceeded = (rst == 0);
        if (rst == 0) {
          RoomSocketManager.getInstance().markConnected();
          RoomStats stats = RoomStats.parse(data);
          ChatListDelegate.this.dispatchEvent(stats);
          ChatListDelegate.this.postEventId(49154);
        } else if (rst == -500) {
          disconnectIm(false);
        }
      }
    });
  }
}
