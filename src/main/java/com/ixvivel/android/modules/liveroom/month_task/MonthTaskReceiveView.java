/*
 * Draws the month task reward claim panel inside a CoordinatorLayout without using a dialog
 * window. show inflates a fresh layout, fills the horizontal reward list and countdown, and plays
 * an entry animation; updateCountDown can then be called again to refresh the time and enable the
 * claim button at zero; dismiss plays an exit animation, hides the view and notifies the dismiss
 * listener. The delegate and entity fields are package-visible so ReceiveOkClickListener can read
 * them when the claim button is pressed.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskEntity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

import app.util.common.AppUtils;
import app.log.Logger;

import java.util.List;

public class MonthTaskReceiveView {
    private final Context context;
    private final CoordinatorLayout container;

    /**
     * Set through setDelegate; while null, pressing the claim button only dismisses the panel.
     */
    MonthTaskDelegate delegate;

    private View receiveView;
    private View animView;
    private View okButton;
    private TextView countDownText;
    private TextView tipText;
    private View closeButton;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * True while the exit animation runs, so repeated dismiss calls do not restart it.
     */
    private boolean dismissing;
    private RecyclerView giftList;
    MonthTaskEntity entity;

    public MonthTaskReceiveView(Context context, View container) {
        this.context = context;
        // The container passed in must be a CoordinatorLayout, or this cast throws
        // ClassCastException.
        this.container = (CoordinatorLayout) container;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dismissListener = l;
    }

    public boolean isShowing() {
        // isShown also requires every ancestor to be visible, so a panel hidden after dismiss, or
        // one in a detached container, counts as not showing.
        return receiveView != null && receiveView.isShown();
    }


    public void setDelegate(MonthTaskDelegate delegate) {
        this.delegate = delegate;
    }

    public void show(long countDownMillisecond, MonthTaskEntity entity) {
        if (this.container == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (isShowing()) {
            return;
        }
        // A panel left hidden by an earlier dismiss is removed from its parent before a new one is
        // inflated, so views do not pile up in the container.
        if (receiveView != null) {
            ((ViewGroup)receiveView.getParent()).removeView(receiveView);
        }
        receiveView = LayoutInflater.from(context).inflate(R.layout.nn_liveroom_month_task_receive_layout, null);
        container.addView(receiveView);

        receiveView.setVisibility(View.VISIBLE);
        this.entity = entity;

        animView = receiveView.findViewById(R.id.v_dialog_anim);
        okButton = receiveView.findViewById(R.id.ok_btn);
        giftList = receiveView.findViewById(R.id.giftRecyclerView);
        countDownText = receiveView.findViewById(R.id.tv_task_time);
        tipText = receiveView.findViewById(R.id.tv_receive_tip);
        closeButton = receiveView.findViewById(R.id.iv_close_window);
        closeButton.setOnClickListener(new ReceiveCloseClickListener(MonthTaskReceiveView.this));
        if (NightModeManager.getInstance().isNightMode()) {
            okButton.setAlpha(0.9f);
        } else {
            okButton.setAlpha(1.0f);
        }
        MonthTaskRewardAdapter adapter = new MonthTaskRewardAdapter(MonthTaskReceiveView.this, R.layout.nn_include_month_task_image_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftList.setLayoutManager(layoutManager);
        giftList.setAdapter(adapter);
        List<MonthTaskEntity.UserReward> reward = entity.user_reward;
        // With no rewards the adapter keeps its empty list and the row stays empty.
        if (reward != null && reward.size() > 0) {
            adapter.setNewData(entity.user_reward);
        }

        // Called once here so the button state and tip match the given time before the panel
        // animates in.
        updateCountDown(countDownMillisecond);
        okButton.setOnClickListener(new ReceiveOkClickListener(MonthTaskReceiveView.this));

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.nn_dialog_duang_in);
        animView.startAnimation(anim);
    }

    public void dismiss() {
        // Nothing happens if the panel is not visible, an exit is already running, or show never
        // ran.
        if (!isShowing() || dismissing || animView == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.nn_dialog_duang_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (receiveView != null) {
                    receiveView.setVisibility(View.GONE);
                    if (dismissListener != null) {
                        // The listener gets null in place of a DialogInterface, since no dialog is
                        // involved.
                        dismissListener.onDismiss(null);
                    }
                    dismissing = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dismissing = true;
        animView.startAnimation(anim);
    }

    public void updateCountDown(long countDownMillisecond) {
        // Negative values leave the text unchanged but still fall to the waiting branch below,
        // which disables the button.
        if (countDownMillisecond >= 0 && countDownText != null) {
            String countDown = PlaybackUtils.formatDurationShort(countDownMillisecond);
            countDownText.setText(countDown);
        }

        // Only exactly 0 enables claiming; 1500 ms, for example, shows the time from
        // formatDurationShort, keeps the button disabled and shows the waiting tip.
        if (countDownMillisecond == 0) {
            Logger.debug("ooo updateCountDownTime：可以领取了");
            if (okButton != null) {
                okButton.setEnabled(true);
            }
            if (tipText != null) {
                AppUtils.setTextResource(context, R.string.liveroom_month_task_receive_title_finish, tipText);
            }
        } else {
            Logger.debug(AppUtils.concatLong("ooo updateCountDownTime：还需等待一段时间 ", countDownMillisecond));
            if (okButton != null) {
                okButton.setEnabled(false);
            }
            if (tipText != null) {
                AppUtils.setTextResource(context, R.string.liveroom_month_task_receive_title, tipText);
            }
        }
    }

}
