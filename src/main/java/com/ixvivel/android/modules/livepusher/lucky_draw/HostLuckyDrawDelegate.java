/*
 * Runs the host's side of a live-room lucky draw. It decides whether the draw button is visible
 * from a remote switch and then a fetched base config. It opens a draw socket at a fetched server
 * address and drives starting, stopping and closing a draw over that socket. State such as
 * drawActive, drawConfig, joinCount, giftCount and leftTime is shared by the button handler, the
 * event-bus handler, socket callbacks, and static helpers that other classes in the package call
 * with the delegate. A draw becomes active either from the start dialog through submitStartDraw,
 * or from an on_lucky_draw_create run command on the event bus, which also reopens the socket.
 * Disconnect events and unbindView drop the socket client and check timer.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.TimeUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.LuckyDrawProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.CateSocketServerEntity;
import com.ixvivel.android.protocols.entity.LuckydrawConfig;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.entity.runcmd.RoomOnLuckydrawCreate;
import com.ixvivel.android.websocket.lucky_draw.entity.DrawConfigEntity;
import com.ixvivel.android.websocket.lucky_draw.entity.GetConfigResult;
import com.ixvivel.android.websocket.lucky_draw.entity.NotifyCloseDraw;
import com.ixvivel.android.websocket.lucky_draw.entity.StartDrawResult;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.common.util.StringUtils;
import app.util.text.span.SpannableBuilder;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.chat.protocol.SocketChannel;
import app.live.request.CommandSender;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 个播放主持人抽奖管理类
 */

public class HostLuckyDrawDelegate extends BaseLivePusherDelegate {

    /**
     * Both type fields are static, so each new delegate overwrites the values every reader of the
     * class sees.
     */
    public static int activityType;
    public static int sourceType;
    @BindView(R.id.luckydraw_btn) MenuItemLayout luckydrawBtn;
    @BindView(R.id.menu_btn) MenuItemLayout menuBtn;
    /**
     * Null while no draw socket is open; a successful address fetch replaces it, and
     * releaseSocketClient clears it.
     */
    CommandSender socketClient;
    /**
     * Milliseconds left in the running draw: set by startCountdown, updated on every tick, zeroed
     * on finish, and passed to the finish dialog as left_time.
     */
    private long leftTime;
    private DrawCountdownTimer countdownTimer;
    private LDStartDialogV2 startDialog;
    LDFinishDialog finishDialog;
    LDNameListDialog nameListDialog;
    private LuckydrawConfig luckydrawConfig;
    /**
     * Chooses which dialog showDrawDialog opens: the start dialog while false, the finish dialog
     * while true.
     */
    boolean drawActive = false;
    /**
     * When true, a button click opens the draw dialog directly instead of first requesting a
     * socket address.
     */
    boolean hasPendingDraw = false;
    /**
     * Set only by events 16397 and 8204; until then a button click shows a toast and starts
     * nothing.
     */
    private boolean liveReady = false;
    /**
     * Periodic connection-check timer; startConnectionCheckTimer creates at most one, and it is
     * cancelled on event 8207 and in unbindView.
     */
    Timer checkTimer;
    /**
     * Defaults to bind time and is overwritten with the server ts when a started draw is
     * confirmed.
     */
    long startTime;
    DrawConfigEntity drawConfig;
    /**
     * joinCount and giftCount only grow from socket updates, so an older, lower count arriving
     * late never replaces a newer one.
     */
    int joinCount;
    int giftCount;
    /**
     * Set on disconnect (event 8207) and cleared by events 16397 and 8204; while true,
     * socket-address results and socket messages are ignored.
     */
    boolean socketClosed = false;
    /**
     * Holds the callback of the latest requestSocketAddress call; it is null for passive
     * reconnects, so those stay silent on failure. handleDrawError also calls it.
     */
    StartCallback startCallback;
    private LuckyDrawProtocol luckyDrawProtocol = new LuckyDrawProtocol();

    public HostLuckyDrawDelegate(BaseActivity activity, int activityType, int sourceType) {
        super(activity);
        HostLuckyDrawDelegate.activityType = activityType;
        HostLuckyDrawDelegate.sourceType = sourceType;
    }

