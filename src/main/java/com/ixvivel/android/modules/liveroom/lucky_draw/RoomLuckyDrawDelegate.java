/*
 * Runs a live room's lucky draw for the viewer: it reacts to app events from the event bus, opens
 * a separate lucky-draw websocket through CommandSender, and shows join, won and lose dialogs in
 * portrait or landscape form. connectLuckyDrawSocket fetches the socket server, connectWebsocket
 * opens it, and onOpen calls enterRoom, whose success asks for the draw config through
 * LuckyDrawConfigCallback, which hands it to applyDrawConfig. Barrage and gift events send join
 * requests over that socket. A pushed receiveCloseLuckyDraw message goes through
 * handleCloseMessage to handleDrawResult, which shows the result and resets the draw state.
 * drawActive, joinStatus, closeDraw and leftTime are shared by these callbacks, the websocket
 * field is swapped under lock, and unbindView tears down the timers, handler tasks and socket.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.TimeUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.CateSocketServerEntity;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.runcmd.RoomOnLuckydrawCreate;
import com.ixvivel.android.websocket.common.SocketListener;
import com.ixvivel.android.websocket.lucky_draw.entity.DrawConfigEntity;
import com.ixvivel.android.websocket.lucky_draw.entity.GetConfigResult;
import com.ixvivel.android.websocket.lucky_draw.entity.NotifyCloseDraw;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.chat.protocol.SocketChannel;
import app.live.request.CommandSender;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegate attached to a live room activity; its lifetime ends with unbindView, which must run to
 * stop the countdown, the connection check timer and the socket.
 */
public class RoomLuckyDrawDelegate extends LiveRoomDelegate {

    /**
     * Static, so every instance shares it; set on studio entry and reported as the live_type and
     * live_subtype analytics fields when the user taps join.
     */
    public static int liveType;
    public static int liveSubtype;

    String tag = "RoomLuckyDrawDelegate";
    CommandSender websocket;
    DrawConfigEntity drawConfig;
    /**
     * Gates join requests and close handling: barrage and gift joins and handleCloseMessage do
     * nothing while false. handleDrawResult and studio entry reset it to false.
     */
    boolean drawActive = false;
    /**
     * 0 means not yet joined and 1 means the server confirmed the join; join requests are only
     * sent while it is 0, and it goes back to 0 after a result or studio entry.
     */
    int joinStatus = 0;
    private DrawCountDownTimer countDownTimer;
    /**
     * Milliseconds left in the current draw, kept current by DrawCountDownTimer and passed to the
     * join dialog as left_time.
     */
    private long leftTime;
    /**
     * Created on the first socket open and kept across socket swaps; only the 8207 event and
     * unbindView cancel it and null it, which lets a later onOpen create a new one.
     */
    private Timer connectionCheckTimer;

    private WonLuckyDrawDialog wonDialog;
    private WonLuckyDrawLandcapeDialog wonLandscapeDialog;
    private LoseLuckyDrawDialog loseDialog;
    private LoseLuckyDrawLandcapeDialog loseLandscapeDialog;
    private JoinLuckyDrawDialog joinDialog;
    private JoinLuckyDrawLandscapeDialog joinLandscapeDialog;


    private WeakHandler handler = new WeakHandler();
    private int audienceCount = 0;
    /**
     * Last close notification from the server, kept so a later join tap (event 8336) can replay
     * the result through handleDrawResult; cleared on studio entry and on event 45097.
     */
    NotifyCloseDraw closeDraw;
    /**
     * True only when the host has a fans group, the user is not in it and the room is not the
     * user's own; getJoinCondition turns this into condition 2.
     */
    private boolean fansGroupJoinable = false;
    private boolean isFollowed = false;

    /**
     * Guards closing and nulling of websocket so enterRoom's failure path and releaseWebsocket do
     * not interleave.
     */
    final Object lock = new Object();

    public RoomLuckyDrawDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Accepts only start_draw_type 0, 1 or 2; for example a config with type 3, or a null config,
     * returns false, which shows the low-version toast on tap and suppresses result dialogs.
     */
    private boolean isDrawVersionValid() {
        Logger.debug("ooo checkDrawVersionValid: " + drawConfig, new Object[0]);
        return drawConfig != null && (drawConfig.start_draw_type == 0
                || drawConfig.start_draw_type == 1
                || drawConfig.start_draw_type == 2);
    }

