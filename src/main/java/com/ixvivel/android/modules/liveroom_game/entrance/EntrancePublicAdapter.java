/*
 * Binds entrance items into a multi-type list. The constructor maps each item type to a layout,
 * and convert fills that layout's views. Lucky draw, vote and quiz share bindCountdown. The month
 * task shows a box image, a count, a countdown and one of three progress states; the treasure box
 * shows progress toward its coin target. Chat activities load images and check-in sets an icon.
 * Countdown timers are kept in their TextView's tag, so when a row is reused its previous timer is
 * cancelled before a new one starts.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskUiEvent;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

import java.util.List;

public class EntrancePublicAdapter extends BaseMultiItemQuickAdapter<EntranceItem, BaseViewHolder> {
    public EntrancePublicAdapter(List<EntranceItem> data) {
        super(data);

        // These type numbers must match the values EntranceItem.getItemType returns; types 1, 2
        // and 3 share one layout and differ only in the icon set in convert.
        addItemType(1, R.layout.nn_room_entrance_public_item);
        addItemType(2, R.layout.nn_room_entrance_public_item);
        addItemType(3, R.layout.nn_room_entrance_public_item);
        addItemType(5, R.layout.nn_room_entrance_public_treasurebox_item);
        addItemType(4, R.layout.nn_room_entrance_public_month_task_item);
        addItemType(7, R.layout.nn_room_entrance_public_default_activity);
        addItemType(6, R.layout.nn_room_entrance_public_point_activity);
        addItemType(8, R.layout.nn_room_entrance_public_check_in_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntranceItem item) {
        if (item == null) return;

        switch (item.getItemType()) {
            // lucky draw
            case 1: {
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_luckydraw_timer_icon);
                // The close button is registered as a child click so the adapter's item-child
                // click listener receives it.
                helper.addOnClickListener(R.id.iv_close);
                bindCountdown(helper, item);
                break;
            }

            // vote
            case 2: {
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_vote_countdown_bg);
                helper.addOnClickListener(R.id.iv_close);
                bindCountdown(helper, item);
                break;
            }

            // quiz
            case 3: {
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_guess_countdown_bg);
                helper.addOnClickListener(R.id.iv_close);
                bindCountdown(helper, item);
                break;
            }

            // month task
            case 4: {
                // Without an event the row is left as its previous binding set it.
                if (item.monthTaskEvent == null) {
                    return;
                }
                helper.addOnClickListener(R.id.iv_close);

                MonthTaskUiEvent event = item.monthTaskEvent;

                ImageView monthBox = helper.getView(R.id.month_box_img);
                TextView monthCount = helper.getView(R.id.month_count_tv);
                if (!TextUtils.isEmpty(event.boxUrl)) {
                    // The entrance icon is the loader's placeholder and the fallback when there is
                    // no URL.
                    AppInitHelper.getImageLoader().loadImage(event.boxUrl, monthBox, R.drawable.nn_icon_month_task_entrance);
                } else {
                    monthBox.setImageResource(R.drawable.nn_icon_month_task_entrance);
                }
                // INVISIBLE rather than GONE keeps the count's space in the layout when there are
                // no boxes.
                if (event.boxCount > 0) {
                    monthCount.setText(String.valueOf(event.boxCount));
                    monthCount.setVisibility(View.VISIBLE);
                } else {
                    monthCount.setVisibility(View.INVISIBLE);
                }

                ProgressBar treasureProgress = helper.getView(R.id.month_box_progress);
                TextView treasureProgressText = helper.getView(R.id.month_box_progress_text);

                ProgressBar countdownProgress = helper.getView(R.id.month_box_count_down_progress);
                TextView countdownText = helper.getView(R.id.month_box_count_down_text);

                ProgressBar openProgress = helper.getView(R.id.month_box_end);
                TextView openText = helper.getView(R.id.month_box_end_text);

                // Rows are reused, so the timer started by a previous binding must be cancelled or
                // it would keep writing into this view.
                if (countdownText.getTag() != null) {
                    EntranceCountDownTimer timer = (EntranceCountDownTimer) countdownText.getTag();
                    timer.cancel();
                }
                // Once the server time has passed endTime the text is cleared and no timer is
                // started.
                if (GuestInfoManager.getCloudTime() > event.endTime) {
                    countdownText.setText("");
                } else {
                    EntranceCountDownTimer timer = new EntranceCountDownTimer(GuestInfoManager.getCloudTime(), event.endTime, countdownText);
                    timer.start();
                    countdownText.setTag(timer);
                }

                // State 1 shows the in-progress bar, 2 the countdown and 3 the open prompt. Each
                // state makes one bar and text pair visible and hides the other two. Any other
                // value leaves visibility as it was.
                switch (event.mMonthTaskState) {
                    // counting down
                    case 2:
                        countdownProgress.setProgress(100);
                        openProgress.setVisibility(View.GONE);
                        openText.setVisibility(View.GONE);
                        countdownProgress.setVisibility(View.VISIBLE);
                        countdownText.setVisibility(View.VISIBLE);
                        treasureProgress.setVisibility(View.GONE);
                        treasureProgressText.setVisibility(View.GONE);
                        break;
                    // in progress
                    case 1:
                        treasureProgress.setProgress(100);
                        treasureProgressText.setText(mContext.getResources().getString(R.string.cmm_process));
                        openProgress.setVisibility(View.GONE);
                        openText.setVisibility(View.GONE);
                        countdownProgress.setVisibility(View.GONE);
                        countdownText.setVisibility(View.GONE);
                        treasureProgress.setVisibility(View.VISIBLE);
                        treasureProgressText.setVisibility(View.VISIBLE);
                        break;
                    // ready to open
                    case 3:
                        openProgress.setProgress(100);
                        openProgress.setVisibility(View.VISIBLE);
                        openText.setVisibility(View.VISIBLE);
                        countdownProgress.setVisibility(View.GONE);
                        countdownText.setVisibility(View.GONE);
                        treasureProgress.setVisibility(View.GONE);
                        treasureProgressText.setVisibility(View.GONE);
                        openText.setText(mContext.getResources().getString(R.string.cmm_open));
                        break;
                }
                break;
            }

            // treasure box
            case 5: {
                TreasureBoxEntity entity = item.treasureBox;
                if (entity == null) {
                    return;
                }
                helper.addOnClickListener(R.id.iv_close);

                ImageView treasureBox = helper.getView(R.id.treasure_box_img);
                if (!TextUtils.isEmpty(entity.pic)) {
                    AppInitHelper.getImageLoader().loadImage(entity.pic, treasureBox, R.drawable.nn_treasure_box_unknown_icon_small);
                } else {
                    treasureBox.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
                }

                ProgressBar treasureProgress = helper.getView(R.id.treasure_box_progress);
                TextView treasureCount = helper.getView(R.id.treasure_count_tv);
                // A positive queueSize shows the open prompt, a full bar and the queued count
                // instead of coin progress.
                if (entity.queueSize > 0) {
                    helper.setText(R.id.treasure_box_progress_text, mContext.getResources().getString(R.string.cmm_open));
                    treasureProgress.setProgress(100);
                    treasureCount.setVisibility(View.VISIBLE);
                    treasureCount.setText(entity.queueSize + "");
                } else {
                    // The zero check avoids dividing by zero. Integer division truncates: 30 of
                    // 120 coins gives 25%, and 119 of 120 gives 99%.
                    if (entity.coinsTarget > 0) {
                        treasureProgress.setProgress(entity.coinsCollected * 100 / entity.coinsTarget);
                        helper.setText(R.id.treasure_box_progress_text, entity.coinsCollected * 100 / entity.coinsTarget + "%");
                    } else {
                        treasureProgress.setProgress(0);
                        helper.setText(R.id.treasure_box_progress_text, "0%");
                    }
                    treasureCount.setVisibility(View.INVISIBLE);
                }
                break;
            }

            // default chat activity
            case 7: {
                ChatActivityEntity chatActivityEntity = item.roomImActivity;
                if (chatActivityEntity == null || chatActivityEntity.defaultContent == null) {
                    return;
                }
                helper.addOnClickListener(R.id.iv_close);

                // The URL is resolved through DispatcherUrls before loading; 0 is passed as the
                // placeholder resource.
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(item.roomImActivity.defaultContent.picUrl), (ImageView) helper.getView(R.id.iv_common_activity), 0);

                break;
            }

            // point chat activity
            case 6: {
                ChatActivityEntity chatActivityEntity = item.roomImActivity;
                if (chatActivityEntity == null || chatActivityEntity.pointContent == null) {
                    return;
                }
                helper.addOnClickListener(R.id.iv_close);

                ChatActivityEntity.PointContent pointContent = item.roomImActivity.pointContent;

                TextView tvTitle = helper.getView(R.id.tv_point_activity_title);

                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(pointContent.picUrl), (ImageView) helper.getView(R.id.iv_point_bg), 0);

                if (TextUtils.isEmpty(pointContent.title)) {
                    tvTitle.setText("");
                } else {
                    tvTitle.setText(pointContent.title);
                }

                int number = pointContent.number;
                // Counts above 99 are capped in the text: 150 shows "99+", while 99 shows "99".
                if (number > 99) {
                    helper.setText(R.id.tv_point_activity_number, "99+");
                } else {
                    helper.setText(R.id.tv_point_activity_number, String.valueOf(number));
                }

                break;
            }

            // check-in
            case 8: {
                helper.setImageResource(R.id.iv_icon, R.drawable.nn_check_in_entrance_icon);
                helper.addOnClickListener(R.id.iv_close);
                break;
            }
        }
    }

    /**
     * Shows the ended text when the item's finished flag is set or the server time is past
     * endTime. Otherwise it starts a countdown to endTime and stores the timer in the view's tag.
     * Example: server time 5000 and endTime 4000 show the ended text and start no timer.
     */
    private void bindCountdown(BaseViewHolder helper, EntranceItem item) {
        TextView countdownText = (TextView) helper.getView(R.id.countdown_text);
        // The timer left from a previous binding of this recycled view is stopped before the new
        // state is applied.
        if (countdownText.getTag() != null) {
            EntranceCountDownTimer timer = (EntranceCountDownTimer) countdownText.getTag();
            timer.cancel();
        }
        if (item.visible) {
            countdownText.setText(mContext.getResources().getString(R.string.luckydraw_end));
        } else {
            if (GuestInfoManager.getCloudTime() > item.endTime) {
                countdownText.setText(mContext.getResources().getString(R.string.luckydraw_end));
            } else {
                EntranceCountDownTimer timer = new EntranceCountDownTimer(GuestInfoManager.getCloudTime(), item.endTime, countdownText);
                timer.start();
                countdownText.setTag(timer);
            }
        }
    }
}