    /**
     * Dismisses only a dialog that is actually showing; dismissAllowingStateLoss lets this run
     * even after the activity has saved its state.
     */
    private void dismissStartDialog() {
        if (startDialog != null && startDialog.getDialog() != null && startDialog.getDialog() != null && startDialog.getDialog().isShowing()) {
            startDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Button listener and initial visibility are set before the base config arrives, which may
        // hide the button again.
        initLuckyDrawButton();
        startTime = System.currentTimeMillis() ;
        // 如果当前正在抽奖活动，打开socket
        StartLiveEntity startLiveEntity = getLiveSession().getEntity();
        // Reconnects to a draw already in progress, but not in a 6-seat multi-guest live. The null
        // callback means a failed address fetch shows nothing.
        if (!MultiGuestLiveDelegate.is6SeatLive && startLiveEntity != null && startLiveEntity.lucky_draw_on_going == 1) {
            this.drawActive = true;
            requestSocketAddress(null);
        } else {
            drawActive = false;
        }
        // 获取配置信息
        luckyDrawProtocol.fetchBaseConfig(new LuckyDrawProtocol.BaseConfigCallback() {
            @Override
            public void onConfig(LuckydrawConfig luckydrawConfig) {
                HostLuckyDrawDelegate.this.luckydrawConfig = luckydrawConfig;
                // Views are touched only while the activity is still active, because the callback
                // can arrive after teardown.
                if (isActivityActive()) {
                    if (null == HostLuckyDrawDelegate.this.luckydrawConfig) {
                        hideLuckyDrawButton();
                        return;
                    }
                    if (HostLuckyDrawDelegate.this.luckydrawConfig.is_white == 1) {
                        // 通过白名单
                        luckydrawBtn.setVisibility(View.VISIBLE);
                    } else {
                        hideLuckyDrawButton();
                    }
                }
            }

            @Override
            public void onError(FailEntity entity) {
                HostLuckyDrawDelegate.this.luckydrawConfig = null;
                if (isActivityActive()) {
                    hideLuckyDrawButton();
                }
            }
        });
    }

    private void initLuckyDrawButton() {
        luckydrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three-way choice on click: not live yet gives a toast; a pending draw opens the
                // dialog; otherwise a socket address is requested first.
                if(!liveReady) {  // GoLive 未成功，不接收开启抽奖的指令
                    ToastUtils.showToast(getActivity(),R.string.luckydraw_failed_to_golive, Toast.LENGTH_LONG);
                } else if(hasPendingDraw){
                    showDrawDialog();
                } else {
                    beginStartLive();
                }

                // The click is logged with event id 16430 and an analytics event whichever branch
                // ran.
                postEventId(16430);
                AppLogger.logEvent(getActivity(), "golive", "luckdraw", (String) null, (Map) null);
            }
        });
        luckydrawBtn.setCountDownVisibility(View.GONE);

        // Starting visibility comes from the remote lucky-draw switch.
        boolean luckyDrawOn = RemoteConfig.getInstance().isLuckyDrawOn();
        ((Boolean) PrefsProvider.getInstance().get(getActivity(), "SP_KEY_NEW_LUCKY_DRAW_BUTTON_CLICK", false)).booleanValue();
        if(luckyDrawOn) {
            luckydrawBtn.setVisibility(View.VISIBLE);
        } else {
            luckydrawBtn.setVisibility(View.GONE);
        }
    }

    private void hideLuckyDrawButton() {
        if(null != luckydrawBtn) {
            luckydrawBtn.setVisibility(View.GONE);
        }
    }

    private void beginStartLive() {
        // The progress indicator is shown here; the callback below forwards to the delegate's own
        // notifyActivity.
        showProgress(getActivity().getString(R.string.cmm_loading), true);
        // The callback fires when no request can be made (user id 0), when the address fetch
        // fails, or later through handleDrawError.
        requestSocketAddress(new StartCallback() {
            @Override
            public void notifyActivity() {
                HostLuckyDrawDelegate.this.notifyActivity();
            }
        });
    }

    /**
     * Posts event 8340 with a finished interaction entity; notifyDrawStarted posts the same code
     * with finished false and the timing fields.
     */
    final void notifyDrawFinished() {
        InteractionActivityEntity entity = new InteractionActivityEntity(1, true);
        entity.setFinished(true);
        postEvent(new EventWrapper(8340, entity));
    }

    private void releaseSocketClient() {
        if (socketClient != null) {
            // The listener is detached after close so that late socket callbacks no longer reach
            // this delegate.
            socketClient.close();
            socketClient.setListener(null);
            socketClient = null;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (null == event) {
            return;
        }

        int code = event.getEventCode();
        switch (code) {
            // Both codes mean the live is ready for draws and the socket may be used again.
            case 16397:
            case 8204:
                liveReady = true;
                socketClosed = false;
                break;
            case 8207:      // 断开链接
                // Marks the socket closed first so that in-flight address callbacks and socket
                // messages are dropped, then stops the check timer and closes the client.
                socketClosed = true;
                if (checkTimer != null) {
                    checkTimer.cancel();
                    checkTimer = null;
                }
                releaseSocketClient();
                break;
            case 49153: {
                JSONObject resultObj = (JSONObject) event.getData();

                // Returns rather than breaks for 6-seat lives, so the run command is ignored
                // entirely there.
                if (MultiGuestLiveDelegate.is6SeatLive) {
                    return;
                }
                if (null != resultObj) {
                    String cmd = resultObj.optString("cmd");
                    // Of the runCmdNotify messages, only on_lucky_draw_create is handled; every
                    // other command falls through unchanged.
                    if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                        String runCmd = resultObj.optString("runCmd");
                        if("on_lucky_draw_create".equals(runCmd)){
                            Logger.info("RunCMD", resultObj.toString());
                            JSONObject runBody = resultObj.optJSONObject("runBody");
                            if(null != runBody){
                                RoomOnLuckydrawCreate roomOnLuckydrawCreate = RoomOnLuckydrawCreate.fromJson(runBody.toString());
                                if(null != roomOnLuckydrawCreate){
                                    drawConfig = roomOnLuckydrawCreate.draw_config;
                                    Logger.println(Log.DEBUG, "HostLuckyDrawDelegate", "drawConfigEntity: " + drawConfig, null);
                                    drawActive = true;
                                    if (null != drawConfig) {
                                        // Cloud time stands in for the server's current time, so
                                        // listeners can compute the remaining time against
                                        // effect_end.
                                        notifyDrawStarted(GuestInfoManager.getCloudTime(), drawConfig.effect_end);
                                    }
                                    // Opens a fresh draw socket with no callback, so a failure is
                                    // silent.
                                    requestSocketAddress(null);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 8336: {
                // The event data is unboxed to an int; the value 1 starts login, and after login
                // the draw dialog opens.
                int ret = (int) event.getData();
                if (1 == ret) {
                    LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
                        HostLuckyDrawDelegate.this.showDrawDialog();
                    });
                }
                break;
            }
            case 8202:
                // Closes the start dialog on event 8202, but only while it is added and showing.
                if (isActivityActive() && startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                    startDialog.dismissAllowingStateLoss();
                }
                break;
        }
    }

    public void stopDraw() {
        showLoading("");
        // No request is sent when there is no socket or no logged-in user.
        if (socketClient == null || UserSession.getUserId() == 0) {
            return;
        }
        // The named request carries the user id and access token; the reply's rst field decides
        // the outcome.
        socketClient.sendNamedRequest(UserSession.getUserId(), UserSession.getAccessToken(), new SocketChannel.ResultCallback() {
            @Override
            public void onResult(JSONObject resultObj) {
                // notifyActivity runs before the result is checked, so it runs on success and on
                // error alike.
                notifyActivity();

                int result = resultObj.optInt("rst");
                // On success, the finish dialog is closed, the finished event is posted, and the
                // local draw state is cleared.
                if(result == 0){  // 成功
                    dismissFinishDialog();
                    notifyDrawFinished();
                    resetDrawState();
                } else {
                    handleDrawError(resultObj);
                }
            }
        });
    }

    /**
     * Returns the delegate to the no-draw state: clears the flag, stops the countdown, and hides
     * the countdown on both buttons. menuBtn is an optional binding and may be null.
     */
    final void resetDrawState() {
        drawActive = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if(null != menuBtn){
            menuBtn.setCountDownVisibility(View.GONE);
        }
        luckydrawBtn.setCountDownVisibility(View.GONE);
    }

    @Override
    public void unbindView() {
        // The start dialog is dismissed before the base class unbinds.
        dismissStartDialog();
        super.unbindView();
        drawActive = false;
        // Both timers and the socket are stopped so that no tick, scheduled task or socket
        // callback runs after unbinding.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        releaseSocketClient();
    }

    @Override
    public void onRefresh() {

    }

    final void showDrawDialog() {
        // With no active draw, a new start dialog is built only when none is showing. Prize-count
        // and coin ranges are passed only if the base config was loaded.
        if (!drawActive) {
            if(null == startDialog || null == startDialog.getDialog() || !startDialog.getDialog().isShowing()) {
                startDialog = new LDStartDialogV2();
                Bundle bundle = new Bundle();
                if (null != luckydrawConfig) {
                    bundle.putParcelable("TAG_PRIZE_NUMBER_RANGE", luckydrawConfig.prize_num_range);
                    bundle.putParcelable("TAG_GOLD_NUMBER_RANGE", luckydrawConfig.prize_coin_range);
                }
                startDialog.setArguments(bundle);
                startDialog.setDelegate(this);
                if(!startDialog.isAdded()) {
                    startDialog.show(getActivity().getSupportFragmentManager(), "setting_dialog");
                } else {
                    startDialog.dismissAllowingStateLoss();
                }
            }
        } else if (null != drawConfig) {
            // A new finish dialog is built only when none is showing, so repeated clicks do not
            // stack dialogs.
            if(null == finishDialog || null == finishDialog.getDialog() || !finishDialog.getDialog().isShowing()) {
                finishDialog = new LDFinishDialog();
                finishDialog.setDelegate(this);
                Bundle bundle = new Bundle();
                if (null != drawConfig.prize) {
                    bundle.putString("prize_name", drawConfig.prize);
                }
                bundle.putInt("participate_num", joinCount);
                // leftTime is a snapshot taken when the dialog opens; later ticks do not reach the
                // dialog through this bundle.
                bundle.putLong("left_time", leftTime);
                bundle.putInt("draw_type", drawConfig.draw_type);
                bundle.putInt("coins_per_winner", drawConfig.coins_per_winner);
                bundle.putInt("winner_count", drawConfig.winner_count);
                bundle.putInt("start_draw_type", drawConfig.start_draw_type);
                bundle.putInt("participate_gift_count", giftCount);
                finishDialog.setArguments(bundle);
                if(!finishDialog.isAdded()) {
                    finishDialog.show(getActivity().getSupportFragmentManager(), "handle_dialog");
                } else {
                    finishDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    final void dismissFinishDialog() {
        if (finishDialog != null && finishDialog.getDialog() != null && finishDialog.getDialog().isShowing()) {
            finishDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The static helpers give other classes in the package access to the delegate's socket and
     * private steps. This one sends an id request for the user; the reply goes to
     * GetConfigCallback.
     */
    static void requestDrawConfig(HostLuckyDrawDelegate delegate) {
        if (delegate.socketClient != null && UserSession.getUserId() != 0) {
            delegate.socketClient.sendIdRequest(UserSession.getUserId(), new GetConfigCallback(delegate));
        }
    }

    static void checkSocketConnection(HostLuckyDrawDelegate delegate) {
        if (delegate.socketClient != null) {
            // The room request is sent with 0 and the value of UserSession.getFirstTopupBadge();
            // EnterRoomCallback handles the reply.
            int sessionId = UserSession.getFirstTopupBadge();
            delegate.socketClient.sendRoomRequest(0, sessionId, new EnterRoomCallback(delegate));
        }
    }

    static void onDrawConfigResult(HostLuckyDrawDelegate delegate, GetConfigResult result) {
        delegate.applyConfigResult(result);
    }

    /**
     * Lets package classes reconnect through the private requestSocketAddress; a null callback
     * makes the retry silent.
     */
    static void reloadSocketAddress(HostLuckyDrawDelegate delegate, StartCallback callback) {
        delegate.requestSocketAddress(callback);
    }

    // 定时检查抽奖 socket 连接
    static void startConnectionCheckTimer(HostLuckyDrawDelegate delegate) {
        // At most one check timer exists. The remote reconnect time serves as both the delay and
        // the period: for example, 5000 means the first run after 5 s and then one every 5 s, on
        // the Timer's own background thread.
        if (delegate.checkTimer == null) {
            long interval = RemoteConfig.getInstance().getReconnTime();
            delegate.checkTimer = new Timer("Timer-CheckLdSocketConnection");
            delegate.checkTimer.schedule(new LuckyDrawRefreshTask(delegate), interval, interval);
        }
    }

    static void handleSocketMessage(HostLuckyDrawDelegate delegate, JSONObject resultObj) {
        // Messages are ignored once the activity is inactive; only receiveCloseLuckyDraw and
        // receiveJoinCount are acted on.
        if (delegate.isActivityActive() && resultObj != null) {
            String cmd = resultObj.optString("cmd");
            int result = resultObj.optInt("rst");
            if ("receiveCloseLuckyDraw".equals(cmd)) {
                if (!delegate.socketClosed) {
                    if (result == 0) {
                        NotifyCloseDraw closeDraw = NotifyCloseDraw.fromJson(resultObj);
                        if (closeDraw != null) {
                            // For a draw of type 1, a logged-in host's user info is fetched again.
                            if (closeDraw.draw_config != null && closeDraw.draw_config.draw_type == 1 && UserSession.isLoggedIn()) {
                                new UserProtocol().fetchUserInfo(UserSession.getUserId());
                            }
                            delegate.dismissFinishDialog();
                            // The static LDNameListDialog.isShowing flag is set before showing, so
                            // a second close message cannot open a second winner list.
                            if (!LDNameListDialog.isShowing) {
                                if (closeDraw.winners == null) {
                                    // A missing winners list becomes an empty list, so the bundle
                                    // always carries one.
                                    closeDraw.winners = new ArrayList<>();
                                }
                                if (delegate.nameListDialog == null || delegate.nameListDialog.getDialog() == null
                                        || !delegate.nameListDialog.getDialog().isShowing()) {
                                    LDNameListDialog.isShowing = true;
                                    delegate.nameListDialog = new LDNameListDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("winner_list", closeDraw.winners);
                                    bundle.putInt("lucky_draw_join_count", closeDraw.join_count);
                                    DrawConfigEntity closeDrawConfig = closeDraw.draw_config;
                                    if (closeDrawConfig != null) {
                                        // coins_per_winner is sent under the lucky_draw_win_count
                                        // key.
                                        bundle.putInt("lucky_draw_win_count", closeDrawConfig.coins_per_winner);
                                    }
                                    String invalidMsg = closeDraw.invalid_msg;
                                    if (invalidMsg != null) {
                                        bundle.putString("lucky_draw_invalid_msg", invalidMsg);
                                    }
                                    delegate.nameListDialog.setArguments(bundle);
                                    if (!delegate.nameListDialog.isAdded()) {
                                        delegate.nameListDialog.show(delegate.getActivity().getSupportFragmentManager(), "namelist_dialog");
                                    } else {
                                        delegate.nameListDialog.dismissAllowingStateLoss();
                                    }
                                }
                            }
                            // The toast, finished event and state reset run even when a winner
                            // list was already on screen and no new one opened.
                            ToastUtils.showLongToast(delegate.getActivity(), delegate.getActivity().getString(R.string.cmm_success));
                            delegate.notifyDrawFinished();
                            delegate.resetDrawState();
                        } else {
                            Logger.debug("HostLuckyDrawDelegate", "receiver_close_lucky_draw null", null);
                        }
                    } else {
                        delegate.handleDrawError(resultObj);
                    }
                }
            } else if ("receiveJoinCount".equals(cmd) && !delegate.socketClosed) {
                if (result == 0) {
                    JSONObject msgData = resultObj.optJSONObject("msg_data");
                    int newJoinCount = msgData.optInt("join_count");
                    // Counts only go up: with joinCount at 12, a message carrying 10 leaves it at
                    // 12, while one carrying 15 raises it to 15.
                    if (newJoinCount > delegate.joinCount) {
                        delegate.joinCount = newJoinCount;
                    }
                    int newGiftCount = msgData.optInt("gift_count");
                    if (newGiftCount > delegate.giftCount) {
                        delegate.giftCount = newGiftCount;
                    }
                    LDFinishDialog finishDialog = delegate.finishDialog;
                    if (finishDialog != null) {
                        // Only the join count is pushed to an open finish dialog; the gift count
                        // is kept for the next time a dialog is built.
                        finishDialog.updateParticipateNum(delegate.joinCount);
                    }
                } else {
                    delegate.handleDrawError(resultObj);
                }
            }
        }
    }

    private void requestSocketAddress(final StartCallback callback) {

        // Each call replaces the stored callback, so only the latest caller is notified on failure
        // or error.
        this.startCallback = callback;

        // Without a logged-in user no request is made, and the callback fires at once so the
        // caller can stop waiting.
        if (UserSession.getUserId() == 0) {
            if (null != this.startCallback) {
                this.startCallback.notifyActivity();
            }
            return;
        }

        new LiveRoomProtocol().loadCateSocketServer(UserSession.getUserId(), DispatcherUrls.getCluster(), new LiveRoomProtocol.SocketServerCallback() {
            @Override
            public void onSuccess(CateSocketServerEntity entity) {
                if (!isActivityActive()) {
                    return;
                }
                // An address that arrives after a disconnect event is thrown away instead of
                // opening a socket.
                if (HostLuckyDrawDelegate.this.socketClosed) {
                    return;
                }
                // Any old client is closed before the new one is made, so at most one draw socket
                // is held.
                releaseSocketClient();

                if (UserSession.getUserId() != 0) {

                    // The socket path is built from the server entity for this user;
                    // LuckyDrawSocketListener takes its callbacks, and a heartbeat is sent right
                    // away.
                    socketClient = new CommandSender(entity.getFinalPath(UserSession.getUserId(), true),
                            new LuckyDrawSocketListener(HostLuckyDrawDelegate.this));
                    socketClient.sendHeartbeat();
                }

                Logger.debug("HostLuckyDrawDelegate", "get socket addr success ", null);

            }

            @Override
            public void onFail(final FailEntity errorEntity) {
                if (!isActivityActive()) {
                    return;
                }

                if (HostLuckyDrawDelegate.this.socketClosed) {
                    return;
                }
                Logger.debug("HostLuckyDrawDelegate", "get socket addr fail", null);


                // A failure message is shown only when a caller passed a callback; passive
                // reconnects fail silently.
                if (null != HostLuckyDrawDelegate.this.startCallback) {
                    HostLuckyDrawDelegate.this.startCallback.notifyActivity();
                    showFailMessage(errorEntity, getActivity().getString(R.string.cmm_fail));
                }
            }
        });
    }

    public void submitStartDraw(int drawType, int conditionType, int minPar, String minParLimit, int minCoin, int maxCoin, int winnerCount,
                                int entryFee, String minCoinLimit, int coinPerWinner, String startDrawType, int drawCount,
                                String prizeContent) {
        // Nothing is sent without a socket and a logged-in user, so the dialog gets no reply in
        // that case.
        if (socketClient == null || UserSession.getUserId() == 0) {
            return;
        }
        // Every field from the start dialog is forwarded unchanged in one message, and the reply's
        // rst value chooses the branch.
        socketClient.sendFullMessage(drawType, conditionType, minPar, minParLimit, minCoin, maxCoin, winnerCount,
                entryFee, minCoinLimit, coinPerWinner, startDrawType, drawCount, prizeContent, new SocketChannel.ResultCallback() {
                    @Override
                    public void onResult(JSONObject result) {
                        int errorCode = result.optInt("rst");
                        if(errorCode == 0){  // 成功
                            StartDrawResult entity = StartDrawResult.formJson(result);
                            // The draw is marked active only when the reply parses and carries a
                            // draw_config. The server ts becomes startTime, so the countdown runs
                            // from the server's clock to effect_end.
                            if (null != entity && null != entity.draw_config) {
                                drawConfig = entity.draw_config;
                                startTime = entity.ts ;
                                joinCount = entity.join_count;
                                giftCount = entity.gift_count;
                                drawActive = true;
                                startCountdown(startTime, entity.draw_config.effect_end);
                                if(null != menuBtn) {
                                    menuBtn.setCountDownVisibility(View.GONE);
                                }
                                // The countdown on the draw button is shown only inside
                                // LivePusherActivity.
                                if(getActivity() instanceof LivePusherActivity) {
                                    luckydrawBtn.setCountDownVisibility(View.VISIBLE);
                                }
                                getActivity();
                                ToastUtils.showToast(getActivity().getString(R.string.luckydraw_submit_start), Toast.LENGTH_LONG);
                            } else {
                                getActivity();
                                ToastUtils.showToast(getActivity().getString(R.string.luckydraw_submit_fail), Toast.LENGTH_LONG);
                            }
                            // 关闭弹出框
                            dismissStartDialog();

                            if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                startDialog.setInsufficientVisible(false);
                            }
                            if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                               startDialog.setIllegalCharVisible(false);
                            }

                        } else {
                            // The error toast comes first. Then 1003 turns on the insufficient
                            // indicator, 1001 turns on the illegal-character indicator, and any
                            // other code clears both, so at most one is visible.
                            handleDrawError(result);
                            if(errorCode == 1003) {
                                if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                    startDialog.setInsufficientVisible(true);
                                }
                                if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                    startDialog.setIllegalCharVisible(false);
                                }

                            } else if (errorCode == 1001){
                                if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                    startDialog.setInsufficientVisible(false);
                                }
                                if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                    startDialog.setIllegalCharVisible(true);
                                }
                            } else {
                                if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                    startDialog.setInsufficientVisible(false);
                                }
                                if(startDialog != null && startDialog.isAdded() && startDialog.getDialog().isShowing()) {
                                    startDialog.setIllegalCharVisible(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows the server's err_msg when there is one. Otherwise it shows the generic failure text
     * with the code in brackets, e.g. rst 1003 with an empty err_msg gives "<failure text>[1003]".
     */
    public void handleDrawError(JSONObject resultObj) {
        int errorCode = resultObj.optInt("rst");
        String errorMsg = resultObj.optString("err_msg");
        if (StringUtils.isNotEmpty(errorMsg)) {
            ToastUtils.showLongToast(getActivity(), errorMsg);
        } else {
            String message = getString(R.string.luckydraw_submit_fail) + "["+errorCode+"]";
            ToastUtils.showLongToast(getActivity(), message);
        }

        // Ends the caller's wait through the latest start callback, if one is stored.
        if (null != this.startCallback) {
            this.startCallback.notifyActivity();
        }
    }

    /**
     * Tells other listeners a draw is running, with the server's current time and the draw's end
     * time so they can work out the remaining time.
     */
    private void notifyDrawStarted(long severNowTime, long endDrawTime) {
        InteractionActivityEntity entity = new InteractionActivityEntity(1, true);
        entity.endTime = endDrawTime;
        entity.severNowTime = severNowTime;
        entity.setFinished(false);
        postEvent(new EventWrapper(8340, entity));
    }

    private void applyConfigResult(GetConfigResult result) {
        // A null result is ignored. Otherwise the result's ts is used as the start for both the
        // local countdown and the started event.
        if (result == null) {
            return;
        }
        startCountdown(result.ts, result.draw_config.effect_end);
        notifyDrawStarted(result.ts, result.draw_config.effect_end);
    }

    public interface StartCallback {
        void notifyActivity();
    }

    public interface DrawEventListener {
    }

    /**
     * leftTime comes from TimeUtils.diffOrZero(started, effectEnd), and the countdown ticks every
     * 1000 ms from that value.
     */
    final void startCountdown(long started, long effectEnd) {
        leftTime = TimeUtils.diffOrZero(started, effectEnd);

        long time = leftTime;

        // Any running countdown is cancelled first, so only one timer ever writes leftTime.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new DrawCountdownTimer(time, 1000);
        countdownTimer.start();
    }

    /**
     * An inner class, so its callbacks update the delegate's leftTime, drawActive and draw button
     * directly.
     */
    class DrawCountdownTimer extends CountDownTimer {

        public DrawCountdownTimer(long totalTime, long interval) {
            super(totalTime, interval);
        }

        @Override
        public void onFinish() {
            // On expiry the draw is no longer treated as active. The countdown is made INVISIBLE
            // rather than GONE, so it keeps its space on the button.
            leftTime = 0;
            drawActive = false;
            if(null != luckydrawBtn && getActivity() instanceof LivePusherActivity) {
                luckydrawBtn.setCountDownVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // leftTime follows every tick, so a finish dialog opened mid-draw gets the current
            // remaining time.
            leftTime = millisUntilFinished;
            SpannableBuilder builder =new SpannableBuilder();
            // The remaining milliseconds are formatted by TimeUtils.formatDuration, with a
            // trailing space added, and shown only inside LivePusherActivity.
            builder.append(TimeUtils.formatDuration(millisUntilFinished) + " ");

            if(null != luckydrawBtn && getActivity() instanceof LivePusherActivity) {
                luckydrawBtn.setCountDownText(builder);
            }
        }
    }

}
