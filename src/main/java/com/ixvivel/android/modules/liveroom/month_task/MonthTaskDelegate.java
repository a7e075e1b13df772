/*
 * Tracks a live room's monthly task state: one task in progress, completed tasks counting down to
 * their reward window end (pending), and tasks whose countdown reached zero (finished). Socket
 * commands and the level task info reply feed applyTaskData, which queues pending tasks and starts
 * a one-second countdown that moves expired ones into finishedTasks. refreshState then derives a
 * state code from 1 to 4 and pushes an entrance UI event to EntranceViewModel. Event bus codes
 * open or close the progress dialog and receive view, and receiveReward drops a finished task and
 * asks the socket to open its draw. Socket requests are skipped while socketClient is null;
 * refreshSocketClient fills it from the manager.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.KeyEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.month_task.entity.GetMonthTaskDataResult;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskUiEvent;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthBoxWinEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthTaskProgress;
import com.ixvivel.android.modules.liveroom.month_task.protocol.MonthTaskProtocol;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceViewModel;
import com.ixvivel.android.modules.login.LoginActivity;

import app.log.Logger;
import app.session.UserSession;
import app.chat.protocol.SocketChannel;
import app.socket.pk.PkSocketClient;
import app.socket.pk.PkSocketManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers a MonthTaskListener built on this delegate with the PkSocketManager, if one is given,
 * so room socket messages can reach it.
 */
public class MonthTaskDelegate extends LiveRoomDelegate {

    /**
     * Created lazily in checkLoginAndShow for states 2 and 3 and reused; the countdown tick pushes
     * remaining time into it while it is showing.
     */
    private MonthTaskReceiveView receiveView;
    /**
     * Created lazily for state 1 and reused; dispatchProgress forwards progress updates to it only
     * once it exists.
     */
    private MonthTaskProgressDialog progressDialog;

    /**
     * Filled by MonthTaskDelegate_ViewBinding and passed as the parent container to both the
     * progress dialog and the receive view.
     */
    @BindView(R.id.coordinator_dialog)
    CoordinatorLayout coordinatorLayout;

    /**
     * While null, subscribe, unsubscribe, level task info and draw requests are all skipped.
     */
    PkSocketClient socketClient;
    private MonthTaskProtocol monthTaskProtocol;
    private EntranceViewModel entranceViewModel;

    //=============月度任务=========
    boolean isWhiteUser;// 是否是白名单用户

    /**
     * startCountDown disposes any previous ticker before creating a new one, so at most one
     * interval runs per delegate.
     */
    private Disposable countDownDisposable;
    /**
     * Replaced wholesale by applyTaskData and null when the server sends none; getLevelTaskId
     * reads its id.
     */
    private MonthTaskEntity processingTask;//当前正在执行的任务
    /**
     * Recomputed on each startCountDown as the pending task with the smallest
     * receive_end_unix_time; checkLoginAndShow shows the receive view only when it is set.
     */
    private MonthTaskEntity nearestPendingTask;//倒计时最近即将完成的
    /**
     * Set by event 8207 and cleared by resetState; it only hides the entrance for white-list users
     * in state 1.
     */
    private boolean entryHidden = false;//是否隐藏入口
    /**
     * Taken each tick from the leftTime of findNextFinishedTask's result; updateEntranceState adds
     * it to cloud time.
     */
    private long remainingTime = 0;//倒计时 单位 millisecond

    /**
     * Keyed by level_task_id; the earliest receive_end_unix_time, not insertion order, decides
     * which task is nearest.
     */
    private volatile LinkedHashMap<Long, MonthTaskEntity> pendingTasks = new LinkedHashMap<>();//待完成任务
    /**
     * Filled by the tick when a pending task reaches 0; any entry here makes the state 3, and
     * receiveReward removes entries.
     */
    private volatile LinkedHashMap<Long, MonthTaskEntity> finishedTasks = new LinkedHashMap<>();//已完成任务

