/*
 * Tracks a single room vote and shows it to the viewer. Vote data arrives from three places: an
 * event-bus notification that opens a new vote, the JSON commands passed to handleVoteCommand and
 * handleEnterRoom, and a server fetch in loadChallengeData. All of them write the shared fields
 * voteData, isOnVote, hasSentVote and votedOptionId. They also restart one VoteCountDownTimer,
 * which pushes the remaining milliseconds to whichever portrait or landscape dialog was created
 * last. initVoteApi must run before each socket request because voteApi is only filled from the
 * provider there. Start and end of a vote are announced by posting event 8340.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.SubscribeUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.websocket.pk.entity.NotifyReceiveActivityData;
import com.ixvivel.android.websocket.vote.entity.GetVoteDataResult;
import com.ixvivel.android.websocket.vote.entity.SendVoteResult;
import com.ixvivel.android.websocket.vote.entity.VoteItem;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.socket.pk.PkSocketClient;
import app.socket.pk.PkSocketManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles vote/challenge state, dialogs, and websocket callbacks.
 */
public class RoomVoteDelegate extends LiveRoomDelegate implements RoomVoteHost {
    /**
     * Logging tag.
     */
    private String logTag = "RoomVoteDelegate";

    /**
     * Socket client for vote requests; null until initVoteApi finds a non-null provider, and
     * re-read from the provider before every request.
     */
    private PkSocketClient voteApi;

    /**
     * Vote/challenge data.
     */
    private GetVoteDataResult voteData;

    /**
     * True while a vote is open. Set by a create notification, a successful fetch or accepted
     * activity data. Cleared by a successful close command or when event 45316 matches this room.
     */
    private boolean isOnVote = false;

    /**
     * Whether the viewer has voted in the current vote. Set on a successful send or when
     * votedOptionId matches an option. Cleared when a new vote is created or the room is reset.
     */
    private boolean hasSentVote = false;

    /**
     * Option the viewer chose; 0 after a new vote or a room reset, and taken from voted_option
     * when vote data is fetched.
     */
    private int votedOptionId;

    /**
     * Portrait dialog; a new instance replaces this one each time showVoteDialog runs in portrait.
     */
    private VoteSendDialog voteSendDialog;

    /**
     * Landscape dialog; a new instance replaces this one each time showVoteDialog runs in
     * landscape.
     */
    private VoteSendLandcapeDialog landscapeVoteDialog;

    /**
     * Countdown targets. Each is set to the last dialog created for its orientation, and both
     * receive every tick and the final zero.
     */
    private VoteTickListener landscapeTimerListener;
    private VoteTickListener portraitTimerListener;


    /**
     * Milliseconds left in the vote. Overwritten on every tick, set to 0 on finish and reset, and
     * handed to new dialogs through their arguments.
     */
    private long leftTime;


    /**
     * At most one timer runs, because startCountDown, resetCountDown and unbindView all cancel the
     * old one before dropping it.
     */
    private VoteCountDownTimer countDownTimer;


    private PkSocketManager voteProvider;

    /**
     * Guards receiveVoteInteractionData so only the first such message starts a countdown. Cleared
     * by a new vote, a close command, resetCountDown or the timer finishing.
     */
    private boolean hasShownVoteInteraction = false;

    /**
     * The socket listener is registered at construction, so callbacks can arrive before
     * initVoteApi runs. With a null provider no listener is added, and every later request is
     * skipped.
     */
    public RoomVoteDelegate(BaseActivity activity, PkSocketManager voteProvider) {
        super(activity);
        this.voteProvider = voteProvider;
        if (this.voteProvider != null) {
            this.voteProvider.addListener(new VoteSocketListener(this));
        }
    }

    /**
     * Uses dismissAllowingStateLoss so dismissal does not throw after the activity has saved its
     * state.
     */
    private void dismissVoteDialogs() {
        if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
            voteSendDialog.dismissAllowingStateLoss();
        }