    /**
     * Each dismiss helper checks the fragment, its Dialog and isShowing, so it only acts on a
     * dialog that is on screen; dismissAllowingStateLoss lets it run after the activity saved its
     * state.
     */
    private void dismissLoseDialogs() {
        if (loseDialog != null && loseDialog.getDialog() != null && loseDialog.getDialog().isShowing()) {
            loseDialog.dismissAllowingStateLoss();
        }
        if (loseLandscapeDialog != null && loseLandscapeDialog.getDialog() != null && loseLandscapeDialog.getDialog().isShowing()) {
            loseLandscapeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Covers all six dialogs, join, won and lose in both orientations.
     */
    private void dismissAllDialogs() {
        if (joinDialog != null && joinDialog.getDialog() != null && joinDialog.getDialog().isShowing()) {
            joinDialog.dismissAllowingStateLoss();
        }
        if (joinLandscapeDialog != null && joinLandscapeDialog.getDialog() != null && joinLandscapeDialog.getDialog().isShowing()) {
            joinLandscapeDialog.dismissAllowingStateLoss();
        }
        if (wonDialog != null && wonDialog.getDialog() != null && wonDialog.getDialog().isShowing()) {
            wonDialog.dismissAllowingStateLoss();
        }
        if (wonLandscapeDialog != null && wonLandscapeDialog.getDialog() != null && wonLandscapeDialog.getDialog().isShowing()) {
            wonLandscapeDialog.dismissAllowingStateLoss();
        }
        if (loseLandscapeDialog != null && loseLandscapeDialog.getDialog() != null && loseLandscapeDialog.getDialog().isShowing()) {
            loseLandscapeDialog.dismissAllowingStateLoss();
        }
        if (loseDialog != null && loseDialog.getDialog() != null && loseDialog.getDialog().isShowing()) {
            loseDialog.dismissAllowingStateLoss();
        }

    }

    private void dismissJoinDialogs() {
        if (joinDialog != null && joinDialog.getDialog() != null && joinDialog.getDialog().isShowing()) {
            joinDialog.dismissAllowingStateLoss();
        }
        if (joinLandscapeDialog != null && joinLandscapeDialog.getDialog() != null && joinLandscapeDialog.getDialog().isShowing()) {
            joinLandscapeDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissWonDialogs() {
        if (wonDialog != null && wonDialog.getDialog() != null && wonDialog.getDialog().isShowing()) {
            wonDialog.dismissAllowingStateLoss();
        }
        if (wonLandscapeDialog != null && wonLandscapeDialog.getDialog() != null && wonLandscapeDialog.getDialog().isShowing()) {
            wonLandscapeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Sends the room request with the user's avatar decoration id; on rst 0 it asks for the draw
     * config with getRoomMode() as the id, and skips that when the room mode is 0. Any other rst
     * closes the socket.
     */
    private void enterRoom() {
        Logger.debug(tag, "enterRoom()", null);
        if (websocket != null) {
            int decorationId = UserSession.getAvatarDecorationId();
            websocket.sendRoomRequest(0, decorationId, new SocketChannel.Callback2() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    int errCode = jsonObject.optInt("rst");
                    Logger.debug(tag, "onResponse", null);
                    if (errCode == 0) {
                        Logger.debug(tag, "enter room success", null);
                        // The socket can be released between sending the request and receiving the
                        // reply, so the field is rechecked before reuse.
                        if (websocket == null) return;
                        if (getRoomMode() != 0) {
                            Logger.debug(tag, "getLuckyDrawConfig", null);
                            websocket.sendIdRequest(getRoomMode(), new LuckyDrawConfigCallback(RoomLuckyDrawDelegate.this));
                        }
                    } else {
                        Logger.debug(tag, "enter room fail", null);
                        synchronized (lock) {
                            if (websocket != null)
                                websocket.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Closing, detaching the listener and nulling the field together means later callbacks and
     * senders see no socket and skip their work.
     */
    private void releaseWebsocket() {
        synchronized (lock) {
            if (websocket != null) {
                websocket.close();
                websocket.setListener(null);
                websocket = null;
            }
        }
    }

    /**
     * Loads the socket server for the current room mode and cluster, then connects unless
     * isPortraitDisplayed() is true by the time the reply arrives; a failure leaves the draw
     * without a socket.
     */
    final void connectLuckyDrawSocket() {
        LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
        liveRoomProtocol.loadCateSocketServer(getRoomMode(), getCluster(), new LiveRoomProtocol.SocketServerCallback() {
            @Override
            public void onSuccess(CateSocketServerEntity socketServer) {
                Logger.debug(tag, "connectLDWebsocekt() isLiveEnd:" + isPortraitDisplayed(), null);
                if (isPortraitDisplayed()) return;
                connectWebsocket(socketServer);
            }
            @Override
            public void onFail(FailEntity error) {

            }
        });
    }

    @Override
    public void onEventBusMainThread(EventWrapper w) {
        if (w == null) return;

        switch (w.getEventCode()) {
            // entered a live studio
            case 45316:
                // Only an entry into this delegate's room (user_id equal to getRoomMode()) is
                // handled; state from any earlier draw is cleared and the old socket released
                // before the new room's flags are read.
                UserEntity enterStudioEntity = (LiveEnterStudioEntity) w.getData();
                if (enterStudioEntity == null || enterStudioEntity.user_id != getRoomMode()) return;
                drawActive = false;
                postEvent(new EventWrapper(8360, false));
                joinStatus = 0;
                closeDraw = null;
                cancelCountDown();
                releaseWebsocket();
                
                LiveEnterStudioEntity enterStudioEntity1 = (LiveEnterStudioEntity) w.getData();
                if (enterStudioEntity1 != null) {
                    liveType = enterStudioEntity1.live_type;
                    liveSubtype = enterStudioEntity1.live_subtype;
                }
                if (enterStudioEntity1 != null) {
                    boolean joined = enterStudioEntity1.isFansGroupMember();
                    boolean hasGroup = enterStudioEntity1.hasFansGroupByThisHost();
                    boolean myRoom = enterStudioEntity1.user_id == UserSession.getUserId();
                    // For example, host has a group, user is not a member and the room belongs to
                    // someone else: true, so fans-group draws report condition 2 and block
                    // joining.
                    fansGroupJoinable = hasGroup && !joined && !myRoom;
                    isFollowed = enterStudioEntity1.isFollowed();
                }
                // Reconnects only when the server reports a draw in progress and the room is not a
                // 6-seat multi-guest live.
                if (enterStudioEntity1 != null && enterStudioEntity1.lucky_draw_on_going == 1 && !enterStudioEntity1.is6SeatMultiGuestLive()) {
                    connectLuckyDrawSocket();
                }
                break;

            // 45077 clears and 45075 sets isFollowed, each only when the followed user matches
            // getRoomMode(); getJoinCondition reads the flag for fans-only draws.
            case 45077:
                FollowEntity followEntity = (FollowEntity) w.getData();
                if (followEntity != null && followEntity._targetUserId == getRoomMode()) {
                    isFollowed = false;
                }
                break;
            case 45075:
                followEntity = (FollowEntity) w.getData();
                if (followEntity != null && followEntity._targetUserId == getRoomMode()) {
                    isFollowed = true;
                }
                break;

            // barrage sent
            case 8279:
                // Joins through a barrage only while a draw is active, the user has not joined and
                // the join condition is 0. Type 0 needs the message to equal the first required
                // barrage exactly, so a required "hi" is not matched by "Hi"; type 2 sends any
                // barrage.
                int joinCondition = getJoinCondition(drawConfig);
                String msg = (String) w.getData();
                Logger.debug("ooo check: " + msg, new Object[0]);
                if (drawActive && msg != null
                        && joinStatus == 0 && joinCondition == 0
                        && drawConfig != null) {
                    if (drawConfig.start_draw_type == 0) {
                        if (drawConfig.join_requirement != null && drawConfig.join_requirement.size() > 0) {
                            if (msg.equals(drawConfig.join_requirement.get(0).barrage)) {
                                sendJoinRequest(msg, 0, 0);
                            }
                        }
                    } else if (drawConfig.start_draw_type == 2) {
                        sendJoinRequest(msg, 2, 0);
                    }
                }
                break;

            // gift sent
            case 8338:
                // Joins through a gift only for start_draw_type 1 when the sent gift id equals the
                // configured gift_id; ids of 0 or below end the handler.
                int giftId = (int) w.getData();
                if (giftId <= 0) return;
                joinCondition = getJoinCondition(drawConfig);
                if (drawActive && joinStatus == 0 && joinCondition == 0
                        && drawConfig != null) {
                    if (drawConfig.start_draw_type == 1
                            && drawConfig.gift_id == giftId) {
                        sendJoinRequest(null, 1, giftId);
                    }
                }
                break;

            // Full teardown for this event: countdown, every dialog, the connection check timer
            // and the socket are stopped, then 8360 is posted with false.
            case 8207:
                cancelCountDown();
                dismissJoinDialogs();
                dismissWonDialogs();
                dismissLoseDialogs();
                if (connectionCheckTimer != null) {
                    connectionCheckTimer.cancel();
                    connectionCheckTimer = null;
                }
                releaseWebsocket();
                postEvent(new EventWrapper(8360, false));
                break;

            // Only in game rooms: when the audience count drops to 0 while a draw is active or a
            // result is pending, open dialogs are dismissed, except in landscape.
            case 8305:
                if (!isGameRoom()) return;
                audienceCount = (int) w.getData();
                boolean activeState = drawActive || closeDraw != null;
                if (!isPortraitDisplayed() && activeState && audienceCount == 0) {
                    if (isLandscape()) return;
                    dismissAllDialogs();
                }
                break;

            // After this event fans-group draws report condition 0 in getJoinCondition, so barrage
            // and gift joins are no longer blocked by the fans-group rule.
            case 8289:
                fansGroupJoinable = false;
                break;

            // Re-sends the room request on the current socket; a pending result is dropped, an
            // inactive interaction entity is posted and the draw dialogs are closed.
            case 45097:
                enterRoom();
                if (closeDraw != null) {
                    closeDraw = null;
                    InteractionActivityEntity entity = new InteractionActivityEntity(1, false);
                    postEvent(new EventWrapper(8340, entity));
                    dismissJoinDialogs();
                    dismissLoseDialogs();
                    dismissWonDialogs();
                }
                break;

            case 8238:
            case 8237:
                dismissAllDialogs();
                break;

            // Handles run-command pushes outside 6-seat lives; on_lucky_draw_create replaces
            // drawConfig with the pushed config and opens the lucky-draw socket.
            case 49153:
                if (MultiGuestLiveDelegate.is6SeatLive) return;
                JSONObject data = (JSONObject) w.getData();
                if (data == null) break;
                if ("runCmdNotify".equalsIgnoreCase(data.optString("cmd"))) {
                    String runCmd = data.optString("runCmd");
                    if ("on_lucky_draw_create".equals(runCmd)) {
                        Logger.debug("RunCMD", data.toString());
                        JSONObject runBody = data.optJSONObject("runBody");
                        if (runBody != null) {
                            RoomOnLuckydrawCreate entity = RoomOnLuckydrawCreate.fromJson(runBody.toString());
                            if (entity != null) {
                                drawConfig = entity.draw_config;
                                Logger.println(Log.DEBUG, tag, "drawConfigEntity: " + drawConfig, null);
                                connectLuckyDrawSocket();
                            }
                        }
                    }
                }
                break;
            // On status 1 while not recording: a config that fails isDrawVersionValid only shows a
            // toast. Otherwise the tap is logged, then a pending result is replayed with
            // isActiveClose true, so the lose dialog appears even if the user never joined; with
            // no result the join dialog opens.
            case 8336:
                int status = (int) w.getData();
                if (status == 1 && !LiveRecordState.getInstance().getRecording()) {
                    if (!isDrawVersionValid()) {
                        ToastUtils.showToast(getActivity(), R.string.luckydraw_low_version_prompt, Toast.LENGTH_LONG);
                        return;
                    }
                    String ctype = String.valueOf(liveType);
                    String ctype1 = String.valueOf(liveSubtype);
                    Map<String, String> map = new HashMap<>();
                    map.put("live_type", ctype);
                    map.put("live_subtype", ctype1);
                    AppLogger.logEvent(getActivity(), "liveroom", "userluckdraw", "join", map);
                    if (closeDraw != null) {
                        handleDrawResult(closeDraw, true);
                    } else {
                        showJoinDialog();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only receiveCloseLuckyDraw messages during an active draw are handled. The result dialog is
     * skipped in 6-seat lives or when isPortraitDisplayed() is true, but a logged-in winner's user
     * info is fetched in either case.
     */
    private void handleCloseMessage(JSONObject data) {
        if (data == null) return;
        String cmd = data.optString("cmd");
        if ("receiveCloseLuckyDraw".equals(cmd)) {
            if (!drawActive) return;
            NotifyCloseDraw entity = NotifyCloseDraw.fromJson(data);
            if (!MultiGuestLiveDelegate.is6SeatLive && !isPortraitDisplayed() && entity != null) {
                closeDraw = entity;
                handleDrawResult(entity, false);
            }
            if (entity != null && entity.is_winner == 1 && UserSession.isLoggedIn()) {
                UserProtocol userProtocol = new UserProtocol();
                userProtocol.fetchUserInfo(UserSession.getUserId());
            }
        }
    }

    /**
     * Needs an open socket and a nonzero user id. notifyActivity runs for every reply; only rst 0
     * with join_status 1 marks the user as joined, so other join_status values leave joinStatus at
     * 0 and a later barrage or gift retries.
     */
    public void sendJoinRequest(String text, int type, int id) {
        if (websocket != null && UserSession.getUserId() != 0) {
            websocket.sendTextRequest(UserSession.getUserId(), type, text, id, new SocketChannel.Callback2() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    notifyActivity();
                    int errCode = jsonObject.optInt("rst");
                    if (errCode == 0) {
                        JSONObject msg_data = jsonObject.optJSONObject("msg_data");
                        if (msg_data.optInt("join_status") == 1) {
                            joinStatus = 1;
                            ToastUtils.showToast(getActivity().getString(R.string.luckydraw_join_success), Toast.LENGTH_LONG);
                            postEvent(new EventWrapper(8360, false));
                        }
                        return;
                    } else {
                        // Server errors surface through showErrorToast, using the server's err_msg
                        // when present.
                        showErrorToast(jsonObject);
                        Logger.debug(tag, "sendBarrage fail ", null);
                    }
                }
            });
        }
    }

    /**
     * Opens nothing when there is no config or any draw dialog is already showing, so at most one
     * draw dialog is on screen from this path.
     */
    private void showJoinDialog() {
        boolean exit = drawConfig == null
                || (wonDialog != null && wonDialog.getDialog() != null && wonDialog.getDialog().isShowing())
                || (wonLandscapeDialog != null && wonLandscapeDialog.getDialog() != null && wonLandscapeDialog.getDialog().isShowing())
                || (joinDialog != null && joinDialog.getDialog() != null && joinDialog.getDialog().isShowing())
                || (joinLandscapeDialog != null && joinLandscapeDialog.getDialog() != null && joinLandscapeDialog.getDialog().isShowing())
                || (loseDialog != null && loseDialog.getDialog() != null && loseDialog.getDialog().isShowing())
                || (loseLandscapeDialog != null && loseLandscapeDialog.getDialog() != null && loseLandscapeDialog.getDialog().isShowing());
        if (exit) return;

        Bundle bundle = new Bundle();
        // The condition tells the dialog why joining is blocked: for example a fans-only draw with
        // an unfollowed host gives 1, and a fans-group draw the user can still join gives 2.
        int condition = getJoinCondition(drawConfig);
        bundle.putParcelable("current_host", getUserEntity());
        bundle.putInt("conditionStatus", condition);
        if (drawConfig.join_requirement != null && drawConfig.join_requirement.size() > 0) {
            bundle.putString("command", drawConfig.join_requirement.get(0).barrage);
        }
        bundle.putInt("per_coins", drawConfig.coins_per_winner);
        bundle.putInt("winner_count", drawConfig.winner_count);
        bundle.putLong("left_time", leftTime);
        bundle.putInt("join_status", joinStatus);
        bundle.putInt("draw_type", drawConfig.draw_type);
        bundle.putString("draw_prize_type_name", drawConfig.prize_type_name);
        bundle.putInt("start_draw_type", drawConfig.start_draw_type);
        bundle.putInt("args_gift_id", drawConfig.gift_id);
        if (getRoomState() != null && !TextUtils.isEmpty(getRoomState().getRoomId())) {
            bundle.putString("args_host_channel_key", getRoomState().getRoomId());
        }
        if (drawConfig.prize != null) {
            bundle.putString("draw_prize", drawConfig.prize);
        }
        // The landscape variant is chosen from isLandscape(); the matching field is replaced so
        // the dismiss helpers track the newest instance.
        if (isLandscape()) {
            joinLandscapeDialog = new JoinLuckyDrawLandscapeDialog();
            joinLandscapeDialog.setWideScreen(isLandscape());
            joinLandscapeDialog.setArguments(bundle);
            if (!joinLandscapeDialog.isAdded()) {
                joinLandscapeDialog.show(getActivity().getSupportFragmentManager(), "join_landscape_dialog");
            } else {
                joinLandscapeDialog.dismissAllowingStateLoss();
            }
        } else {
            joinDialog = new JoinLuckyDrawDialog();
            joinDialog.setFullWidth(isLandscape());
            joinDialog.setArguments(bundle);
            if (!joinDialog.isAdded()) {
                joinDialog.show(getActivity().getSupportFragmentManager(), "join_dialog");
            } else {
                joinDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Keeps leftTime current: Android calls onTick about once per interval with the time
     * remaining, so a 30000 ms timer ticking every 1000 ms leaves leftTime near 20000 after ten
     * ticks, and onFinish sets 0.
     */
    class DrawCountDownTimer extends CountDownTimer {

        public DrawCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leftTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {

            leftTime = 0;
        }
    }

    /**
     * Nulling after cancel lets applyDrawConfig and later calls tell whether a countdown is
     * running.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Removing the handler tasks stops them from touching dialogs after unbind; the timer and
     * socket are stopped before the join dialogs are closed.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        Logger.println(Log.DEBUG, tag, "onDestroy()", null);
        cancelCountDown();
        handler.removeCallbacks(endDrawTask);
        handler.removeCallbacks(dismissDialogsTask);
        if (connectionCheckTimer != null) {
            connectionCheckTimer.cancel();
            connectionCheckTimer = null;
        }
        releaseWebsocket();
        dismissJoinDialogs();
    }

    /**
     * Returns early when a lose dialog is already showing; the bundle carries the winner list and,
     * when present, the server's invalid message.
     */
    private void showLoseDialog(NotifyCloseDraw entity) {
        if (loseDialog != null && loseDialog.getDialog() != null && loseDialog.getDialog().isShowing()) return;
        if (loseLandscapeDialog != null && loseLandscapeDialog.getDialog() != null && loseLandscapeDialog.getDialog().isShowing()) return;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("winner_list", entity.winners);
        if (entity.draw_config != null) {
            bundle.putInt("lucky_draw_winner_count", entity.draw_config.coins_per_winner);
        }
        if (entity.invalid_msg != null) {
            bundle.putString("lucky_draw_invalid_msg", entity.invalid_msg);
        }
        if (isLandscape()) {
            loseLandscapeDialog = new LoseLuckyDrawLandcapeDialog();
            loseLandscapeDialog.setFullWidth(isLandscape());
            loseLandscapeDialog.onEvent(this);
            loseLandscapeDialog.setArguments(bundle);
            if (!loseLandscapeDialog.isAdded()) {
                loseLandscapeDialog.show(getActivity().getSupportFragmentManager(), "lose_landcape_dialog");
            } else {
                loseLandscapeDialog.dismissAllowingStateLoss();
            }
        } else {
            loseDialog = new LoseLuckyDrawDialog();
            loseDialog.setFullWidth(isLandscape());
            loseDialog.onEvent(this);
            loseDialog.setArguments(bundle);
            if (!loseDialog.isAdded()) {
                loseDialog.show(getActivity().getSupportFragmentManager(), "lose_dialog");
            } else {
                loseDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The fans-group rule is checked before the follow rule. For example fans_group_member 1 with
     * fansGroupJoinable true gives 2; fans 1 with isFollowed false gives 1; no premises or a null
     * config give 0, which is the only value that allows barrage and gift joins.
     */
    private int getJoinCondition(DrawConfigEntity drawEntity) {
        if (drawEntity == null) return 0;
        DrawConfigEntity.JoinPremise joinPremise = drawEntity.join_premises;
        if (joinPremise == null) return 0;

        if (joinPremise.fans_group_member == 1) {
            return fansGroupJoinable ? 2 : 0;
        }
        if (joinPremise.fans == 1) {
            return isFollowed ? 0 : 1;
        }
        return 0;
    }

    /**
     * Releases any previous socket first so only one lucky-draw connection exists, then builds the
     * URL from getFinalPath for the room mode.
     */
    private void connectWebsocket(CateSocketServerEntity socketServer) {
        if (socketServer == null) return;
        releaseWebsocket();
        Logger.println(Log.DEBUG, tag, "connectLDWebsocekt", null);
        websocket = new CommandSender(socketServer.getFinalPath(getRoomMode(), true), new SocketListener() {
            @Override
            public void onOpen() {
                enterRoom();
                if(connectionCheckTimer == null) {
                    // The check task runs first after the remotely configured reconnect time and
                    // then repeats at that same period.
                    long reconnTime = RemoteConfig.getInstance().getReconnTime();
                    connectionCheckTimer = new Timer("Timer-CheckLdSocketConnection");
                    connectionCheckTimer.schedule(new SocketCheckTask(RoomLuckyDrawDelegate.this), reconnTime, reconnTime);
                }
            }

            @Override
            public void onClose() {
                Logger.debug(tag, "onWsClose", null);
            }

            // SocketClient hands errors to onMessage and the socket's pushed messages to onError
            // (as PkSocketManager reads them).
            @Override
            public void onMessage(String t) {
                Logger.debug(tag, "onWsError", null);
            }

            @Override
            public void onError(String text) {
                // Text that is not valid JSON is logged and dropped; parsed messages are routed to
                // handleCloseMessage.
                JSONObject data = null;
                try {
                    data = new JSONObject(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(data == null) return;
                handleCloseMessage(data);
            }
        });
        // A heartbeat is sent right after the socket is created.
        websocket.sendHeartbeat();
    }

    /**
     * Closes the join dialog, then shows the won dialog to winners when the config passes
     * isDrawVersionValid and the entity carries a draw_config. Losers see the lose dialog only
     * when they tapped (isActiveClose) or had joined. The draw state is reset whichever dialog was
     * shown.
     */
    private void handleDrawResult(NotifyCloseDraw entity, boolean isActiveClose) {
        if (entity == null) return;
        dismissJoinDialogs();
        if (entity.is_winner == 1) {
            if (isDrawVersionValid() && entity.draw_config != null) {
                boolean exit = (wonDialog != null && wonDialog.getDialog() != null && wonDialog.getDialog().isShowing())
                        || (wonLandscapeDialog != null && wonLandscapeDialog.getDialog() != null && wonLandscapeDialog.getDialog().isShowing());
                if (!exit) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("draw_type", entity.draw_config.draw_type);
                    bundle.putInt("won_coins", entity.draw_config.coins_per_winner);
                    bundle.putString("won_prize", entity.draw_config.prize);
                    bundle.putParcelableArrayList("winner_list", entity.winners);
                    bundle.putString("draw_id", entity.draw_id);
                    if (entity.invalid_msg != null) {
                        bundle.putString("lucky_draw_invalid_msg", entity.invalid_msg);
                    }
                    if (isLandscape()) {
                        wonLandscapeDialog = new WonLuckyDrawLandcapeDialog();
                        wonLandscapeDialog.setLandscape(isLandscape());
                        wonLandscapeDialog.setCallback(RoomLuckyDrawDelegate.this);
                        wonLandscapeDialog.setArguments(bundle);
                        if (!wonLandscapeDialog.isAdded()) {
                            wonLandscapeDialog.show(getActivity().getSupportFragmentManager(), "handle_landcape_dialog");
                        } else {
                            wonLandscapeDialog.dismissAllowingStateLoss();
                        }
                    } else {
                        wonDialog = new WonLuckyDrawDialog();
                        wonDialog.setLandscape(isLandscape());
                        wonDialog.setCallback(this);
                        wonDialog.setArguments(bundle);
                        if (!wonDialog.isAdded()) {
                            wonDialog.show(getActivity().getSupportFragmentManager(), "handle_dialog");
                        } else {
                            wonDialog.dismissAllowingStateLoss();
                        }
                    }
                }
            }
        } else if (entity.is_winner == 0 && isDrawVersionValid()) {
            if (isActiveClose) {
                showLoseDialog(entity);
            } else if (joinStatus == 1) {
                showLoseDialog(entity);
            }
        }
        // Resetting here ends the draw locally: joins stop, the countdown stops and 8340 is posted
        // with a finished entity.
        drawActive = false;
        postEvent(new EventWrapper(8360, false));
        joinStatus = 0;
        cancelCountDown();
        handler.removeCallbacks(endDrawTask);
        leftTime = 0;
        InteractionActivityEntity entity1 = new InteractionActivityEntity(1, true);
        entity1.setFinished(true);
        postEvent(new EventWrapper(8340, entity1));
        // Removing before posting keeps one pending dismissal, so a result at time t closes the
        // won and lose dialogs near t plus 15 seconds.
        handler.removeCallbacks(dismissDialogsTask);
        handler.postDelayed(dismissDialogsTask, 15000);
    }

    /**
     * Posts an inactive interaction entity and closes the join dialogs; handleDrawResult and
     * unbindView remove any pending run.
     */
    private Runnable endDrawTask = new Runnable() {
        @Override
        public void run() {
            InteractionActivityEntity entity1 = new InteractionActivityEntity(1, false);
            postEvent(new EventWrapper(8340, entity1));
            dismissJoinDialogs();
        }
    };

    /**
     * Prefers the server's err_msg; without one it shows the generic failure text followed by the
     * code, for example rst 5 gives the failure string and "[5]".
     */
    public void showErrorToast(JSONObject jsonObject) {
        int errCode = jsonObject.optInt("rst");
        String errMsg = jsonObject.optString("err_msg");
        if (CommonUtils.isNotEmpty(errMsg)) {
            ToastUtils.showText(getActivity(), errMsg);
        } else {
            errMsg = getString(R.string.cmm_fail) + "[" + errCode + "]";
            ToastUtils.showText(getActivity(), errMsg);
        }
    }

    /**
     * Scheduled by handleDrawResult to auto-close the result dialogs.
     */
    private Runnable dismissDialogsTask = new Runnable() {
        @Override
        public void run() {
            dismissLoseDialogs();
            dismissWonDialogs();
        }
    };

    // Called by LuckyDrawConfigCallback once the draw config arrives.
    void applyDrawConfig(GetConfigResult result) {
        if (result == null) return;
        // leftTime comes from TimeUtils.diffOrZero on the server timestamp and the config's
        // effect_end, and seeds a fresh countdown; any running one is cancelled first so two
        // timers never write leftTime.
        leftTime = TimeUtils.diffOrZero(result.ts, result.draw_config.effect_end);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new DrawCountDownTimer(leftTime, 1000);
        countDownTimer.start();
        // Server time and end time are posted in the 8340 entity with finished set to false, so
        // listeners can count down against the server clock.
        long nowTime = result.ts;
        long endTime = result.draw_config.effect_end;
        InteractionActivityEntity entity = new InteractionActivityEntity(1, true);
        entity.endTime = endTime;
        entity.severNowTime = nowTime;
        entity.setFinished(false);
        postEvent(new EventWrapper(8340, entity));
    }

}
