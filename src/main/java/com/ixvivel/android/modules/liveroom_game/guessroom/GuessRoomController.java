/*
 * Runs the in-room quiz: it loads quiz data over the room's socket client, keeps the current quiz,
 * the user's own picks and a countdown, and opens the join, pay, confirm, rank, history and result
 * dialogs. The constructor registers RoomEventListener, which feeds socket messages to
 * handleRoomMessage and the enterRoom reply to handleEnterResult, and it also requests the base
 * config. Event-bus events arrive through onEventBusMainThread. Quiz state changes go out as event
 * 8340 carrying an InteractionActivityEntity of type 3. GuessCountdownTimer pushes the time left
 * to the registered VoteTickListeners.
 */
package com.ixvivel.android.modules.liveroom_game.guessroom;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.TimeUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom_game.guess.history.RoomGuessHistoryDialog;
import com.ixvivel.android.modules.liveroom_game.guess.join.RoomGuessJoinDialog;
import com.ixvivel.android.modules.liveroom_game.guess.pay.RoomGuessPayConfirmDialog;
import com.ixvivel.android.modules.liveroom_game.guess.pay.RoomGuessPayDialog;
import com.ixvivel.android.modules.liveroom_game.guess.rank.RoomGuessRankDialog;
import com.ixvivel.android.modules.liveroom_game.guess.result.GuessResultQueueEntity;
import com.ixvivel.android.modules.liveroom_game.guess.result.RoomGuessResultDialog;
import com.ixvivel.android.modules.liveroom_game.guess.result.RoomQuizEntity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.GuessProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.RoomGuessConfig;
import com.ixvivel.android.websocket.pk.entity.NotifyReceiveActivityData;

