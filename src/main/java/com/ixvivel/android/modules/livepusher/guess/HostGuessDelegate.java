/*
 * Keeps a live host's guessing quiz in sync across the PK socket, the event bus and four dialogs.
 * Quiz state (guessOnGoing, guessResult and the countdown fields) is written by socket replies,
 * socket notifications and run-command events. Accepting a valid GuessDataResult usually restarts
 * the countdown and posts a type 3 interaction entity with code 8340, so other listeners see
 * start, finish or close. The countdown forwards each tick to registered VoteTickListeners, and
 * the suspended flag makes socket replies and notifications be ignored. bindView installs the
 * button handler, and unbindView stops the timer.
 */
package com.ixvivel.android.modules.livepusher.guess;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.ServerClock;
import com.pribevel.subscribe.TimeUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.livepusher.guess.close.HostGuessingDialog;
import com.ixvivel.android.modules.livepusher.guess.create.HostGuessCreateDialog;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;
import com.ixvivel.android.modules.livepusher.guess.history.HostGuessHistoryDialog;
import com.ixvivel.android.modules.livepusher.guess.rank.HostGuessRankDialog;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.GuessProtocol;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.websocket.pk.entity.NotifyReceiveActivityData;

import app.common.util.StringUtils;
import app.log.Logger;
import app.session.UserSession;
import app.chat.protocol.SocketChannel;
import app.socket.pk.PkSocketClient;
import app.socket.pk.PkSocketManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostGuessDelegate extends BaseLivePusherDelegate {

    /**
     * True while a guess is running; seeded from the live session in bindView, set by valid quiz
     * results, and cleared on close or when a data reply is invalid.
     */
    boolean guessOnGoing = false;
    private PkSocketManager eventManager;
    /**
     * Socket client for quiz commands; every send method re-reads it from eventManager first so
     * the latest client is used.
     */
    PkSocketClient guessService;
    /**
     * Set by bus event 8207 and cleared by 16397 or 8204; while set, socket replies and quiz
     * notifications change nothing.
     */
    boolean suspended = false;
    private HostGuessCreateDialog createDialog;

    @BindView(R.id.guess_btn)
    MenuItemLayout guessBtn;
    private HostGuessingDialog guessingDialog;

    /**
     * Latest valid quiz data, returned by getGuessResult and scanned by finishIfAllDone.
     */
    GuessDataResult guessResult;
    private HostGuessHistoryDialog historyDialog;
    private GuessCountDownTimer countDownTimer;
    /**
     * Milliseconds left in the countdown; updated on each tick and zeroed on finish or close.
     */
    private long remainMillis;
    /**
     * Keeps handleNotifyMsg from restarting the countdown on every data push; set when a countdown
     * starts from a notification or run command, cleared on finish or close.
     */
    private boolean countdownStarted;
    private GuessProtocol protocol = new GuessProtocol();
    /**
     * Tick subscribers; addListener skips duplicates and unbindView clears the list.
     */
    private List<VoteTickListener> listeners = new ArrayList<>();
    /**
     * Records that a finished or closed entity was posted, so finishIfAllDone posts completion
     * once per guess; startGuessTimer resets it.
     */
    private boolean activityFinished = false;
    private HostGuessRankDialog rankDialog;

    /**
     * With a null socket manager no listener is added and guessService stays null, so every send
     * method does nothing.
     */
    public HostGuessDelegate(BaseActivity activity, PkSocketManager socketManager) {
        super(activity);
        eventManager = socketManager;
        if (eventManager != null) {
            eventManager.addListener(new EnterRoomListener(this));
        }
    }

    /**
     * Posts a finished entity once every item of the current guess has a non-zero status. Example:
     * items with status 1, 2 and 0 keep finish false. Once the last item turns non-zero and
     * activityFinished is false, the entity is posted and the flag is set, so later calls post
     * nothing. An empty common list counts as all done.
     */
    final void finishIfAllDone() {
        if (guessResult == null || !guessResult.isValid()) {
            return;
        }
        boolean finish = true;
        for (GuessDataResult.GuessData.GuessItem guessItem : guessResult.content.common) {
            if (guessItem.status == 0) {
                finish = false;
            }
        }
        if (finish && !activityFinished) {
            InteractionActivityEntity entity = new InteractionActivityEntity(3, true);
            entity.setFinished(true);
            activityFinished = true;
            postEvent(new EventWrapper(8340, entity));
        }
    }

    /**
     * Dismisses only a dialog that is currently showing; dismissAllowingStateLoss lets this run
     * even after the activity has saved its state.
     */
    private void dismissCreateDialog() {
        if (createDialog != null
                && createDialog.getDialog() != null
                && createDialog.getDialog().isShowing()) {
            createDialog.dismissAllowingStateLoss();
        }
    }

    final void refreshGuessService() {
        if (eventManager != null) {
            guessService = eventManager.getSocketClient();
        }
    }

    /**
     * Posts a type 3 interaction entity built with false under code 8340, and marks
     * activityFinished so finishIfAllDone stays quiet until startGuessTimer runs again.
     */
    final void sendGuessClosed() {
        activityFinished = true;
        InteractionActivityEntity entity = new InteractionActivityEntity(3, false);
        postEvent(new EventWrapper(8340, entity));
    }

    /**
     * Measures the time left from the server timestamp in guessResult, or from the cloud clock
     * when ts is 0, up to end_limit, and starts a one-second countdown over it.
     */
    final void startGuessTimer() {
        if (guessResult == null) {
            return;
        }
        long now = guessResult.ts == 0 ? ServerClock.getCloudTime() : guessResult.ts;
        remainMillis = TimeUtils.diffOrZero(now, guessResult.end_limit);
        // cancelTimer nulls countDownTimer, so the check below always passes and every call builds
        // a fresh timer.
        cancelTimer();
        if (countDownTimer == null) {
            countDownTimer = new GuessCountDownTimer(remainMillis, 1000);
            countDownTimer.start();
        }
        // Announces the running guess with its end time and server time; activityFinished is reset
        // so a later finishIfAllDone can post completion.
        InteractionActivityEntity entity = new InteractionActivityEntity(3, true);
        entity.endTime = guessResult.end_limit;
        entity.severNowTime = guessResult.ts;
        entity.setFinished(false);
        activityFinished = false;
        postEvent(new EventWrapper(8340, entity));
    }

    /**
     * Returns early while the dialog is showing, so repeated clicks don't stack dialogs; otherwise
     * a new instance replaces the old reference.
     */
    final void showCreateDialog() {
        if (createDialog != null
                && createDialog.getDialog() != null
                && createDialog.getDialog().isShowing()) {
            return;
        }

        createDialog = new HostGuessCreateDialog();
        Bundle bundle = new Bundle();
        createDialog.setArguments(bundle);
        createDialog.setGuessDelegate(this);
        // A newly constructed fragment is not yet added, so the show branch is the one taken here.
        if (!createDialog.isAdded()) {
            createDialog.show(getActivity().getSupportFragmentManager(), "guess_create_dialog");
        } else {
            createDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Uses the same show-once check as showCreateDialog; the in-progress dialog receives this
     * delegate before it is shown.
     */
    final void showGuessingDialog() {
        if (guessingDialog != null
                && guessingDialog.getDialog() != null
                && guessingDialog.getDialog().isShowing()) {
            return;
        }

        guessingDialog = new HostGuessingDialog();
        Bundle bundle = new Bundle();
        guessingDialog.setGuessDelegate(this);
        guessingDialog.setArguments(bundle);
        if (!guessingDialog.isAdded()) {
            guessingDialog.show(getActivity().getSupportFragmentManager(), "guessing_dialog");
        } else {
            guessingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Nulls the field after cancelling, so repeated calls are harmless and the next
     * startGuessTimer builds a new timer.
     */
    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Follows the same show-once pattern, but the history dialog is not given the delegate.
     */
    public void showHistoryDialog() {
        if (historyDialog != null
                && historyDialog.getDialog() != null
                && historyDialog.getDialog().isShowing()) {
            return;
        }

        historyDialog = new HostGuessHistoryDialog();
        Bundle bundle = new Bundle();
        historyDialog.setArguments(bundle);
        if (!historyDialog.isAdded()) {
            historyDialog.show(getActivity().getSupportFragmentManager(), "guess_history_dialog");
        } else {
            historyDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Same show-once check; the rank dialog gets neither arguments nor the delegate.
     */
    public void showRankDialog() {
        if (rankDialog != null
                && rankDialog.getDialog() != null
                && rankDialog.getDialog().isShowing()) {
            return;
        }

        rankDialog = new HostGuessRankDialog();
        if (!rankDialog.isAdded()) {
            rankDialog.show(getActivity().getSupportFragmentManager(), "guess_rank_dialog");
        } else {
            rankDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Ignores every event while the activity is inactive. Codes 16397 and 8204 lift suspension and
     * 8207 sets it. A runCmdNotify with runCmd on_quiz_create starts a guess owned by this host.
     * Code 8336 with data 3 opens a guess dialog after login.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null || !isActivityActive()) {
            return;
        }

        int eventCode = event.getEventCode();

        if (eventCode == 16397 || eventCode == 8204) {
            suspended = false;
        } else if (eventCode == 8207) {
            suspended = true;
        } else if (eventCode == 49153) {
            JSONObject body = (JSONObject) event.getData();
            if (body != null) {
                if ("runCmdNotify".equalsIgnoreCase(body.optString("cmd"))
                        && "on_quiz_create".equals(body.optString("runCmd"))) {
                    Logger.info("RunCMD", body.toString());
                    JSONObject runBody = body.optJSONObject("runBody");
                    if (runBody != null) {
                        Gson gson = new Gson();
                        GuessDataResult result = gson.fromJson(runBody.toString(), GuessDataResult.class);
                        // Only quizzes whose host_id equals the logged-in user id are accepted;
                        // countdownStarted is set before the timer starts, so later data
                        // notifications don't restart it.
                        if (result != null && (result.host_id == UserSession.getUserId()) && result.isValid()) {
                            guessResult = result;
                            guessOnGoing = true;
                            countdownStarted = true;
                            startGuessTimer();
                            finishIfAllDone();
                        }
                    }
                }
            }
        } else if (eventCode == 8336) {
            int type = (int) event.getData();
            if (type == 3) {
                // The dialog is chosen when the login callback runs, using guessOnGoing as it is
                // at that time.
                LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
                    if (guessOnGoing) {
                        showGuessingDialog();
                    } else {
                        showCreateDialog();
                    }
                });
            }
        }
    }

    public GuessDataResult getGuessResult() {
        return guessResult;
    }

    /**
     * Stops the countdown and drops the tick listeners, so no ticks reach views after unbinding.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        cancelTimer();
        listeners.clear();
    }

    /**
     * Countdown that stores the time left in the delegate's remainMillis and forwards it to every
     * registered listener on each tick.
     */
    class GuessCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link
         *                          #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public GuessCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Listeners get a final tick of 0, and clearing countdownStarted lets the next data
            // notification start a new countdown.
            remainMillis = 0;
            countdownStarted = false;
            for (VoteTickListener listener : listeners) {
                listener.onTick(remainMillis);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainMillis = millisUntilFinished;
            for (VoteTickListener listener : listeners) {
                listener.onTick(remainMillis);
            }
        }
    }

    /**
     * Prefers the server's err_msg. Otherwise it shows the generic failure text followed by the
     * code: for example, rst 7 with no message gives the failed string followed by [7].
     */
    private void showError(JSONObject result) {
        int rst = result.optInt("rst");
        String errMsg = result.optString("err_msg");
        if (StringUtils.isNotEmpty(errMsg)) {
            ToastUtils.showToast(getActivity(), errMsg);
        } else {
            String msg = getString(R.string.cmm_failed) + "[" + rst + "]";
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * Starts the whitelist fetch that decides whether the button is visible, seeds guessOnGoing
     * from the live session's quiz_on_going flag (a missing entity means false), and installs the
     * click handler. guessBtn is dereferenced here, so it must be bound by this point.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        protocol.fetchWhiteUser(new GuessConfigCallback(this));
        StartLiveEntity liveEntity = getLiveSession().getEntity();
        guessOnGoing = liveEntity != null && liveEntity.quiz_on_going == 1;
        guessBtn.setOnClickListener(new GuessButtonClick(this));
    }

    /**
     * Null listeners are ignored; removing an unregistered listener changes nothing.
     */
    public void removeListener(VoteTickListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Quiz data inside a receiveActivityData batch updates the current guess. A
     * receiveCloseQuizInteraction with rst 0 closes the quiz dialogs and resets state. Both are
     * skipped while suspended.
     */
    void handleNotifyMsg(JSONObject result) {
        Logger.error("HostGuessDelegate", "handleNotifyMsg", null);
        if (result == null) {
            return;
        }

        String cmd = result.optString("cmd");
        int rst = result.optInt("rst");

        if ("receiveActivityData".equals(cmd)) {
            if (suspended) {
                return;
            }

            NotifyReceiveActivityData data = NotifyReceiveActivityData.fromJson(result);
            if (data != null) {
                JSONArray jsonArray = data.msg_data;
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    // An exception while reading the array, such as a JSONException from
                    // getJSONObject, ends processing; any state already changed stays as it is.
                    try {
                        // Only the first receiveQuizInteractionData item is used; the return after
                        // it skips the rest of the batch whether or not that item was valid.
                        for (int i = 0; i < length; i++) {
                            JSONObject dataItem = data.msg_data.getJSONObject(i);
                            if (dataItem != null && "receiveQuizInteractionData".equals(dataItem.optString("cmd"))) {
                                GuessDataResult guessDataResult = GuessDataResult.fromJson(dataItem, true);
                                if (guessDataResult != null && guessDataResult.isValid()) {
                                    guessResult = guessDataResult;
                                    guessOnGoing = true;
                                    // countdownStarted stops repeated pushes from restarting the
                                    // timer, while an open in-progress dialog is refreshed with
                                    // every valid push.
                                    if (!countdownStarted) {
                                        startGuessTimer();
                                        countdownStarted = true;
                                    }

                                    if (guessingDialog != null
                                            && guessingDialog.getDialog() != null
                                            && guessingDialog.getDialog().isShowing()) {
                                        guessingDialog.refreshData();
                                    }

                                    finishIfAllDone();
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        } else if ("receiveCloseQuizInteraction".equals(cmd)) {
            if (suspended) {
                return;
            }

            // On a successful close the dialogs are dismissed first, then the timer and countdown
            // fields are reset before the closed entity is posted.
            if (rst == 0) {
                dismissCreateDialog();

                if (guessingDialog != null
                        && guessingDialog.getDialog() != null
                        && guessingDialog.getDialog().isShowing()) {
                    guessingDialog.dismissAllowingStateLoss();
                }

                if (historyDialog != null
                        && historyDialog.getDialog() != null
                        && historyDialog.getDialog().isShowing()) {
                    historyDialog.dismissAllowingStateLoss();
                }

                guessOnGoing = false;
                cancelTimer();
                remainMillis = 0;
                countdownStarted = false;
                sendGuessClosed();
            }
        }
    }

    /**
     * Publishes quiz options over the socket; nothing is sent without a socket client or a
     * logged-in user (id 0). The reply only produces a toast and leaves quiz state unchanged.
     */
    public void createGuess(JSONArray options) {
        refreshGuessService();
        if (guessService != null && UserSession.getUserId() != 0) {
            guessService.sendPublishQuiz(UserSession.getUserId(), options, new SocketChannel.ResultCallback() {

                @Override
                public void onResult(final JSONObject result) {
                    if (suspended) {
                        return;
                    }

                    if (!isActivityActive()) {
                        return;
                    }

                    int rst = result.optInt("rst");
                    if (rst == 0) {
                        ToastUtils.show(getString(R.string.cmm_success), Toast.LENGTH_SHORT);
                    } else if (rst == -404) {
                        ToastUtils.show(getActivity().getString(R.string.cmm_no_network), Toast.LENGTH_LONG);
                    } else {
                        showError(result);
                    }
                }
            });
        }
    }

    /**
     * Registers a tick listener at most once; a duplicate is ignored.
     */
    public void addListener(VoteTickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the quiz for titleId. On a success reply with valid data, the data becomes the
     * current guess, the countdown restarts and the create dialog closes. Success with unparsable
     * data shows a failure toast instead.
     */
    public void submitGuess(int titleId, JSONArray options) {
        refreshGuessService();
        if (guessService != null && UserSession.getUserId() != 0) {
            guessService.sendStartQuiz(UserSession.getUserId(), titleId, options, new SocketChannel.ResultCallback() {

                @Override
                public void onResult(final JSONObject result) {
                    if (suspended) {
                        return;
                    }

                    if (!isActivityActive()) {
                        return;
                    }

                    int rst = result.optInt("rst");
                    if (rst == 0) {
                        GuessDataResult guessDataResult = GuessDataResult.fromJson(result, true);
                        if (guessDataResult != null && guessDataResult.isValid()) {
                            guessOnGoing = true;
                            guessResult = guessDataResult;
                            startGuessTimer();
                            dismissCreateDialog();
                            getActivity();
                            ToastUtils.show(getActivity().getString(R.string.cmm_success), Toast.LENGTH_LONG);
                        } else {
                            getActivity();
                            ToastUtils.show(getActivity().getString(R.string.cmm_failed) + "[result is null]", Toast.LENGTH_LONG);
                        }
                    } else if (rst == -404) {
                        getActivity();
                        ToastUtils.show(getActivity().getString(R.string.cmm_no_network), Toast.LENGTH_LONG);
                    } else if (rst == 1005) {
                        String errMsg = result.optString("err_msg");
                        if (!TextUtils.isEmpty(errMsg)) {
                            if (createDialog != null
                                    && createDialog.getDialog() != null
                                    && createDialog.getDialog().isShowing()) {
                                createDialog.markInvalidOptions(errMsg);
                            }
                            getActivity();
                            ToastUtils.show(getString(R.string.quiz_input_invalid) + " " + errMsg, Toast.LENGTH_SHORT);
                        }
                    } else {
                        showError(result);
                    }
                }
            });
        }
    }

    /**
     * Asks the server to stop one quiz item by its title_id; a null item sends nothing, and the
     * reply only yields a toast without changing local state.
     */
    public void finishGuessItem(GuessDataResult.GuessData.GuessItem item) {
        if (item == null) {
            return;
        }
        refreshGuessService();
        if (guessService != null && UserSession.getUserId() != 0) {
            guessService.sendStopQuiz(UserSession.getUserId(), item.title_id, new SocketChannel.ResultCallback() {

                @Override
                public void onResult(final JSONObject result) {
                    if (suspended) {
                        return;
                    }

                    if (!isActivityActive()) {
                        return;
                    }

                    int rst = result.optInt("rst");
                    if (rst == 0) {
                        ToastUtils.show(getString(R.string.cmm_success), Toast.LENGTH_SHORT);
                    } else if (rst == -404) {
                        ToastUtils.show(getActivity().getString(R.string.cmm_no_network), Toast.LENGTH_LONG);
                    } else {
                        showError(result);
                    }
                }
            });
        }
    }

    // Shared handling of a socket reply; on success runs the callback, or shows a toast when there is none.
    static void handleResult(HostGuessDelegate delegate, JSONObject result, SuccessCallback callback) {
        // Replies are dropped entirely while suspended or once the activity is inactive, so
        // neither the callback nor a toast runs.
        if (!delegate.suspended && delegate.isActivityActive()) {
            int rst = result.optInt("rst");
            if (rst == 0) {
                if (callback != null) {
                    callback.onSuccess();
                } else {
                    ToastUtils.show(delegate.getString(R.string.cmm_success), Toast.LENGTH_SHORT);
                }
            } else if (rst == -404) {
                ToastUtils.show(delegate.getActivity().getString(R.string.cmm_no_network), Toast.LENGTH_LONG);
            } else {
                delegate.showError(result);
            }
        }
    }

    /**
     * Work that handleResult runs in place of the success toast when rst is 0.
     */
    interface SuccessCallback {
        void onSuccess();
    }
}
