/*
 * Binds the entrance panel's items, each to a layout chosen by its item type. Types 1, 2 and 3
 * share one layout with an icon and a countdown. Type 5 shows treasure box progress, 4 shows month
 * task progress in one of three states with its own countdown, 7 and 6 show activity artwork, and
 * 8 shows a check-in icon. Countdowns are EntranceCountDownTimer objects kept in the countdown
 * view's tag, so rebinding a recycled view cancels the earlier timer before starting another.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskUiEvent;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity.PointContent;

import theme.support.content.res.ColorResolver;
import app.util.common.AppUtils;

import java.util.List;

public class EntranceAdapter extends BaseMultiItemQuickAdapter<EntranceItem, BaseViewHolder> {

    /**
     * Fixed at construction; it selects the night colors for every item's title and card.
     */
    private boolean isNightTheme = false;

    public EntranceAdapter(List<EntranceItem> data, boolean isNightTheme) {
        super(data);
        this.isNightTheme = isNightTheme;
        // Type ids are matched against the value of EntranceItem.getItemType() in convert. Ids 1,
        // 2 and 3 map to the same layout and differ only in the icon set there.
        addItemType(1, R.layout.nn_room_entrance_panel_item);
        addItemType(2, R.layout.nn_room_entrance_panel_item);
        addItemType(3, R.layout.nn_room_entrance_panel_item);
        addItemType(5, R.layout.nn_room_entrance_panel_treasurebox_item);
        addItemType(4, R.layout.nn_room_entrance_panel_month_task_item);
        addItemType(7, R.layout.nn_room_entrance_panel_default_activity);
        addItemType(6, R.layout.nn_room_entrance_panel_point_activity);
        addItemType(8, R.layout.nn_room_entrance_panel_check_in_item);
    }

    /**
     * Shows the luckydraw_end text when the item's visible flag is set or the cloud time is past
     * endTime; otherwise it counts down from the cloud time to endTime.
     */
    private void bindCountDown(BaseViewHolder holder, EntranceItem item) {
        TextView countdown = (TextView) holder.getView(R.id.countdown_text);
        // A recycled view may still carry a running timer from its previous item. Cancelling it
        // stops that timer from writing into this item's text.
        if (countdown.getTag() != null) {
            EntranceCountDownTimer timer = (EntranceCountDownTimer) countdown.getTag();
            timer.cancel();
        }
        if (item.visible) {
            AppUtils.setTextResource(mContext, R.string.luckydraw_end, countdown);
        } else {
            // Uses GuestInfoManager's cloud time, so the end check and the timer's start share one
            // clock.
            if (GuestInfoManager.getCloudTime() > item.endTime) {
                AppUtils.setTextResource(mContext, R.string.luckydraw_end, countdown);
            } else {
                CountDownTimer timer = new EntranceCountDownTimer(GuestInfoManager.getCloudTime(), item.endTime, countdown);
                timer.start();
                // The tag keeps the timer reachable so the next rebind can cancel it.
                countdown.setTag(timer);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EntranceItem item) {
        // A null item leaves the views as they were last bound.
        if (item == null) {
            return;
        }
        TextView title = (TextView) helper.getView(R.id.tv_entrance_name);
        title.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        CardView cardView = (CardView) helper.getView(R.id.cv_entrance);
        if (isNightTheme) {
            // The night theme uses fixed color resources for both title and card. The day branch
            // sets only the title color, through ColorResolver, and leaves the card background as
            // the layout gives it.
            AppUtils.setTextColorResource(mContext, R.color.alpha_85_white, title);
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.night_theme_color_f5f5f5_494C51));
        } else {
            //title color
            title.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_cccccc_30white));
        }

        switch (item.getItemType()) {
            case 1:
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_luckydraw_timer_icon);
                bindCountDown(helper, item);
                break;
            case 2:
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_vote_countdown_bg);
                bindCountDown(helper, item);
                break;
            case 3:
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_guess_countdown_bg);
                bindCountDown(helper, item);
                break;
            case 5:
                TreasureBoxEntity treasureBox = item.treasureBox;
                // A missing treasure box leaves the item's views as they were.
                if (treasureBox != null) {
                    ImageView monthIv = (ImageView) helper.getView(R.id.treasure_box_img);
                    // An empty picture URL falls back to the unknown-box icon without loading
                    // anything.
                    if (!TextUtils.isEmpty(treasureBox.pic)) {
                        AppHelper.getImageLoader().loadImage(treasureBox.pic, monthIv, R.drawable.nn_treasure_box_unknown_icon_small);
                    } else {
                        monthIv.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
                    }
                    ProgressBar treasureBoxProgress = (ProgressBar) helper.getView(R.id.treasure_box_progress);
                    TextView mountCountTv = (TextView) helper.getView(R.id.treasure_count_tv);

                    // A waiting queue takes priority: the box shows the open text, a full bar and
                    // the queue size as a badge.
                    if (treasureBox.queueSize > 0) {
                        AppUtils.setHolderText(mContext, R.string.cmm_open, helper, R.id.treasure_box_progress_text);
                        treasureBoxProgress.setProgress(100);
                        mountCountTv.setVisibility(View.VISIBLE);
                        mountCountTv.setText("" + treasureBox.queueSize);
                    } else {
                        // The percentage uses integer division: 37 coins of a 120 target gives
                        // 3700 / 120 = 30, shown as "30%". A target of zero or less skips the
                        // division and shows 0%.
                        if (treasureBox.coinsTarget > 0) {
                            treasureBoxProgress.setProgress((treasureBox.coinsCollected * 100) / treasureBox.coinsTarget);
                            helper.setText(R.id.treasure_box_progress_text, treasureBox.coinsCollected * 100 / treasureBox.coinsTarget + "%");
                        } else {
                            treasureBoxProgress.setProgress(0);
                            helper.setText(R.id.treasure_box_progress_text, "0%");
                        }
                        // INVISIBLE rather than GONE keeps the badge's space in the layout.
                        mountCountTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case 4:
                MonthTaskUiEvent taskUiEvent = item.monthTaskEvent;
                // Without a month task event the rest of the binding is skipped. Returning here
                // acts like a break, since nothing follows the switch.
                if (taskUiEvent == null) {
                    return;
                }
                ImageView monthIv = (ImageView) helper.getView(R.id.month_box_img);
                TextView mountCountTv = (TextView) helper.getView(R.id.month_count_tv);
                if (!TextUtils.isEmpty(taskUiEvent.boxUrl)) {
                    AppHelper.getImageLoader().loadImage(taskUiEvent.boxUrl, monthIv, R.drawable.nn_icon_month_task_entrance);
                } else {
                    monthIv.setImageResource(R.drawable.nn_icon_month_task_entrance);
                }

                // A count of zero or less hides the badge but keeps its space.
                if (taskUiEvent.boxCount > 0) {
                    mountCountTv.setText(String.valueOf(taskUiEvent.boxCount));
                    mountCountTv.setVisibility(View.VISIBLE);
                } else {
                    mountCountTv.setVisibility(View.INVISIBLE);
                }

                ProgressBar progress = (ProgressBar) helper.getView(R.id.month_box_progress);
                TextView progressText = (TextView) helper.getView(R.id.month_box_progress_text);
                ProgressBar countDownProgress = (ProgressBar) helper.getView(R.id.month_box_count_down_progress);
                TextView countDownText = (TextView) helper.getView(R.id.month_box_count_down_text);
                ProgressBar endProgress = (ProgressBar) helper.getView(R.id.month_box_end);
                TextView endText = (TextView) helper.getView(R.id.month_box_end_text);


                // Uses the same cancel-then-restart handling as bindCountDown, except that an
                // ended task clears the text instead of showing an end message.
                if (countDownText.getTag() != null) {
                    EntranceCountDownTimer timer = (EntranceCountDownTimer) countDownText.getTag();
                    timer.cancel();
                }

                if (GuestInfoManager.getCloudTime() > taskUiEvent.endTime) {
                    countDownText.setText("");
                } else {
                    CountDownTimer timer = new EntranceCountDownTimer(GuestInfoManager.getCloudTime(), taskUiEvent.endTime, countDownText);
                    timer.start();
                    countDownText.setTag(timer);
                }

                // Each known state shows one bar and its text: 1 shows the plain progress bar with
                // the process text, 2 the countdown bar, and 3 the end bar with the open text. Any
                // other value changes no visibility and leaves what the layout or an earlier
                // binding set.
                switch (taskUiEvent.mMonthTaskState) {
                    case 1:
                        progress.setProgress(100);
                        progressText.setText(mContext.getResources().getString(R.string.cmm_process));
                        endProgress.setVisibility(View.GONE);
                        endText.setVisibility(View.GONE);
                        countDownProgress.setVisibility(View.GONE);
                        countDownText.setVisibility(View.GONE);
                        progress.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        countDownProgress.setProgress(100);
                        endProgress.setVisibility(View.GONE);
                        endText.setVisibility(View.GONE);
                        countDownProgress.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        break;
                    case 3:
                        endProgress.setProgress(100);
                        endProgress.setVisibility(View.VISIBLE);
                        endText.setVisibility(View.VISIBLE);
                        countDownProgress.setVisibility(View.GONE);
                        countDownText.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        AppUtils.setTextResource(mContext, R.string.cmm_open, endText);
                        break;
                }
                break;

            case 7:
                // Both the activity and its default content must be present. The picture URL is
                // resolved through DispatcherUrls and loaded with 0 as the placeholder argument.
                if (item.roomImActivity != null && item.roomImActivity.defaultContent != null) {
                    ImageView imageView = (ImageView) helper.getView(R.id.iv_common_activity);
                    AppHelper.getImageLoader()
                            .loadImage(DispatcherUrls.resolveImgUrl(item.roomImActivity.defaultContent.picUrl), imageView, 0);
                }
                break;

            case 6:
                // Needs the activity's point content; otherwise the views keep their previous
                // binding.
                if (item.roomImActivity != null && item.roomImActivity.pointContent != null) {
                    PointContent content = item.roomImActivity.pointContent;
                    TextView textView = (TextView) helper.getView(R.id.tv_point_activity_title);
                    ImageView imageView = (ImageView) helper.getView(R.id.iv_point_bg);

                    AppHelper.getImageLoader()
                            .loadImage(DispatcherUrls.resolveImgUrl(content.picUrl), imageView, 0);
                    if (TextUtils.isEmpty(content.title)) {
                        textView.setText("");
                    } else {
                        textView.setText(content.title);
                    }
                    //score number
                    if (content.number > 99) {
                        // Counts above 99 are capped, so 120 shows "99+" while 99 shows "99".
                        helper.setText(R.id.tv_point_activity_number, "99+");
                    } else {
                        helper.setText(R.id.tv_point_activity_number, String.valueOf(content.number));
                    }
                }
                break;

            case 8:
                // The check-in item sets only its icon here; its title was already set above the
                // switch.
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_check_in_entrance_icon);
                break;
        }
    }
}