import app.session.UserSession;
import app.socket.pk.PkSocketClient;
import app.socket.pk.PkSocketManager;
import app.util.CommonUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuessRoomController extends LiveRoomDelegate {
    private RoomGuessJoinDialog joinDialog; // 参与弹窗
    private RoomGuessRankDialog rankDialog; // 排行弹窗
    private RoomGuessHistoryDialog historyDialog;// 历史记录弹窗
    RoomGuessPayDialog payDialog;// 支付弹窗
    private RoomGuessResultDialog resultDialog;// 结果弹窗
    private RoomGuessPayConfirmDialog payConfirmDialog;// 支付信息弹窗

    /**
     * Socket client taken from roomService by initGuessRequest. It is null until then and is read
     * again before each send.
     */
    private PkSocketClient guessRequest;
    private GuessDataResult guessData;// 竞猜数据
    /**
     * The user's own picks, copied from a fetched result's content.user. handleRoomMessage puts
     * this same list into socket updates, so the picks from the last fetch carry over.
     */
    private List<GuessDataResult.GuessData.GuessChoose> userChoices = new ArrayList<>();// 用户选择数据
    /**
     * Set by GuessConfigListener. It stays null until a config request succeeds, and showPayDialog
     * refuses to open while it or its coin_range is null.
     */
    RoomGuessConfig guessConfig = null; // 竞猜配置
    private PkSocketManager roomService;
    private GuessProtocol guessProtocol = new GuessProtocol();

    /**
     * Time left on the countdown. startCountdown computes it and hands it to CountDownTimer as
     * milliseconds, each tick overwrites it, and it drops to 0 on finish or close.
     */
    private long remainingTime;
    /**
     * Stops receiveActivityData updates from restarting a countdown that is already running. It is
     * cleared on timer finish, on quiz close and on the enter-studio event.
     */
    private boolean countdownActive;
    /**
     * Exactly one live timer at a time; cancelCountdown cancels it and nulls it, and
     * startCountdown makes a new one.
     */
    private GuessCountdownTimer countDownTimer;
    /**
     * Nulled by unbindView, after which adding, removing and tick delivery are all skipped.
     */
    private List<VoteTickListener> timerListeners = new ArrayList<>();

    /**
     * Set by a successful enterRoom reply. Together with quizOngoing it decides when the first
     * data fetch may run.
     */
    private boolean enterSucceeded = false; // 进入房间成功
    private boolean quizOngoing = false; // 是否正在进行答题
    /**
     * Makes sure the "finished" 8340 event is posted once per quiz. startCountdown resets it to
     * false.
     */
    private boolean quizFinished = false; // 是否完成答题

    public GuessRoomController(BaseActivity baseActivity, PkSocketManager roomService) {
        super(baseActivity);
        new WeakHandler();
        this.roomService = roomService;
        if (roomService != null) {
            // Without a room service no socket messages or enterRoom replies reach this
            // controller.
            roomService.addListener(new RoomEventListener(this));
        }
        // configuration parameters
        guessProtocol.fetchBaseConfig(new GuessConfigListener(this));
    }


    /**
     * Package-private so RoomEventListener can call it before handleEnterResult. If roomService is
     * null, guessRequest keeps its previous value.
     */
    final void initGuessRequest() {
        PkSocketManager manager = roomService;
        if (manager != null) {
            guessRequest = manager.getSocketClient();
        }
    }


    /**
     * Closes each of the six dialogs that is currently showing. dismissAllowingStateLoss lets this
     * run even after the activity has saved its state.
     */
    private void dismissDialogs() {
        RoomGuessJoinDialog roomGuessJoinDialog = joinDialog;
        if (roomGuessJoinDialog != null && roomGuessJoinDialog.getDialog() != null && joinDialog.getDialog().isShowing()) {
            joinDialog.dismissAllowingStateLoss();
        }
        RoomGuessRankDialog roomGuessRankDialog = rankDialog;
        if (roomGuessRankDialog != null && roomGuessRankDialog.getDialog() != null && rankDialog.getDialog().isShowing()) {
            rankDialog.dismissAllowingStateLoss();
        }
        RoomGuessHistoryDialog guessHistoryDialog = historyDialog;
        if (guessHistoryDialog != null && guessHistoryDialog.getDialog() != null && historyDialog.getDialog().isShowing()) {
            historyDialog.dismissAllowingStateLoss();
        }
        RoomGuessPayDialog roomGuessPayDialog = payDialog;
        if (roomGuessPayDialog != null && roomGuessPayDialog.getDialog() != null && payDialog.getDialog().isShowing()) {
            payDialog.dismissAllowingStateLoss();
        }
        RoomGuessResultDialog roomGuessResultDialog = resultDialog;
        if (roomGuessResultDialog != null && roomGuessResultDialog.getDialog() != null && resultDialog.getDialog().isShowing()) {
            resultDialog.dismissAllowingStateLoss();
        }
        RoomGuessPayConfirmDialog roomGuessPayConfirmDialog = payConfirmDialog;
        if (roomGuessPayConfirmDialog != null && roomGuessPayConfirmDialog.getDialog() != null && payConfirmDialog.getDialog().isShowing()) {
            payConfirmDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Reloads the join dialog's items only while it is on screen, so it reflects the new
     * guessData.
     */
    private void refreshJoinDialog() {
        RoomGuessJoinDialog roomGuessJoinDialog = joinDialog;
        if (roomGuessJoinDialog != null && roomGuessJoinDialog.getDialog() != null && joinDialog.getDialog().isShowing()) {
            joinDialog.loadJoinItems();
        }
    }

    void showError(JSONObject response) {
        int rst = response.optInt("rst");
        String errMsg = response.optString("err_msg");
        // Example: with rst -3 and no err_msg, the toast is the cmm_failed text followed by
        // "[-3]".
        if (CommonUtils.isNotEmpty((CharSequence) errMsg)) {
            showToastCenteredInLandscape(errMsg);
        } else {
            showToastCenteredInLandscape(getString(R.string.cmm_failed) + "[" + rst + "]");
        }
    }

    /**
     * restartCountdown restarts the countdown from the new data. No request is sent when there is
     * no client or getRoomMode() is 0.
     */
    void fetchGuessData(final boolean restartCountdown) {
        // Picks up the socket client first, in case enterRoom has not set it yet.
        initGuessRequest();
        PkSocketClient chatChannel = guessRequest;
        // getRoomMode() is sent as the room argument of every quiz request, so 0 means there is
        // nothing to ask for.
        if (chatChannel == null || getRoomMode()== 0) {
            return;
        }
        chatChannel.sendQuizData(getRoomMode(), jSONObject -> {
            // A non-zero rst leaves all state unchanged and shows nothing.
            if (jSONObject.optInt("rst") == 0 ) {
                GuessDataResult data = GuessDataResult.fromJson(jSONObject,true);
                // A valid reply replaces the quiz and the picks. Anything else is treated as the
                // quiz having ended.
                if (data != null && data.isValid()) {
                    guessData = data;
                    userChoices.clear();
                    if (guessData.content != null && guessData.content.user != null) {
                        userChoices.addAll(guessData.content.user);
                    }
                    quizOngoing = true;
                    // Callers that only refresh after a pick or a result pass false, so the
                    // running timer is left alone.
                    if(restartCountdown){
                        startCountdown();
                    }
                    refreshJoinDialog();

                    // Runs after the refresh so that a quiz whose items are all settled posts its
                    // finished event.
                    finishQuizIfAllSettled();
                } else {
                    // End-of-quiz path: clears the picks and data, marks the quiz finished, posts
                    // 8340 with a false flag and stops the timer.
                    userChoices.clear();
                    quizOngoing = false;
                    guessData = null;
                    quizFinished = true;
                    InteractionActivityEntity entity = new InteractionActivityEntity(3,false);
                    postEvent(new EventWrapper(8340,entity));
                    cancelCountdown();
                }
            }
        });
    }

    /**
     * Needs guessData to exist already. It refreshes the data in the background without touching
     * the countdown, and makes a new dialog only when none is showing.
     */
    private void showJoinDialog() {
        if (!isActivityActive() || guessData == null) {
            return;
        }
        fetchGuessData(false);
        RoomGuessJoinDialog roomGuessJoinDialog = joinDialog;
        if (roomGuessJoinDialog == null || roomGuessJoinDialog.getDialog() == null || !joinDialog.getDialog().isShowing()) {
            joinDialog = new RoomGuessJoinDialog();
            // The join dialog reads quiz data and picks back from this controller.
            joinDialog.setGameModel(this);
            if (!joinDialog.isAdded()) {
                joinDialog.show(getActivity().getSupportFragmentManager(), "room_guess_join_dialog");
            } else {
                joinDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Restarts the countdown from guessData and announces the running quiz (end time and server
     * time) via event 8340.
     */
    private void startCountdown() {
        if (guessData == null) {
            return;
        }
        long ts = guessData.ts;
        long end_limit = guessData.end_limit;
        // A ts of 0 makes it fall back to the current cloud time as the start point. end_limit is
        // the end point.
        remainingTime = TimeUtils.diffOrZero(ts == 0 ? GuestInfoManager.getCloudTime() : ts, end_limit);

        // Cancelling first nulls countDownTimer, so the null check below always passes and a fresh
        // timer starts with the new remainingTime.
        cancelCountdown();
        if (countDownTimer == null) {
            // Ticks every 500 ms.
            countDownTimer = new GuessCountdownTimer(remainingTime, 500);
            countDownTimer.start();
        }
        long cloudTime = GuestInfoManager.getCloudTime();
        long endTime = guessData.end_limit;
        InteractionActivityEntity entity = new InteractionActivityEntity(3,true);
        entity.endTime = endTime;
        entity.severNowTime = cloudTime;
        entity.setFinished(false);
        // Re-arms finishQuizIfAllSettled so it can post the finished event for this quiz.
        quizFinished = false;
        postEvent(new EventWrapper(8340,entity));
    }

    private void cancelCountdown() {
        CountDownTimer countDownTimer2 = countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
            // Nulling the field is what lets startCountdown create the next timer.
            countDownTimer = null;
        }
    }


    public GuessDataResult getGuessData() {
        return guessData;
    }

    /**
     * Does nothing if the history dialog is already showing. Otherwise it opens a new instance.
     */
    public void showHistoryDialog() {
        RoomGuessHistoryDialog guessHistoryDialog = historyDialog;
        if (guessHistoryDialog != null && guessHistoryDialog.getDialog() != null && historyDialog.getDialog().isShowing()) {
            return;
        }
        historyDialog = new RoomGuessHistoryDialog();
        if (!historyDialog.isAdded()) {
            historyDialog.show(getActivity().getSupportFragmentManager(), "room_guess_history_dialog");
        } else {
            historyDialog.dismissAllowingStateLoss();
        }
    }

    public void showRankDialog() {
        RoomGuessRankDialog roomGuessRankDialog = rankDialog;
        if (roomGuessRankDialog != null && roomGuessRankDialog.getDialog() != null && rankDialog.getDialog().isShowing()) {
            return;
        }
        rankDialog = new RoomGuessRankDialog();
        Bundle bundle = new Bundle();
        // The rank dialog gets the entity from getUserEntity() under "host_entity_key".
        bundle.putParcelable("host_entity_key", getUserEntity());
        rankDialog.setArguments(bundle);
        if (!rankDialog.isAdded()) {
            rankDialog.show(getActivity().getSupportFragmentManager(), "room_guess_rank_dialog");
        } else {
            rankDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    /**
     * Stops the countdown and drops the listener list. After this, addTimerListener and
     * removeTimerListener ignore their calls.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        cancelCountdown();
        if (this.timerListeners != null) {
            this.timerListeners.clear();
            this.timerListeners = null;
        }
    }

    /**
     * Dispatches by event code. 49153 carries a global command JSON, 45316 carries the
     * enter-studio entity, 8336 may prompt a login, and 8207 and 8195 close all dialogs. All
     * events are ignored while the activity is inactive.
     */
    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null || !isActivityActive()) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        if (eventCode != 49153) {
            if (eventCode != 45316) {
                if (eventCode == 8336) {
                    // This code requires an Integer payload. Only the value 3 goes on to the
                    // login.
                    if ((int) ((Integer) eventWrapper.getData()) == 3) {
                        // After login it opens the join dialog, which still returns early if no
                        // quiz data has been loaded.
                        LoginActivity.startLoginWithCallback(getActivity(), "", () -> showJoinDialog());
                    }
                }else if (eventCode == 8207){
                    dismissDialogs();
                }else if (eventCode == 8195){
                    dismissDialogs();
                }
            } else {
                // 进入直播间结果
                UserEntity liveEnterStudioEntity = (LiveEnterStudioEntity) eventWrapper.getData();
                // Enter results for other rooms are ignored, where user_id must match
                // getRoomMode().
                if (liveEnterStudioEntity == null || liveEnterStudioEntity.user_id != getRoomMode()) {
                    return;
                }
                quizOngoing = liveEnterStudioEntity.quiz_on_going == 1;
                countdownActive = false;
                // handleEnterResult has the mirror check, so whichever of the two arrives second
                // triggers the fetch that restarts the countdown.
                if (enterSucceeded && quizOngoing) {
                    fetchGuessData(true);
                }
            }
        } else {
            // 底层全局指令透传
            JSONObject json = (JSONObject) eventWrapper.getData();
            // cmd is compared ignoring case, but runCmd must be exactly "on_quiz_create".
            if (json != null && "runCmdNotify".equalsIgnoreCase(json.optString("cmd")) &&  "on_quiz_create".equals(json.optString("runCmd"))) {
                Logger.info("RunCMD",json.toString());
                JSONObject runBody = json.optJSONObject("runBody");
                // New quizzes are not taken up while isPortraitDisplayed() is true.
                if(runBody != null && !isPortraitDisplayed()){
                    // The runBody is parsed directly with Gson into GuessDataResult. Other paths
                    // use GuessDataResult.fromJson.
                    GuessDataResult data = new Gson().fromJson(runBody.toString(), GuessDataResult.class);
                    if (data != null && data.isValid()) {
                        // A new quiz closes any open dialogs and clears the previous picks.
                        dismissDialogs();
                        guessData = data;
                        userChoices.clear();
                        quizOngoing = true;
                        // Setting this before startCountdown keeps a following receiveActivityData
                        // update from restarting the timer.
                        countdownActive = true;
                        startCountdown();
                        finishQuizIfAllSettled();
                    }
                }
            }
        }
    }

    /**
     * Handles three socket commands: quiz close, activity list update, and quiz result. Every
     * message is skipped while isPortraitDisplayed() is true.
     */
    void handleRoomMessage(JSONObject message) {
        if (message == null) {
            return;
        }
        if (isPortraitDisplayed()) {
            return;
        }
        String cmd = message.optString("cmd");
        int rst = message.optInt("rst");
        // Whatever the rst, the countdown flag is cleared. The rest runs only for a quiz in
        // progress and rst 0.
        if ("receiveCloseQuizInteraction".equals(cmd)) { // 结束发送答题互动消息
            countdownActive = false;
            if (!quizOngoing) {
                return;
            }
            if (rst == 0) {
                showToast(getString(R.string.quiz_has_finish));
                dismissDialogs();
                quizOngoing = false;
                cancelCountdown();
                remainingTime = 0;
                countdownActive = false;
                quizOngoing = false;
            }
        } else if ("receiveActivityData".equals(cmd)) { // 活动信息列表变更(更新竞猜数据)
            // Scans msg_data for the first item whose cmd is receiveQuizInteractionData and stops
            // there, whether or not that item is valid. A JSON error also ends the scan silently.
            NotifyReceiveActivityData notifyReceiveActivityData = NotifyReceiveActivityData.fromJson(message);
            if (notifyReceiveActivityData != null && notifyReceiveActivityData.msg_data != null) {
                int i = 0;
                int length = notifyReceiveActivityData.msg_data.length();
                while (i < length) {
                    try {
                        JSONObject item = notifyReceiveActivityData.msg_data.getJSONObject(i);
                        if (item != null && "receiveQuizInteractionData".equals(item.optString("cmd"))) {
                            GuessDataResult result = GuessDataResult.fromJson(item, true);
                            if (result != null &&  result.isValid()) {
                                guessData = result;
                                // Replaces the update's content.user with the picks from the last
                                // fetch.
                                guessData.content.user = userChoices;
                                quizOngoing = true;
                                // Starts the countdown only when none is running, so repeated
                                // updates do not reset the time left.
                                if(!countdownActive){
                                    startCountdown();
                                    countdownActive = true;
                                }

                                refreshJoinDialog();

                                finishQuizIfAllSettled();
                            }
                            return;
                        } else {
                            i++;
                        }
                    } catch (Exception ex) {
                        return;
                    }
                }
            }
        } else if ("notifyQuizResultMessage".equalsIgnoreCase(cmd)) { // 结束答题消息
            // A result arrives: refresh the quiz data, show the results, then fetch the current
            // user's info again.
            List<RoomQuizEntity> roomQuizData = RoomQuizEntity.fromJson(message);
            if (roomQuizData != null && roomQuizData.size() > 0) {
                fetchGuessData(false);
                // Wraps the list so it can travel to the dialog as a Parcelable argument.
                GuessResultQueueEntity entity = new GuessResultQueueEntity();
                entity.data = roomQuizData;
                if (isActivityActive() && !isPortraitDisplayed()) {
                    List<RoomQuizEntity> list = entity.data;
                    if (list != null && list.size() != 0) {
                        RoomGuessResultDialog roomGuessResultDialog = resultDialog;
                        // With no result dialog showing, a new one opens with these results.
                        // Otherwise the open one gets updateResults.
                        if (roomGuessResultDialog == null || roomGuessResultDialog.getDialog() == null || !resultDialog.getDialog().isShowing()) {
                            resultDialog = new RoomGuessResultDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("GuessResult", entity);
                            resultDialog.setArguments(bundle);
                            if (!resultDialog.isAdded()) {
                                resultDialog.show(getActivity().getSupportFragmentManager(), "room_guess_result_dialog");
                            } else {
                                resultDialog.dismissAllowingStateLoss();
                            }
                        }  else {
                            resultDialog.updateResults(entity);
                        }
                    }

                }
                // Runs even when the dialog was not shown because of portrait display or an
                // inactive activity.
                new UserProtocol()
                        .fetchUserInfo(UserSession.getUserId());
            }
        }
    }

    /**
     * Posts the finished 8340 event once no item in content.common is still open (status 0).
     * Example: statuses [1, 0] keep the quiz open; [1, 2] post the event. An empty list also
     * counts as settled.
     */
    private void finishQuizIfAllSettled() {
        if (guessData == null || !guessData.isValid()) {
            return;
        }
        boolean buyResult = false;
        // 判断是否都结束了
        for (GuessDataResult.GuessData.GuessItem item : guessData.content.common) {
            if(item.status == 0){
                buyResult = true;
            }
        }
        // quizFinished keeps repeated refreshes from posting the event twice.
        if(!buyResult && !quizFinished){
            InteractionActivityEntity entity = new InteractionActivityEntity(3,true);
            entity.setFinished(true);
            quizFinished = true;
            postEvent(new EventWrapper(8340,entity));
        }
    }

    /**
     *
     * @param result 进入房间结果
     */
    void handleEnterResult(JSONObject result) {
        // Any other rst leaves enterSucceeded false, so the event-bus path will not fetch either.
        if (result.optInt("rst") == 0) {
            enterSucceeded = true;
            if (quizOngoing) {
                fetchGuessData(true);
            }
        }
    }


    /**
     * Landscape toasts are centred with an offset of a quarter of the screen height. Portrait uses
     * ToastUtils as it is.
     */
    public void showToastCenteredInLandscape(String message) {
        if (isLandscape()) {
            ToastUtils.setGravity(Gravity.CENTER, ScreenUtils.getScreenHeight(getActivity()) / 4, 0);
        }
        ToastUtils.show(message, Toast.LENGTH_SHORT);
    }

    /**
     * Null and duplicate listeners are ignored, and so is every call after unbindView.
     */
    public void addTimerListener(VoteTickListener voteTickListener) {
        List<VoteTickListener> list = timerListeners;
        if (list != null && voteTickListener != null && !list.contains(voteTickListener)) {
            timerListeners.add(voteTickListener);
        }
    }

    public void removeTimerListener(VoteTickListener voteTickListener) {
        List<VoteTickListener> list = timerListeners;
        if (list != null && voteTickListener != null) {
            list.remove(voteTickListener);
        }
    }

    /**
     * Opens the stake dialog for one item and option. It requires a logged-in user who is not the
     * host, an item still open (status 0) with loaded quiz data, and a config with coin_range.
     */
    public void showPayDialog(GuessDataResult.GuessData.GuessItem contentItem, int i) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // 主播不允许参与
        if(UserSession.getUserId() == getRoomMode()){
            // The host check compares the user id with getRoomMode().
            showToastCenteredInLandscape(getString(R.string.quiz_room_host_join_invalid));
            return;
        }
        if (contentItem == null || guessData == null || contentItem.status != 0) {
            return;
        }
        // A missing config triggers a new request and the tap is dropped; the user has to tap
        // again once it has loaded.
        if (guessConfig == null || guessConfig.coin_range == null) {
            guessProtocol.fetchBaseConfig(new GuessConfigListener(this));
            return;
        }

        // Does nothing while a pay dialog is already showing.
        RoomGuessPayDialog roomGuessPayDialog = payDialog;
        if (roomGuessPayDialog != null && roomGuessPayDialog.getDialog() != null && payDialog.getDialog().isShowing()) {
            return;
        }
        payDialog = new RoomGuessPayDialog();
        // The pay dialog reports back to this controller. PayResultCallback later closes this same
        // payDialog on success.
        payDialog.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("guess_content_key", contentItem);
        bundle.putInt("guess_option_key", i);
        // The dialog gets the stake bounds from coin_range.max and coin_range.min.
        bundle.putInt("guess_pay_max_key", guessConfig.coin_range.max);
        bundle.putInt("guess_pay_min_key", guessConfig.coin_range.min);
        payDialog.setArguments(bundle);

        if (!payDialog.isAdded()) {
            payDialog.show(getActivity().getSupportFragmentManager(), "room_guess_pay_dialog");
        } else {
            payDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * optionIndex indexes guessItem.option, and option.get(optionIndex) throws when it is out of
     * range. Submission happens only on confirm, with a re-read client and a non-zero user id.
     */
    public void showPayConfirmDialog(final GuessDataResult.GuessData.GuessItem guessItem, final int optionIndex, final int amount) {
        RoomGuessPayConfirmDialog roomGuessPayConfirmDialog = payConfirmDialog;
        if (roomGuessPayConfirmDialog != null && roomGuessPayConfirmDialog.getDialog() != null && payConfirmDialog.getDialog().isShowing()) {
            return;
        } else if (guessItem == null) {
            return;
        }
        payConfirmDialog = new RoomGuessPayConfirmDialog();
        Bundle bundle = new Bundle();
        // The chosen option is read here, when the dialog is built, and read again on confirm.
        bundle.putParcelable("KEY_PAY_CONFIRM_OPTION", guessItem.option.get(optionIndex));
        bundle.putString("KEY_PAY_CONFIRM_TITLE", guessItem.title);
        bundle.putInt("KEY_PAY_CONFIRM_AMOUNT", amount);
        payConfirmDialog.setArguments(bundle);
        // On confirm it re-reads the socket client and sends title_id, option_id and amount for
        // this room. PayResultCallback handles the reply.
        payConfirmDialog.setConfirmListener(() -> {
            String titleId = guessItem.title_id;
            int optionId = guessItem.option.get(optionIndex).option_id;
            initGuessRequest();
            // Nothing is sent without a client or for user id 0, and the user gets no message.
            if(guessRequest == null || UserSession.getUserId() == 0){
                return;
            }
            guessRequest.sendJoinQuiz(getRoomMode(), titleId, optionId, amount, new PayResultCallback(GuessRoomController.this));
        });
        if (!payConfirmDialog.isAdded()) {
            payConfirmDialog.show(getActivity().getSupportFragmentManager(), "room_guess_pay_confirm_dialog");
        } else {
            payConfirmDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Every 500 ms it writes the time left into remainingTime and pushes it to every listener.
     * onFinish pushes 0 once.
     */
    class GuessCountdownTimer extends CountDownTimer {
        public GuessCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long j) {
            remainingTime = j;
            // The list may already be null after unbindView.
            if (timerListeners != null) {
                for (VoteTickListener eVar : timerListeners) {
                    eVar.onTick(remainingTime);
                }
            }
        }

        @Override
        public void onFinish() {
            remainingTime = 0;
            // Clearing the flag lets the next receiveActivityData update start a new countdown.
            countdownActive = false;
            if (timerListeners != null) {
                for (VoteTickListener eVar : timerListeners) {
                    eVar.onTick(remainingTime);
                }
            }
        }
    }
}
