/*
 * Runs the host side of a live-room vote. It tracks whether a vote is running, keeps the latest
 * vote data, counts down the time left and shows the start, close and finished dialogs. Input
 * comes three ways: socket messages through handleVoteMessage, event-bus events through
 * onEventBusMainThread, and reply callbacks from startVote, closeVote and the data request in
 * handleEnterRoomResult. These paths share voteOnGoing, voteData, leftTime and notified. While
 * paused is set, the socket message and room-result handlers drop their input. Progress and the
 * end of a vote go out to the rest of the app as 8340 events that carry an
 * InteractionActivityEntity.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.websocket.pk.entity.NotifyReceiveActivityData;
import com.ixvivel.android.websocket.vote.entity.GetVoteDataResult;
import com.ixvivel.android.websocket.vote.entity.StartVoteResult;

import app.log.Logger;
import app.util.common.AppUtils;
import app.socket.pk.PkSocketClient;
import app.socket.pk.PkSocketManager;
import app.session.UserSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HostVoteDelegate extends BaseLivePusherDelegate implements VoteHostContract {
    /**
     * Latest vote content and options. It is replaced only by a parsed result whose option_array
     * and content are non-null. Closing a vote does not clear it, so the finished dialog can still
     * show the last round.
     */
    private GetVoteDataResult voteData;
    /**
     * Milliseconds left in the running vote. Timer ticks write it, and it is reset to 0 when the
     * timer finishes or a close message arrives.
     */
    private long leftTime;
    private VoteCountDownTimer countDownTimer;
    private VoteStartDialog startDialog;
    private VoteCloseDialog closeDialog;
    private VoteFinishedDialog finishedDialog;

    private MenuItemLayout voteButton;
    private boolean voteOnGoing = false;

    /**
     * Set by event 8207 and cleared by 16397 or 8204. While it is true, close messages, activity
     * data and room results are ignored.
     */
    private boolean paused = false;
    /**
     * Limits sendVoteEvent so that only the first activity-data message of a round posts an event.
     * It is cleared on close and when the countdown finishes, and set by on_vote_create.
     */
    private boolean notified = false;

    private PkSocketManager voteCallback;
    private PkSocketClient voteApi;
    /**
     * Receives every countdown tick. It points at the close dialog once that dialog opens and is
     * never cleared here.
     */
    private VoteTickListener countdownListener;

    /**
     * The socket listener is registered once for each delegate. A null manager means no messages
     * arrive and voteApi stays null, so every send path returns early.
     */
    public HostVoteDelegate(BaseActivity baseActivity, PkSocketManager voteCallback) {
        super(baseActivity);
        this.voteCallback = voteCallback;
        if (this.voteCallback != null) {
            this.voteCallback.addListener(new VoteSocketListener(this));
        }
    }

    /**
     * Each sending method calls this first so that voteApi holds the manager's current client. It
     * leaves voteApi as it was when there is no manager.
     */
    void initVoteApi() {
        if (voteCallback != null)
            voteApi = voteCallback.getSocketClient();
    }

    /**
     * Returns if a close dialog is already visible. Otherwise it builds a fresh dialog that starts
     * from the current leftTime and becomes the target for countdown ticks.
     */
    private void showCloseDialog() {
        if (closeDialog != null && closeDialog.getDialog() != null
                && closeDialog.getDialog().isShowing()) {
            return;
        }

        closeDialog = new VoteCloseDialog();
        Bundle args = new Bundle();
        // For example, a leftTime of 90000 opens the dialog showing 90 seconds left.
        args.putLong("VOTE_LEFT_TIME", leftTime);
        closeDialog.setArguments(args);
        closeDialog.setPresenter(this);
        countdownListener = closeDialog;
        if (!closeDialog.isAdded()) {
            closeDialog.show(getActivity().getSupportFragmentManager(), "vote_finish_dialog");
        } else {
            closeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Uses the same visibility guard as the close dialog and the same fragment tag,
     * "vote_finish_dialog".
     */
    private void showFinishedDialog() {
        if (finishedDialog != null && finishedDialog.getDialog() != null
                && finishedDialog.getDialog().isShowing()) {
            return;
        }

        finishedDialog = new VoteFinishedDialog();
        finishedDialog.setPresenter(this);
        if (!finishedDialog.isAdded()) {
            finishedDialog.show(getActivity().getSupportFragmentManager(), "vote_finish_dialog");
        } else {
            finishedDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Nulling the field lets startCountdown create a new timer afterwards.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * There are four cases. A running vote with data opens the close dialog. A running vote
     * without data only shows error code 2. No running vote but old data opens the finished
     * dialog. Neither one sends a room request and shows error code 1.
     */
    private void handleVoteClick() {
        if (voteOnGoing) {
            if (voteData != null) {
                showCloseDialog();
            } else {
                ToastUtils.showToast("error code=2: voteData is null", Toast.LENGTH_LONG);
            }
        } else {
            if (voteData != null) {
                showFinishedDialog();
            } else {
                initVoteApi();
                if (voteCallback != null) {
                    // voteOnGoing is false on this branch, so handleEnterRoomResult logs success
                    // but does not request vote data.
                    voteCallback.send(0, object -> handleEnterRoomResult(object));
                }
                ToastUtils.showToast("error code=1: voteData is null", Toast.LENGTH_LONG);
            }

        }
    }

    /**
     * With no vote running, it opens the start dialog and registers this delegate as its callback.
     * With a vote running, it opens the close dialog, or requests data if none is held yet.
     */
    final void showStartDialog() {
        if (!voteOnGoing) {
            if (startDialog != null && startDialog.getDialog() != null
                    && startDialog.getDialog().isShowing()) {
                return;
            }

            startDialog = new VoteStartDialog();
            startDialog.setCallback(this);
            if (!startDialog.isAdded()) {
                startDialog.show(getActivity().getSupportFragmentManager(), "vote_start_dialog");
            } else {
                startDialog.dismissAllowingStateLoss();
            }
        } else {
            if (voteData != null) {
                showCloseDialog();
            } else {
                initVoteApi();
                if (voteCallback != null) {
                    // voteOnGoing is true here, so a successful reply lets handleEnterRoomResult
                    // fetch the vote data and start the countdown.
                    voteCallback.send(0, object -> handleEnterRoomResult(object));
                }
                ToastUtils.showToast("error code=3: voteData is null", Toast.LENGTH_LONG);
            }

        }
    }

    /**
     * Handles two socket commands. receiveCloseVoteInteraction with rst 0 ends the vote locally.
     * receiveActivityData may carry new vote data. Other commands and a null message are ignored.
     */
    void handleVoteMessage(JSONObject data) {
        if (data != null) {
            final String cmd = data.optString("cmd");
            final int result = data.optInt("rst");
            if ("receiveCloseVoteInteraction".equals(cmd)) {
                if (paused) return;

                // notified is cleared even when rst is not 0.
                notified = false;
                if (0 == result) {
                    voteOnGoing = false;
                    cancelCountdown();
                    leftTime=0;
                    notified = false;
                    if (closeDialog != null && closeDialog.getDialog() != null
                            && closeDialog.getDialog().isShowing()) {
                        final View finish = closeDialog.rlFinish;
                        // voteOnGoing was set to false just above, so this always hides the finish
                        // view.
                        if (voteOnGoing) {
                            finish.setVisibility(View.VISIBLE);
                        } else {
                            finish.setVisibility(View.INVISIBLE);
                        }
                        closeDialog.dismissAllowingStateLoss();
                    }
                    // Posts the same event code as sendVoteEvent, but marked finished, so
                    // listeners see that the vote has ended.
                    final InteractionActivityEntity eventModel = new InteractionActivityEntity(2, true);
                    eventModel.setFinished(true);
                    postEvent(new EventWrapper(8340, eventModel));
                    showFinishedDialog();
                }
            } else if ("receiveActivityData".equals(cmd)) {
                if (paused) return;

                // Scans msg_data for the first receiveVoteInteractionData entry. The loop stops at
                // that entry even if it fails to parse, so later entries are never read.
                final NotifyReceiveActivityData activityData = NotifyReceiveActivityData.fromJson(data);
                if (activityData != null && activityData.msg_data != null) {
                    final int size = activityData.msg_data.length();
                    try {
                        for (int i = 0; i < size; i++) {
                            final JSONObject innerMsg = activityData.msg_data.getJSONObject(i);
                            if (innerMsg != null && "receiveVoteInteractionData".equals(innerMsg.optString("cmd"))) {
                                Logger.debug("HostVoteDelegate", "VOTE_RECEIVE_VOTE_DATA innerMsg", null);
                                GetVoteDataResult result1 = GetVoteDataResult.fromJson(innerMsg, true);
                                if (result1 != null && result1.option_array != null && result1.content != null) {
                                    voteData = result1;
                                    if (!notified) {
                                        // Server time from GuestInfoManager and the vote's
                                        // end_limit are sent so receivers get both ends of the
                                        // voting window.
                                        sendVoteEvent(GuestInfoManager.getCloudTime(), result1.end_limit);
                                        notified = true;
                                    }
                                    Logger.debug("HostVoteDelegate", "VOTE_RECEIVE_VOTE_DATA voteData = result", null);
                                    if (closeDialog!=null && closeDialog.getDialog()!=null && closeDialog.getDialog().isShowing()){
                                        // Refreshes an open close dialog with the new counts.
                                        closeDialog.updateVoteView();
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Shows the server's err_msg when it is present. Otherwise it shows the failure string with
     * the code, so rst -3 gives "<failed>[-3]".
     */
    private void showVoteError(JSONObject data) {
        final int code = data.optInt("rst");
        final String errorMsg = data.optString("err_msg");
        if (CommonUtils.isNotEmpty((CharSequence) errorMsg)) {
            ToastUtils.toast(getActivity(), errorMsg);
        } else {
            final String error = getString4(R.string.cmm_failed) + "[" + code + "]";
            ToastUtils.toast(getActivity(), error);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Stops the timer so that no further ticks reach countdownListener once the view is
        // unbound.
        cancelCountdown();
    }

    /**
     * Event codes are handled as follows. 8207 and 16397 or 8204 toggle paused. 49153 carries run
     * commands. 16452 opens the start dialog. 8336 with value 2 asks the user to log in and then
     * runs handleVoteClick. 16453, 16401 and any other code are ignored.
     */
    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (null == eventWrapper) return;
        final int event_code = eventWrapper.getEventCode();
        switch (event_code) {
            case 8207:
                paused = true;
                break;
            case 16397:
            case 8204:
                paused = false;
                break;
            case 49153:
                // The cast assumes that event 49153 always carries a JSONObject; any other type
                // throws ClassCastException.
                JSONObject jsonObject = (JSONObject) eventWrapper.getData();
                // Run commands are ignored in 6-seat live.
                if (!MultiGuestLiveDelegate.is6SeatLive && jsonObject != null && "runCmdNotify".equalsIgnoreCase(jsonObject.optString("cmd"))) {
                    switch (jsonObject.optString("runCmd")) {
                        case "on_vote_create":
                            Logger.info("RunCMD", jsonObject.toString());
                            final JSONObject runBody = jsonObject.optJSONObject("runBody");
                            if (runBody != null) {
                                final GetVoteDataResult result = GetVoteDataResult.fromJson(runBody, false); 
                                if (result != null && result.option_array != null && result.content != null) {
                                    voteData = result;
                                    Logger.debug("HostVoteDelegate", "drawConfigEntity: " + result, null);
                                    // Marks the vote as running and posts the event, but starts no
                                    // countdown, so leftTime is unchanged.
                                    voteOnGoing = true;
                                    // Setting notified here stops the next activity-data message
                                    // from posting a second event.
                                    notified = true;
                                    sendVoteEvent(GuestInfoManager.getCloudTime(), result.end_limit);
                                }
                            }
                            break;

                    }
                }
                break;
            case 16452:
                showStartDialog();
                break;
            case 16453:
            case 16401:
                break;
            case 8336:
                // Unboxing assumes Integer data; null data would throw NullPointerException.
                if (((int) eventWrapper.getData()) == 2) {
                    LoginActivity.startLoginWithCallback(getActivity(), "", () -> handleVoteClick());
                }
                break;
        }
    }

    /**
     * Only sends the request and reports the reply. Local vote state is reset in handleVoteMessage
     * when the close message arrives.
     */
    public void closeVote() {
        initVoteApi();
        showProgressMessage("");
        // Nothing is sent when there is no client or the user id is 0.
        if (voteApi == null || UserSession.getUserId() == 0) return;

        voteApi.sendCloseVote(UserSession.getUserId(), object -> {
            notifyActivity();
            final int result = object.optInt("rst");
            if (result == 0) {
                ToastUtils.toast(getActivity(), getActivity().getString(R.string.cmm_success));
            } else if (result == -404) {
                ToastUtils.showToast(getActivity().getString(R.string.vote_network_error), Toast.LENGTH_LONG);
            } else {
                showVoteError(object);
            }
        });
    }

    public GetVoteDataResult getVoteData() {
        return voteData;
    }

    /**
     * Requests vote data only when the room reply has rst 0 and a vote is marked running. On
     * success it stores the data, starts the countdown from the server's ts and posts a progress
     * event.
     */
    void handleEnterRoomResult(JSONObject data) {
        if (paused) return;

        final int result = data.optInt("rst");
        if (result == 0) {
            Logger.debug("HostVoteDelegate", "enter room success", null);
            if (this.voteOnGoing && voteApi != null && UserSession.getUserId() != 0) {
                voteApi.sendVoteData(UserSession.getUserId(), object -> {
                    // Checked again because the reply can arrive after paused has been set.
                    if (paused) return;

                    final int code = object.optInt("rst");
                    if (code == 0) {
                        GetVoteDataResult result1 = GetVoteDataResult.fromJson(object, true);
                        if (result1 != null && result1.option_array != null && result1.content != null) {
                            voteOnGoing = true;
                            voteData = result1;
                            startCountdown(result1.ts, result1.end_limit);
                            sendVoteEvent(GuestInfoManager.getCloudTime(), result1.end_limit);
                            Logger.debug("HostVoteDelegate", "getChallengeData success", null);
                        } else {
                            Logger.debug("HostVoteDelegate", "getChallengeData result null ", null);
                        }
                    } else if (code == -404) {
                        ToastUtils.showToast(getActivity().getString(R.string.vote_network_error), Toast.LENGTH_LONG);
                    } else {
                        showVoteError(object);
                    }
                });
            }
        }
    }

    /**
     * Posts event 16454 before syncing. A start of 0 falls back to the server cloud time. The old
     * timer is cancelled first so that only one timer runs.
     */
    private void startCountdown(long start, long end) {
        Logger.debug("HostVoteDelegate", "syncTime ", null);
        AppUtils.postEvent(16454, EventBus.getDefault());
        if (start == 0)
            start = GuestInfoManager.getCloudTime();
        // leftTime is whatever diffOrZero returns for the start and end_limit values.
        leftTime = CommonUtils.diffOrZero(start, end);
        cancelCountdown();
        if (countDownTimer == null) {
            countDownTimer = new VoteCountDownTimer(leftTime, 1000L);
            countDownTimer.start();
        }
    }

    /**
     * Seeds voteOnGoing from the live session's vote_on_going flag; it is forced to false in
     * 6-seat live. voteData is not loaded here.
     */
    @Override
    public void bindView(View v) {
        super.bindView(v);

        final StartLiveEntity entity = getLiveSession().getEntity();
        voteOnGoing = !MultiGuestLiveDelegate.is6SeatLive && entity != null && entity.vote_on_going == 1;
        voteButton = getActivity().findViewById(R.id.vote_btn);
        if (null != voteButton) {
            voteButton.setOnClickListener(new VoteActionClickListener(this));
        }
    }

    /**
     * Passes the dialog's values to sendStartVote unchanged. Success needs rst 0 and a parsed vote
     * with options and content. Unlike the other data paths, it posts no 8340 event.
     */
    public void startVote(int existDay, String title, int minutes, List<String> options) {
        initVoteApi();
        if (voteApi == null || UserSession.getUserId() == 0)
            return;

        voteApi.sendStartVote(existDay, title, minutes, options, data -> {
            final int result = data.optInt("rst");
            if (result == 0) {
                StartVoteResult vote = StartVoteResult.formJson(data);
                if (vote != null && vote.option_array != null && vote.content != null) {
                    voteOnGoing = true;
                    startCountdown(vote.ts, vote.end_limit);
                    // The start reply is converted to GetVoteDataResult so that every path stores
                    // the same type.
                    voteData = GetVoteDataResult.transform(vote);

                    if (startDialog != null && startDialog.getDialog() != null && startDialog.getDialog().isShowing()) {
                        startDialog.dismissAllowingStateLoss();
                    }
                    ToastUtils.showToast(getActivity().getString(R.string.cmm_success), Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(getActivity().getString(R.string.cmm_failed) + "[result is null]", Toast.LENGTH_LONG);
                }
            } else if (result == -404) {
                ToastUtils.showToast(getActivity().getString(R.string.vote_network_error), Toast.LENGTH_LONG);
            } else {
                showVoteError(data);
            }
        });
    }

    /**
     * A one-second timer whose ticks write the outer leftTime and forward it to countdownListener.
     */
    class VoteCountDownTimer extends CountDownTimer {

        public VoteCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reports 0 to the listener and clears notified so the next round's first data posts
            // an event. voteOnGoing is left unchanged.
            leftTime = 0;
            notified = false;
            if (countdownListener != null) {
                countdownListener.onTick(leftTime);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leftTime = millisUntilFinished;
            if (countdownListener != null) {
                countdownListener.onTick(leftTime);
            }
        }
    }

    /**
     * Posts a progress event of type 2 with the server's current time and the vote end time,
     * marked not finished.
     */
    private void sendVoteEvent(long severNowTime, long endTime) {
        InteractionActivityEntity eventModel = new InteractionActivityEntity(2, true);
        eventModel.endTime = endTime;
        eventModel.severNowTime = severNowTime;
        eventModel.setFinished(false);
        postEvent(new EventWrapper(8340, eventModel));
    }
}