        if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
            landscapeVoteDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows at most one vote dialog. It returns early if the activity is inactive, if there are no
     * options (showing a toast), or if either dialog is already showing. Otherwise it snapshots
     * the current state into arguments and picks the landscape or portrait class by isLandscape().
     */
    private void showVoteDialog() {
        if (!isActivityActive()) {
            return;
        }
        if (voteData == null || voteData.option_array == null) {
            ToastUtils.show("error code=4: voteData is null", Toast.LENGTH_LONG);
            return;
        }
        if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
            return;
        }
        if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
            return;
        }
        // The bundle only carries state as of opening time; later changes reach the dialog through
        // direct calls such as onVoteSent, updateVoteState and refreshViews.
        Bundle bundle = new Bundle();
        bundle.putBoolean("args_key_is_on_vote", isOnVote);
        bundle.putBoolean("args_key_has_sended_vote", hasSentVote);
        bundle.putInt("args_key_voted_option_id", votedOptionId);
        bundle.putLong("arg_key_left_time", leftTime);
        bundle.putBoolean("arg_key_is_landscape", isLandscape());
        if (isLandscape()) {
            landscapeVoteDialog = new VoteSendLandcapeDialog();
            landscapeVoteDialog.setPresenter(this);
            landscapeTimerListener = landscapeVoteDialog;
            landscapeVoteDialog.setArguments(bundle);
            if (!landscapeVoteDialog.isAdded()) {
                landscapeVoteDialog.show(getActivity().getSupportFragmentManager(), "vote_finish_landscape_dialog");
            } else {
                landscapeVoteDialog.dismissAllowingStateLoss();
            }
        } else {
            voteSendDialog = new VoteSendDialog();
            voteSendDialog.setVoteDataSource(RoomVoteDelegate.this);
            portraitTimerListener = voteSendDialog;
            voteSendDialog.setArguments(bundle);
            if (!voteSendDialog.isAdded()) {
                voteSendDialog.show(getActivity().getSupportFragmentManager(), "vote_finish_dialog");
            } else {
                voteSendDialog.dismissAllowingStateLoss();
            }
        }
    }


    /**
     * Re-reads the client on every call, so requests use whatever client the provider holds at
     * that moment; with a null provider voteApi keeps its old value.
     */
    final void initVoteApi() {
        if (voteProvider != null) {
            voteApi = voteProvider.getSocketClient();
        }
    }

    public GetVoteDataResult getVoteData() {
        return this.voteData;
    }

    /**
     * Stops and drops the timer and zeros leftTime; isOnVote, voteData and the dialogs are left as
     * they are.
     */
    public void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        leftTime = 0;
        hasShownVoteInteraction = false;

    }

    /**
     * Sends the chosen option. On rst 0 it marks the vote as sent, stores the option, replaces the
     * option list when one is returned, notifies any showing dialog and shows a success toast.
     * Otherwise it shows err_msg, or the fail text plus the code, e.g. rst 5 with an empty message
     * gives the fail string followed by [5]. Nothing happens when no socket client is available.
     */
    public void sendVote(final int optionId) {
        initVoteApi();
        if (voteApi != null) {
            showProgressMessage("");
            voteApi.sendVote(getRoomMode(), optionId, object -> {
                notifyActivity();
                if (object.optInt("rst") == 0) {
                    //send vote success
                    hasSentVote = true;
                    votedOptionId = optionId;
                    SendVoteResult sendVoteResult = SendVoteResult.formJson(object);
                    if (sendVoteResult != null && sendVoteResult.option_array != null) {
                        if (voteData != null) {
                            // Only the option list is replaced; the rest of voteData stays as it
                            // was when the vote was loaded.
                            voteData.option_array = sendVoteResult.option_array;
                        }
                    }
                    if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
                        voteSendDialog.onVoteSent(votedOptionId);
                    }
                    if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
                        landscapeVoteDialog.onVoteSent(votedOptionId);
                    }
                    ToastUtils.show(getActivity().getString(R.string.cmm_success), Toast.LENGTH_LONG);
                } else {
                    int rst = object.optInt("rst");
                    String msg = object.optString("err_msg");
                    if (CommonUtils.isNotEmpty(msg))
                        ToastUtils.showMessage(getActivity(), msg);
                    else {
                        msg = getString(R.string.cmm_fail) + "[" + rst + "]";
                        ToastUtils.showMessage(getActivity(), msg);
                    }
                    Logger.debug(logTag, "sendBarrage fail ", null);
                }
            });
            // Logged when the request is issued, whatever its outcome.
            AppLogger.logEvent((Context) getActivity(), "liveroom", "interation", "vote", (Map) null);
        }
    }


    /**
     * Cancels the countdown so it stops calling into the dialogs once the view is gone; the vote
     * state fields are kept.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Dispatches on the event code: 49153 may open a new vote, 45316 clears state for this room,
     * 8336 refetches and shows, and 8207 and 8195 close any dialog.
     */
    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        switch (eventCode) {
            case 49153: {
                final JSONObject eventData = (JSONObject) eventWrapper.getData();
                // Ignored while MultiGuestLiveDelegate.is6SeatLive is true; only a runCmdNotify
                // whose runCmd is on_vote_create opens a vote.
                if (!MultiGuestLiveDelegate.is6SeatLive && eventData != null && "runCmdNotify".equalsIgnoreCase(eventData.optString("cmd"))) {
                    String runCmd = eventData.optString("runCmd");
                    if ("on_vote_create".equals(runCmd)) {
                        //begin vote/Challenge
                        Logger.debug(logTag, eventData.toString(), null);
                        JSONObject runBody = eventData.optJSONObject("runBody");
                        if (runBody != null) {
                            GetVoteDataResult result = GetVoteDataResult.fromJson(runBody, false);
                            if (result != null) {
                                // The viewer's choice is reset and the countdown restarted before
                                // any open dialog is updated, so the dialog receives the fresh
                                // state.
                                voteData = result;
                                hasSentVote = false;
                                isOnVote = true;
                                votedOptionId = 0;
                                startCountDown(result);
                                Logger.debug(logTag, "voteData: " + result, null);
                                hasShownVoteInteraction = false;
                                if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
                                    voteSendDialog.updateVoteState(hasSentVote, isOnVote, votedOptionId);
                                }
                                if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
                                    landscapeVoteDialog.setVoteState(hasSentVote, isOnVote, votedOptionId);
                                }
                                // While playback is active the new vote is stored but no dialog is
                                // shown.
                                if (!PlaybackController.getInstance().isActive()) {
                                    showVoteDialog();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 45316: {
                // State is cleared only when the event's user_id equals getRoomMode(); any other
                // user, or null data, returns early.
                UserEntity userEntity = (LiveEnterStudioEntity) eventWrapper.getData();
                if (userEntity == null || userEntity.user_id != getRoomMode()) {
                    return;
                }
                hasSentVote = false;
                isOnVote = false;
                votedOptionId = 0;
                voteData = null;
                break;
            }
            case 8336: {
                Integer curMode = (Integer) eventWrapper.getData();
                // With data 2 and neither recording nor playback active, vote data is refetched
                // without restarting the timer. The dialog is shown at once with whatever voteData
                // holds, because the fetch completes later.
                if (curMode == 2 && !LiveRecordState.getInstance().getRecording() && !PlaybackController.getInstance().isActive()) {
                    loadChallengeData(false);
                    showVoteDialog();
                }
                break;
            }
            case 8207: {
                dismissVoteDialogs();
                break;
            }
            case 8195: {
                dismissVoteDialogs();
                break;
            }
        }

    }

    /**
     * Fetches the current vote and accepts it only on rst 0 with options, content and a host_id
     * equal to getRoomMode(). startTimer true restarts the countdown from the result. Nothing is
     * sent when there is no client or getRoomMode() is 0.
     */
    private void loadChallengeData(final boolean startTimer) {
        initVoteApi();
        if (voteApi != null && getRoomMode() != 0) {
            voteApi.sendVoteData(getRoomMode(), object -> {
                if (object.optInt("rst") == 0) {
                    GetVoteDataResult result = GetVoteDataResult.fromJson(object, true);
                    if (result != null && result.option_array != null && result.content != null && result.host_id == getRoomMode()) {
                        Logger.debug(logTag, "getChallengeData result= " + result, null);
                        isOnVote = true;
                        if (startTimer) {
                            startCountDown(result);
                        }
                        // votedOptionId must be set before updateHasSentVote, which compares each
                        // option against it.
                        votedOptionId = result.voted_option;
                        updateHasSentVote(result);
                        voteData = result;
                        if (hasSentVote) {
                            if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
                                voteSendDialog.onVoteSent(votedOptionId);
                            }
                            if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
                                landscapeVoteDialog.onVoteSent(votedOptionId);
                            }
                        }
                    }
                }
            });
        }
    }

    void handleVoteCommand(JSONObject json) {
        if (json == null) {
            return;
        }
        String cmd = json.optString("cmd");
        int result = json.optInt("rst");
        // A close is applied only when a vote is open and rst is 0, but hasShownVoteInteraction is
        // cleared in every case.
        if ("receiveCloseVoteInteraction".equals(cmd)) {
            hasShownVoteInteraction = false;
            if (!isOnVote) {
                return;
            }
            if (result == 0) {
                isOnVote = false;
                if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
                    voteSendDialog.onVoteEnded();
                }
                if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
                    landscapeVoteDialog.onVoteClosed();
                }
                resetCountDown();
                InteractionActivityEntity entity = new InteractionActivityEntity(2, true);
                entity.setFinished(true);
                // Posts a finished entity of type 2 on event 8340, the same event startCountDown
                // posts with finished false.
                postEvent(new EventWrapper(8340, entity));

                if (hasSentVote) {
                    //show result dialog
                    showVoteDialog();
                }
            }
        } else if ("receiveActivityData".equals(cmd)) {
            // Returns at once when isPortraitDisplayed() is true. Otherwise it scans msg_data for
            // the first receiveVoteInteractionData entry, applies it if the host matches, and
            // stops.
            if (isPortraitDisplayed()) {
                return;
            }
            NotifyReceiveActivityData notifyData = NotifyReceiveActivityData.fromJson(json);
            if (notifyData == null || notifyData.msg_data == null) {
                return;
            }
            int datalength = notifyData.msg_data.length();
            for (int i = 0; i < datalength; i++) {
                try {
                    JSONObject object = notifyData.msg_data.getJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    if ("receiveVoteInteractionData".equals(object.optString("cmd"))) {
                        GetVoteDataResult result2 = GetVoteDataResult.fromJson(object, true);
                        if (result2 != null && result2.option_array != null && result2.host_id == getRoomMode()) {
                            voteData = result2;
                            updateHasSentVote(result2);
                            // Repeated data updates refresh the options and dialogs but start the
                            // countdown only once until the flag is cleared.
                            if (!hasShownVoteInteraction) {
                                startCountDown(result2);
                                hasShownVoteInteraction = true;
                            }
                            isOnVote = true;
                            if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
                                voteSendDialog.refreshViews();
                            }
                            if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
                                landscapeVoteDialog.refreshAllViews();
                            }
                        }
                        // The scan ends at the first matching entry even when its data is
                        // rejected.
                        break;
                    }
                } catch (Exception e) {
                    // Any JSON error abandons the remaining entries.
                    return;
                }
            }
        }
    }

    /**
     * A successful room entry fetches the current vote and starts its countdown, so a viewer
     * joining mid-vote gets the remaining time.
     */
    void handleEnterRoom(JSONObject json) {
        int result = json.optInt("rst");
        if (result == 0) {
            //enter room success
            Logger.debug(logTag, "enter room success", null);
            loadChallengeData(true);
        }
    }

    /**
     * Can only set hasSentVote, never clear it. Example: with votedOptionId 3 and options 1, 2 and
     * 3, it becomes true; with votedOptionId 0 and no option 0, it stays as it was.
     */
    private void updateHasSentVote(GetVoteDataResult result) {
        if (result != null && result.option_array != null) {
            for (VoteItem voteItem : result.option_array) {
                if (voteItem.option_id == votedOptionId) {
                    hasSentVote = true;
                    break;
                }
            }
        }
    }

    /**
     * When ts is 0, the current cloud time is used instead. leftTime comes from
     * SubscribeUtils.diffOrZero(ts, end_limit), and any running timer is replaced before a new one
     * starts. The event then carries end_limit and a fresh cloud time.
     */
    private void startCountDown(GetVoteDataResult voteDataResult) {
        if (voteDataResult == null) {
            return;
        }

        long ts = voteDataResult.ts;
        long endTime = voteDataResult.end_limit;
        if (ts == 0) {
            ts = GuestInfoManager.getCloudTime();
        }
        leftTime = SubscribeUtils.diffOrZero(ts, endTime);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Example: with leftTime 30000, onTick fires about once a second with the remaining
        // milliseconds, then onFinish runs.
        countDownTimer = new VoteCountDownTimer(leftTime, 1000);
        countDownTimer.start();

        long severNowTime = GuestInfoManager.getCloudTime();
        long enddTime = voteDataResult.end_limit;
        InteractionActivityEntity entity = new InteractionActivityEntity(2, true);
        entity.endTime = enddTime;
        entity.severNowTime = severNowTime;
        entity.setFinished(false);
        postEvent(new EventWrapper(8340, entity));
    }

    /**
     * Adds nothing to the parent's binding.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    /**
     * An inner class, so it writes leftTime and hasShownVoteInteraction on the delegate directly
     * and forwards each value to both timer listeners.
     */
    class VoteCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public VoteCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Sends a final 0 to both listeners and resets any showing dialog. isOnVote is left true
         * until a close command arrives.
         */
        @Override
        public void onFinish() {
            hasShownVoteInteraction = false;
            leftTime = 0;
            if (portraitTimerListener != null) {
                portraitTimerListener.onTick(leftTime);
            }
            if (landscapeTimerListener != null) {
                landscapeTimerListener.onTick(leftTime);
            }
            if (voteSendDialog != null && voteSendDialog.getDialog() != null && voteSendDialog.getDialog().isShowing()) {
                voteSendDialog.resetVote();
            }
            if (landscapeVoteDialog != null && landscapeVoteDialog.getDialog() != null && landscapeVoteDialog.getDialog().isShowing()) {
                landscapeVoteDialog.resetLeftTime();
            }
        }

        /**
         * Mirrors the remaining milliseconds into leftTime, so a dialog opened mid-vote starts
         * from the current value.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            leftTime = millisUntilFinished;
            if (portraitTimerListener != null) {
                portraitTimerListener.onTick(leftTime);
            }
            if (landscapeTimerListener != null) {
                landscapeTimerListener.onTick(leftTime);
            }
        }
    }

}