    // 任务状态：1 进行中，2 待完成，3 已完成未领奖，4 无任务
    private int monthTaskState = -1;//任务状态
    PkSocketManager socketManager;
    private WeakHandler handler = new WeakHandler();
    String boxUrl;
    /**
     * Lets the tick send only one entrance update per startCountDown, which resets it to false.
     */
    private boolean stateUpdated = false;

    /**
     * ViewModelProviders.of(activity) gives the activity-scoped EntranceViewModel, so other
     * components of the same activity receive the same instance.
     */
    public MonthTaskDelegate(BaseActivity activity, PkSocketManager socketManager) {
        super(activity);
        this.socketManager = socketManager;
        monthTaskProtocol = new MonthTaskProtocol(activity);
        entranceViewModel = ViewModelProviders.of(activity).get(EntranceViewModel.class);
        if (this.socketManager != null) {
            this.socketManager.addListener(new MonthTaskListener(this));
        }
    }

    /**
     * Returns the finished task with the smallest receive_end_unix_time; ties keep the first in
     * iteration order because the comparison is strict. Example: ends 500 and 300 give the 300
     * task. With finishedTasks empty it falls back to nearestPendingTask, so during a countdown
     * callers get the soonest pending task instead.
     */
    private MonthTaskEntity findNextFinishedTask() {
        if (finishedTasks == null || finishedTasks.size() <= 0) {
            return nearestPendingTask == null ? null : nearestPendingTask;
        }
        MonthTaskEntity nextTask = null;
        if (finishedTasks != null) {
            long receive_end_unix_time = Long.MAX_VALUE;
            for (Map.Entry<Long, MonthTaskEntity> entry : finishedTasks.entrySet()) {
                Long key = entry.getKey();
                MonthTaskEntity val = entry.getValue();
                if (val != null) {
                    if (val.receive_end_unix_time < receive_end_unix_time) {
                        receive_end_unix_time = val.receive_end_unix_time;
                        nextTask = val;
                    }
                }
            }
        }
        return nextTask;
    }

    /**
     * Yields -1 when there is no processing task or its id is not positive, and that -1 is sent as
     * is in subscribe and unsubscribe requests and stamped on progress updates.
     */
    private long getLevelTaskId() {
        return processingTask != null && processingTask.level_task_id > 0
                ? processingTask.level_task_id : -1L;
    }

