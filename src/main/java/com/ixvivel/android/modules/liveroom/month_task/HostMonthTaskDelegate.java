/*
 * Drives the month-task entrance in the host's live room. Socket pushes arrive through a
 * HostMonthTaskListener registered on the provider and reach dispatchCommand. That method updates
 * the progress fields, replaces the current task, or forwards winner data over EventBus. The
 * fields currentTask, currentProgress, targetProgress, showMonthBox and freeGiftHidden are shared
 * state, which updateMonthBoxUI draws into the bound views. bindView must run first, because
 * drawing needs those views; it also makes the first config request. onRoomEntered queries task
 * info only after initMonthTaskHelper has set monthTaskHelper.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.month_task.entity.GetMonthTaskDataResult;
import com.ixvivel.android.modules.liveroom.month_task.entity.HostTaskEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthBoxWinEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthTaskProgress;
import com.ixvivel.android.modules.liveroom.month_task.protocol.MonthTaskProtocol;

import app.log.Logger;
import app.session.UserSession;
import app.socket.pk.PkSocketClient;
import app.socket.pk.PkSocketManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HostMonthTaskDelegate extends LiveRoomDelegate {

    @BindView(R.id.month_task_layout)
    View freeGiftLayout;
    @BindView(R.id.month_box_img)
    ImageView monthBoxImg;
    @BindView(R.id.month_count_tv)
    TextView monthCountTv;
    @BindView(R.id.month_box_progress)
    ProgressBar monthBoxProgress;
    @BindView(R.id.month_box_progress_text)
    TextView monthBoxProgressText;
    @BindView(R.id.month_box_count_down_progress)
    ProgressBar monthBoxCountDownProgress;
    @BindView(R.id.month_box_count_down_text)
    TextView monthBoxCountDownText;
    @BindView(R.id.month_box_end)
    ProgressBar monthBoxEnd;
    @BindView(R.id.month_box_end_text)
    TextView monthBoxEndText;
    @BindView(R.id.iv_texture)
    ImageView texture;

    /**
     * Set only by event 8207 and never cleared here; while true it forces the entrance GONE
     * whatever showMonthBox says.
     */
    private boolean freeGiftHidden = false;
    /**
     * -1 means no progress has been received yet; updateMonthBoxUI shows 0% while either this
     * value or targetProgress is -1.
     */
    private long currentProgress = -1;
    private long targetProgress = -1;
    /**
     * Recomputed on every updateMonthBoxUI call: 1 when currentTask is set, 4 when it is null.
     */
    private int viewState = -1;
    /**
     * Replaced by processing_task on each queue update; its level_task_id is stamped onto progress
     * events and passed to the description dialog.
     */
    private MonthTaskEntity currentTask;

    PkSocketManager provider;
    PkSocketClient monthTaskHelper;
    String monthBoxImageUrl;
    /**
     * Starts false; becomes true only on a queue update with from == 2 for a white-listed user,
     * and false whenever the result flags the user as not white-listed.
     */
    boolean showMonthBox;
    MonthTaskProtocol protocol;

    /**
     * Without a provider no listener is registered, so no pushes ever reach dispatchCommand.
     */
    public HostMonthTaskDelegate(BaseActivity activity, PkSocketManager provider) {
        super(activity);
        this.provider = provider;
        protocol = new MonthTaskProtocol(activity);
        if (this.provider != null) {
            this.provider.addListener(new HostMonthTaskListener(this));
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        // 8207 hides the entrance for good; 8241 hides it only in landscape without touching the
        // flags; 8240 redraws in landscape, which restores visibility from the flags.
        switch (event.getEventCode()) {
            case 8207:
                freeGiftHidden = true;
                updateMonthBoxUI();
                break;
            case 8241:
                if (isLandscape()) {
                    if (freeGiftLayout != null) freeGiftLayout.setVisibility(View.GONE);
                }
                break;
            case 8240:
                if (isLandscape()) {
                    updateMonthBoxUI();
                }
                break;
        }
    }

    protected void dispatchCommand(JSONObject json) {
        if (json == null) {
            return;
        }
        String cmd = json.optString("cmd");
        json.optInt("rst");
        if ("onHostTaskProcess".equals(cmd)) { // push进度
            Logger.info("HostMonthTaskDelegate", "进度: " + json.toString(), null);
            OnMonthTaskProgress progress = OnMonthTaskProgress.fromJson(json);

            if (progress != null) {
                currentProgress = progress.current;
                targetProgress = progress.target;
                // Progress events carry the id of the running task, or -1 when there is none or
                // its id is not positive.
                progress.level_task_id = currentTask != null && currentTask.level_task_id > 0 ? currentTask.level_task_id : -1;
                Logger.warn("ooo updateProgressUI: mCurrent: " + currentProgress + " mTarget: " + targetProgress);
                // Skipping the update when target is 0 avoids division by zero. Integer division
                // truncates: current 50 and target 120 give 5000 / 120 = 41, shown as "41%".
                if (monthBoxProgress != null && monthBoxProgressText != null && targetProgress != 0) {
                    int percent = (int) (currentProgress * 100 / targetProgress);
                    String percentText = ((currentProgress * 100) / targetProgress) + "%";
                    monthBoxProgress.setProgress(percent);
                    monthBoxProgressText.setText(percentText);
                }

                postProgress(progress);
            }
        } else if ("notifyCompletedLevelTask".equals(cmd)) {  //任务完成push通知
            GetMonthTaskDataResult result = GetMonthTaskDataResult.fromJson(json);
            Logger.warn("ooo notifyCompletedLevelTask: " + result);
            if (result != null) {
                // Passing from = 2 lets the entrance become visible unless the result marks the
                // user as not white-listed.
                updateQueueData(result, 2);
            }
            // After the queue update, a null currentTask means no next task; both branches post a
            // progress event whose fields are -2 markers. The Next branch differs only in carrying
            // the new task's level id.
            if (currentTask == null) {
                OnMonthTaskProgress progress = new OnMonthTaskProgress();
                progress.current = -2;
                progress.target = -2;
                progress.host_id = -2;
                progress.level_task_id = -2;
                progress.server_now_time = -2;
                postProgress(progress);
                Logger.warn("ooo 完成通知(Finish): " + currentTask);
                return;
            } else {
                OnMonthTaskProgress progress = new OnMonthTaskProgress();
                progress.current = -2;
                progress.target = -2;
                progress.host_id = -2;
                progress.level_task_id = currentTask != null && currentTask.level_task_id > 0 ? currentTask.level_task_id : -2;
                progress.server_now_time = -2;
                postProgress(progress);
                Logger.warn("ooo 完成通知(Next): " + currentTask);
            }
        } else if ("notifyLevelTaskLuckyUsers".equals(cmd)) {
            // 中奖用户, type（1:coin，2:exp）
            try {
                Logger.warn("ooo 公屏中奖: " + json);
                // type 1 gets the coins label and type 2 the exp label; any other type keeps the
                // parsed gift_name. The entity is rebuilt as a JSONObject via Gson and posted as
                // event 49153, and any failure is only printed.
                OnMonthBoxWinEntity onMonthBoxWinEntity = OnMonthBoxWinEntity.fromJson(json);
                if (onMonthBoxWinEntity != null) {
                    onMonthBoxWinEntity.cmd = "notifyLevelTaskLuckyUsers";
                    if (onMonthBoxWinEntity.type == 1) {
                        onMonthBoxWinEntity.gift_name = getString4(R.string.cmm_coins);
                    } else if (onMonthBoxWinEntity.type == 2) {
                        onMonthBoxWinEntity.gift_name = getString4(R.string.cmm_exp);
                    }
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(onMonthBoxWinEntity);
                    JSONObject data = new JSONObject(jsonString);
                    EventBus.getDefault().post(new EventWrapper<>(49153, data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when rst is 0, a socket client has been obtained and a user id is set; the reply
     * is handled by HostMonthTaskDataCallback.
     */
    protected void onRoomEntered(JSONObject json) {
        int rst = json.optInt("rst");
        if (rst == 0) {
            Logger.info("HostMonthTaskDelegate", "enter room success", null);
            if (monthTaskHelper == null || UserSession.getUserId() == 0) {
                return;
            }
            monthTaskHelper.sendLevelTaskInfo(UserSession.getUserId(), new HostMonthTaskDataCallback(this));
        }
    }

    /**
     * Takes the provider's socket client once; later calls keep the first client.
     */
    void initMonthTaskHelper() {
        if (monthTaskHelper == null) {
            if (provider != null) {
                monthTaskHelper = provider.getSocketClient();
            }
        }
    }

    /**
     * The from value is handed to the callback unchanged; bindView makes the same request with 0.
     */
    void requestMonthTaskConfig(int from) {
        protocol.requestTaskConfig(UserSession.getUserId(), new MonthTaskConfigCallback(this, from));
    }

    final void updateMonthBoxUI() {
        // Returning early while the activity is inactive or views are unbound keeps the unguarded
        // view calls in the switch below from running on null fields.
        if (!isActivityActive()) {
            return;
        }
        if (freeGiftLayout == null) {
            return;
        }

        // 1: 有进行中的任务, 4: 没有任务
        if (this.currentTask != null) {
            viewState = 1;
        } else {
            viewState = 4;
        }

        if (showMonthBox) {
            freeGiftLayout.setVisibility(View.VISIBLE);
        } else {
            freeGiftLayout.setVisibility(View.GONE);
        }
        // Checked after showMonthBox so the hidden flag always wins.
        if (freeGiftHidden) {
            freeGiftLayout.setVisibility(View.GONE);
        }

        // An empty URL uses the built-in entrance drawable, which also serves as the placeholder
        // while a remote image loads.
        if (!TextUtils.isEmpty(monthBoxImageUrl)) {
            if (monthBoxImg != null)
                AppInitHelper.getImageLoader().loadImage(getActivity(), monthBoxImageUrl, monthBoxImg, R.drawable.nn_icon_month_task_entrance);
        } else {
            if (monthBoxImg != null) monthBoxImg.setImageResource(R.drawable.nn_icon_month_task_entrance);
        }
        switch (viewState) {
            case 1:
                //更新其他的UI
                if (targetProgress == 0) {
                    targetProgress = -1;
                }
                int progress = (int) (currentProgress * 100 / targetProgress);
                String progressText = ((currentProgress * 100) / targetProgress) + "%";
                if (currentProgress == -1 || targetProgress == -1) {
                    progress = 0;
                    progressText = "0%";
                }
                monthBoxProgress.setProgress(progress);
                monthBoxProgressText.setText(progressText);

                // A running task shows the progress bar, its text and the texture, and hides the
                // end and countdown views.
                monthBoxEnd.setVisibility(View.GONE);
                monthBoxEndText.setVisibility(View.GONE);
                monthBoxCountDownProgress.setVisibility(View.GONE);
                monthBoxCountDownText.setVisibility(View.GONE);
                monthBoxProgress.setVisibility(View.VISIBLE);
                monthBoxProgressText.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);

                break;
            case 4:
                //更新其他的UI
                if (targetProgress == 0) {
                    targetProgress = -1;
                }
                int progress1 = (int) (currentProgress * 100 / targetProgress);
                String progressText1 = ((currentProgress * 100) / targetProgress) + "%";
                if (currentProgress == -1 || targetProgress == -1) {
                    progress1 = 0;
                    progressText1 = "0%";
                }
                monthBoxProgress.setProgress(progress1);
                monthBoxProgressText.setText(progressText1);

                monthBoxEnd.setVisibility(View.GONE);
                monthBoxEndText.setVisibility(View.GONE);
                monthBoxCountDownProgress.setVisibility(View.GONE);
                monthBoxCountDownText.setVisibility(View.GONE);
                // With no task, the progress values are still written to the views, but every
                // progress-related view is hidden.
                monthBoxProgress.setVisibility(View.GONE);
                monthBoxProgressText.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        // A tap on the entrance is handled by HostMonthTaskClickListener; the config request below
        // passes from = 0.
        freeGiftLayout.setOnClickListener(new HostMonthTaskClickListener(this));

        protocol.requestTaskConfig(UserSession.getUserId(), new MonthTaskConfigCallback(this, 0));
    }

    /**
     * 更新显示状态
     */
    void updateQueueData(GetMonthTaskDataResult result, int from) {
        // result must not be null; a null processing_task makes the next redraw use view state 4.
        currentTask = result.processing_task;
        Logger.warn("ooo updateQueueDataUI: " + result.processing_task);
        if (result.is_not_white_user == 1) {
            showMonthBox = false;
        } else {
            if (from == 2) {
                showMonthBox = true;
            }
        }
        updateMonthBoxUI();
    }

    /**
     * 更新进度信息
     */
    private void postProgress(OnMonthTaskProgress progress) {
        Logger.warn("ooo OnMonthTaskProgress: " + progress);
        // Other components receive each progress snapshot, including the -2 completion markers, as
        // event 28719.
        postEvent(new EventWrapper<>(28719, progress));
    }

    void handleTaskStatus(HostTaskEntity hostTaskEntity) {
        // Status 1 opens the calendar and status 2 opens the description for the current level id,
        // or -1 with no positive id; other statuses do nothing.
        switch (hostTaskEntity.status) {
            case 1:
                MonthTaskCalendarDialog.showNew(getActivity().getSupportFragmentManager());
                break;
            case 2:
                long level_id = -1;
                if (currentTask != null && currentTask.level_task_id > 0) {
                    level_id = currentTask.level_task_id;
                }
                MonthTaskDescDialog.showForLevel(getActivity().getSupportFragmentManager(), level_id);
                break;
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

}