    /**
     * Runs the login flow and, in its callback, opens UI by the current monthTaskState: the
     * progress dialog for 1, the receive view for 2 and 3, nothing for 4 or the initial -1.
     */
    private void checkLoginAndShow() {
        LoginActivity.startLoginWithCallback(getActivity(), "", new EntityCallback() {
            @Override
            public void invoke() {
                switch (monthTaskState) {
                    case 1:
                        // The screen height is handed to the dialog's show call along with
                        // orientation and room mode.
                        int sh = ScreenUtils.getScreenHeight(getActivity());
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        if (progressDialog == null) {
                            progressDialog = new MonthTaskProgressDialog(getActivity(), coordinatorLayout);
                        }
                        // The listener is set again on every show; dismissProgressDialog hides the
                        // dialog rather than dropping it, so the same instance is reused.
                        progressDialog.setListener(MonthTaskDelegate.this::dismissProgressDialog);
                        progressDialog.show(
                                fm,
                                getRoomMode(),
                                getLevelTaskId(),
                                isLandscape(),
                                sh,
                                MonthTaskDelegate.this
                        );
                        break;
                    case 2:
                    case 3:
                        if (receiveView == null) {
                            receiveView = new MonthTaskReceiveView(getActivity(), coordinatorLayout);
                            receiveView.setDelegate(MonthTaskDelegate.this);
                            receiveView.setOnDismissListener(new MonthTaskDismissListener(MonthTaskDelegate.this));
                        }
                        // left is -1 only when nearestPendingTask is null, and then nothing is
                        // shown even if finished tasks exist.
                        long left = nearestPendingTask != null ? nearestPendingTask.leftTime : -1;
                        if (left != -1) {
                            MonthTaskEntity task = findNextFinishedTask();
                            if (task != null && task.leftTime >= 0) {
                                receiveView.show(task.leftTime, task);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * White-list users see the entrance except in state 4 or when hidden during state 1; others
     * see it only in states 2 and 3. Example: a non-white user in state 1 gets isVisible false.
     * Nothing is sent while the activity is inactive.
     */
    private void updateEntranceState() {
        if (!isActivityActive()) {
            return;
        }
        boolean shouldVisible = true;
        if (isWhiteUser) {
            if (monthTaskState == 4
                    || (entryHidden && monthTaskState == 1)) {
                shouldVisible = false;
            }
        } else {
            if (monthTaskState != 3 && monthTaskState != 2) {
                shouldVisible = false;
            }
        }
        // count is just the sum of both maps; the check only keeps it 0 when both are empty, which
        // the sum would give anyway.
        int count = 0;
        if (pendingTasks.size() > 0 || finishedTasks.size() > 0) {
            count = pendingTasks.size() + finishedTasks.size();
        }
        MonthTaskUiEvent event = new MonthTaskUiEvent();
        event.isVisible = shouldVisible;
        event.mMonthTaskState = monthTaskState;
        // Example: remainingTime 90000 gives an end time 90000 after the current cloud time.
        event.endTime = GuestInfoManager.getCloudTime() + remainingTime;
        event.boxCount = count;
        event.boxUrl = boxUrl;
        if (entranceViewModel != null) {
            entranceViewModel.onMonthTaskEvent(event);
        }
    }

    /**
     * With no pending tasks it returns before stopping anything, so an existing ticker and
     * nearestPendingTask stay as they were.
     */
    private void startCountDown() {
        if (pendingTasks == null || pendingTasks.size() == 0) {
            return;
        }
        // Stopping first keeps a restart, triggered by each new pending task, from leaving two
        // tickers running.
        stopCountDown();
        MonthTaskEntity nextTask = null;
        if (pendingTasks != null) {
            long receive_end_unix_time = Long.MAX_VALUE;
            for (Map.Entry<Long, MonthTaskEntity> entry : pendingTasks.entrySet()) {
                Long key = entry.getKey();
                MonthTaskEntity val = entry.getValue();
                if (val != null) {
                    if (val.receive_end_unix_time < receive_end_unix_time) {
                        receive_end_unix_time = val.receive_end_unix_time;
                        nextTask = val;
                    }
                }
            }
        }
        nearestPendingTask = nextTask;
        stateUpdated = false;
        // The first tick fires after one second, then one fires every second on the schedulers
        // from RxSchedulers.
        countDownDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.debug("ooo 倒计时: 1");
                        // The ticker disposes itself once every pending task has moved out.
                        if (pendingTasks == null || pendingTasks.size() == 0) {
                            Logger.debug("ooo 倒计时: 2");
                            stopCountDown();
                            return;
                        }
                        Logger.debug("ooo 倒计时: 3 " + pendingTasks.size());
                        // An explicit iterator lets expired entries be removed during the loop
                        // without a ConcurrentModificationException.
                        Iterator<Map.Entry<Long, MonthTaskEntity>> iterator = pendingTasks.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, MonthTaskEntity> entry = iterator.next();
                            MonthTaskEntity val = entry.getValue();
                            if (val != null) {
                                if (val.leftTime > 0) {
                                    // Example: leftTime 2500 becomes 1500, 500, then 0 on the
                                    // third tick, because of the clamp.
                                    val.leftTime = Math.max(val.leftTime - 1000, 0);
                                    Logger.warn("ooo 倒计时: level_task_id： " + val.level_task_id + " leftTime： " + val.leftTime);
                                    // Until a task finishes this follows the fallback to
                                    // nearestPendingTask, so the receive view and entrance show
                                    // that task's time.
                                    MonthTaskEntity nextTask = findNextFinishedTask();
                                    if (nextTask != null) {
                                        remainingTime = nextTask.leftTime;
                                        if (receiveView != null && receiveView.isShowing()) {
                                            receiveView.updateCountDown(remainingTime);
                                        }
                                        // Only the first tick after startCountDown refreshes the
                                        // entrance; later ticks update just the receive view.
                                        if (!stateUpdated) {
                                            stateUpdated = true;
                                            updateEntranceState();
                                        }
                                    }
                                    // At zero the task moves into finishedTasks under its id and
                                    // leaves pending, and refreshState then reports state 3.
                                    if (val.leftTime == 0) {
                                        Logger.warn("ooo 倒计时完成: " + val.leftTime);
                                        if (finishedTasks != null) {
                                            finishedTasks.put(val.level_task_id, val);
                                        }
                                        iterator.remove();
                                        refreshState();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing when no ticker was created or it is already disposed.
     */
    private void stopCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    /**
     * Priority is finished, then pending, then processing, then none. Example: one finished and
     * one pending task give 3. Skipped while the activity is inactive, leaving the old state.
     */
    final void refreshState() {
        if (!isActivityActive()) {
            return;
        }
        if (finishedTasks != null && finishedTasks.size() > 0) {
            //已完成未领奖
            monthTaskState = 3;
        } else if (pendingTasks != null && pendingTasks.size() > 0) {
            //待完成任务
            monthTaskState = 2;
        } else if (processingTask != null) {
            monthTaskState = 1;
            //进行中任务
        } else {
            //无任务
            monthTaskState = 4;
        }
        updateEntranceState();
    }

    /**
     * Closes the view while leaving the instance in place for reuse.
     */
    public void dismissReceiveView() {
        if (receiveView != null && receiveView.isShowing()) {
            receiveView.dismiss();
        }
    }

    /**
     * hide keeps the instance so checkLoginAndShow can show it again.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Clears both maps and the hidden flag, closes the receive view, requests the task config with
     * a WhiteListCallback and stops the ticker; processingTask and monthTaskState are left as they
     * are.
     */
    public void resetState() {
        entryHidden = false;
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
        if (finishedTasks != null) {
            finishedTasks.clear();
        }
        dismissReceiveView();
        monthTaskProtocol.requestTaskConfig(getRoomMode(), new WhiteListCallback(this));
        stopCountDown();
    }

    /**
     * 订阅任务
     */
    public void subscribeMonthTask() {
        // Needs a socket and a non-zero room mode; the result is only logged, with no retry.
        if (socketClient != null && getRoomMode() != 0) {
            socketClient.sendSubscribeTask(getRoomMode(), getLevelTaskId(), new SocketChannel.Callback2() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    int rst = jsonObject.optInt("rst");
                    if (rst == 0) {
                        Logger.warn("ooo 月度任务订阅成功");
                    } else {
                        Logger.warn("ooo 月度任务订阅失败");
                    }
                }
            });
        }
    }

    /**
     * 取消订阅
     */
    public void unsubscribeMonthTask(int times) {
        // On a non-zero rst it calls itself with times plus one while that is below 3, so a call
        // with 0 sends at most three requests.
        if (socketClient != null && getRoomMode() != 0) {
            socketClient.sendUnsubscribeTask(getRoomMode(), getLevelTaskId(), new SocketChannel.Callback2() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    int rst = jsonObject.optInt("rst");
                    if (rst == 0) {
                        Logger.warn("ooo 月度任务取消订阅成功");
                    } else {
                        int countRetry = times + 1;
                        if (countRetry < 3) {
                            unsubscribeMonthTask(countRetry);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
            // Waits for the login flow before showing task UI.
            case 8373:
                //登录后显示任务弹窗
                checkLoginAndShow();
                break;
            case 45316: {
                LiveEnterStudioEntity entity = (LiveEnterStudioEntity) event.getData();
                if (entity == null || entity.user_id != getRoomMode()) {
                    return;
                }
            }
            break;
            // Closes both task views without changing state.
            case 8195:
                //关闭任务弹窗
                dismissReceiveView();
                dismissProgressDialog();
                break;
            // Hiding the entrance also recomputes state so a new UI event goes out.
            case 8207:
                /**
                 * 隐藏任务入口
                 */
                entryHidden = true;
                dismissReceiveView();
                refreshState();
                break;
        }
    }

    /**
     * Stops the ticker and drops pending handler callbacks so nothing fires after the view is
     * unbound.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        stopCountDown();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Dispatches on the cmd field; commands other than the three below are ignored.
     */
    void handleRoomCommand(JSONObject dataJson) {
        if (dataJson == null) {
            return;
        }
        String cmd = dataJson.optString("cmd");
        int rst = dataJson.optInt("rst");
        if ("onHostTaskProcess".equals(cmd)) {
            Logger.info("MonthTaskDelegate", "进度: " + dataJson.toString(), null);
            // The parsed progress is stamped with the local level task id before it reaches the
            // dialog.
            OnMonthTaskProgress onMonthTaskProgress = OnMonthTaskProgress.fromJson(dataJson);
            if (onMonthTaskProgress != null) {
                long current = onMonthTaskProgress.current;
                long target = onMonthTaskProgress.target;
                onMonthTaskProgress.level_task_id = getLevelTaskId();
            }
            dispatchProgress(onMonthTaskProgress);
        } else if ("notifyCompletedLevelTask".equals(cmd)) {
            Logger.warn("ooo ====> 完成: " + dataJson);
            GetMonthTaskDataResult result = GetMonthTaskDataResult.fromJson(dataJson);
            if (result != null) {
                applyTaskData(result, 2);
            }
            if (processingTask == null) {
                OnMonthTaskProgress progress = new OnMonthTaskProgress();
                progress.current = -2L;
                progress.target = -2L;
                progress.host_id = -2L;
                progress.level_task_id = -2L;
                progress.server_now_time = -2L;
                dispatchProgress(progress);
                Logger.warn("ooo 完成通知(Finish): " + processingTask);
            } else {
                OnMonthTaskProgress progress = new OnMonthTaskProgress();
                progress.current = -2L;
                progress.target = -2L;
                progress.host_id = -2L;
                progress.level_task_id = processingTask != null && processingTask.level_task_id > 0 ? processingTask.level_task_id : -2L;
                progress.server_now_time = -2L;
                dispatchProgress(progress);
                Logger.warn("ooo 完成通知(Next): " + processingTask);
            }
        } else if ("notifyLevelTaskLuckyUsers".equals(cmd)) {
            // Sets gift_name from string resources for type 1 (coins) and 2 (exp), serialises with
            // Gson into a JSONObject and posts it as event 49153; any exception here is caught and
            // printed.
            try {
                OnMonthBoxWinEntity entity = OnMonthBoxWinEntity.fromJson(dataJson);
                if (entity != null) {
                    entity.cmd = "notifyLevelTaskLuckyUsers";
                    if (entity.type == 1) {
                        entity.gift_name = getString(R.string.cmm_coins);
                    } else if (entity.type == 2) {
                        entity.gift_name = getString(R.string.cmm_exp);
                    }
                    String json = new Gson().toJson(entity);
                    JSONObject noticeJson = new JSONObject(json);
                    EventBus.getDefault().post(new EventWrapper<>(49153, noticeJson));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a zero rst with a socket and non-zero room mode triggers the level task info request,
     * handled by LevelTaskInfoCallback.
     */
    void onEnterRoomResult(JSONObject dataJson) {
        int rst = dataJson.optInt("rst");
        if (rst == 0) {
            Logger.info("MonthTaskDelegate", "enter room success", null);
            if (socketClient != null && getRoomMode() != 0) {
                socketClient.sendLevelTaskInfo(getRoomMode(), new LevelTaskInfoCallback(this));
            }
        }
    }

    /**
     * Server time is copied into each task before addPendingTask, which derives leftTime from it.
     * is_not_white_user 1 clears the white-list flag; otherwise only type 2 sets it, and other
     * types keep the previous value.
     */
    void applyTaskData(GetMonthTaskDataResult result, int type) {
        long now_time = result.server_now_time;
        processingTask = result.processing_task;
        if (processingTask != null) {
            processingTask.server_now_time = now_time;
        }
        if (result.completed_task != null && result.completed_task.size() > 0) {
            for (MonthTaskEntity entity : result.completed_task) {
                entity.server_now_time = now_time;
                addPendingTask(entity);
            }
        }
        if (result.is_not_white_user == 1) {
            isWhiteUser = false;
        } else {
            if (type == 2) {
                isWhiteUser = true;
            }
        }

        refreshState();
    }

    /**
     * leftTime is computed before validation. Example: end 10000 and now 4000 give 6000 and the
     * task is queued. Entries with non-positive server time or an end not after it are only
     * logged; a duplicate id keeps the first entry, and each new entry restarts the countdown.
     */
    private synchronized void addPendingTask(MonthTaskEntity entity) {
        entity.leftTime = entity.receive_end_unix_time - entity.server_now_time;
        if (entity.server_now_time > 0 && entity.receive_end_unix_time > entity.server_now_time) {
            if (!pendingTasks.containsKey(entity.level_task_id)) {
                pendingTasks.put(entity.level_task_id, entity);
                startCountDown();
            }
        } else {
            Logger.warn("ooo 返回信息不合法: " + entity);
        }
    }

    /**
     * 从连接管理器获取当前连接
     */
    void refreshSocketClient() {
        if (socketManager != null) {
            socketClient = socketManager.getSocketClient();
        }
    }

    /**
     * Updates are dropped until the progress dialog has been created.
     */
    private void dispatchProgress(OnMonthTaskProgress onMonthTaskProgress) {
        Logger.warn("ooo OnMonthTaskProgress: " + onMonthTaskProgress);
        if (progressDialog != null) {
            progressDialog.updateProgress(onMonthTaskProgress);
        }
    }

    /**
     * Requires login. The finished entry is removed locally before the draw request, and the
     * request goes out only with a socket and non-zero id. A success with an entity shows the
     * success dialog and, for type 1, refreshes the balance; anything else shows the failure
     * dialog.
     */
    public void receiveReward(long level_task_id) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (level_task_id > 0) {
            if (finishedTasks != null && finishedTasks.size() > 0) {
                finishedTasks.remove(level_task_id);
            }
        }
        if (socketClient != null) {
            if (0 != level_task_id) {
                socketClient.sendOpenLevelTaskDraw(level_task_id, getRoomMode(), new SocketChannel.Callback2() {
                    @Override
                    public void onResult(JSONObject root) {
                        if (!isActivityActive()) {
                            return;
                        }
                        int rst = root.optInt("rst");
                        Logger.warn("ooo 领奖结果: " + root.toString());
                        OnMonthBoxWinEntity entity = OnMonthBoxWinEntity.fromJson(root);

                        if (rst == 0 && entity != null) {
                            new MonthTaskSuccessDialog(getActivity(), entity, isLandscape()).show();
                            if (entity.type == 1) {
                                refreshBalance(entity);
                            }
                        } else {
                            new MonthTaskFailedDialog(getActivity(), isLandscape()).show();
                        }
                    }
                });
            }
        }
        // State and countdown are recomputed right away, without waiting for the draw reply.
        refreshState();

        startCountDown();
    }

    /**
     * Only a positive balance is written into the session user and announced with event 8202.
     */
    private void refreshBalance(OnMonthBoxWinEntity entity) {
        long newBalance = entity.available_balance;
        Logger.warn("ooo 刷新金币余额: " + newBalance);
        if (newBalance > 0) {
            UserSession.currentUser.available_account = newBalance;
            postEvent(new EventWrapper(8202, newBalance));
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
    }

    /**
     * Back closes the receive view first, then the progress dialog; it returns false when neither
     * is showing, so the key passes on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (receiveView != null && receiveView.isShowing()) {
                receiveView.dismiss();
                return true;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
                return true;
            }
        }
        return false;
    }

}
