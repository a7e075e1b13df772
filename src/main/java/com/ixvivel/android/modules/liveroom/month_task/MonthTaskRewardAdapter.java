/*
 * Binds each reward of a month task to one item of the receive panel's horizontal list: a
 * background chosen by night mode, the reward amount prefixed by ×, the number of people text, and
 * an icon picked from the reward type. Items arrive untyped and are cast to
 * MonthTaskEntity.UserReward, so the list must hold only that type.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.imageloader.BaseImageLoader;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskEntity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import app.util.common.AppUtils;

class MonthTaskRewardAdapter extends BaseQuickAdapter {
    MonthTaskRewardAdapter(MonthTaskReceiveView receiveView, int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        MonthTaskEntity.UserReward item = (MonthTaskEntity.UserReward)o;
        ImageView imageView = baseViewHolder.getView(R.id.oops_image);
        View itemView = baseViewHolder.getView(R.id.v_item_task_view);
        TextView tvPeople = baseViewHolder.getView(R.id.tv_gift_total_people);
        // The background is chosen on every bind, so a night mode change shows once items rebind.
        if (NightModeManager.getInstance().isNightMode()){
            itemView.setBackgroundResource(R.drawable.nn_month_task_dialog_gift_bg_dark);
        }else{
            itemView.setBackgroundResource(R.drawable.nn_month_task_dialog_gift_bg);
        }
        // A worth of 50 is shown as ×50.
        baseViewHolder.setText(R.id.tv_gift_count, AppUtils.newBuilderString("×").append(item.worth).toString());
        baseViewHolder.setText(R.id.tv_gift_total_people,String.format(mContext.getResources()
                .getString(R.string.month_task_receive_total_people),item.total_people));
        // Types 1 and 2 use fixed local icons and type 3 loads the gift image from gift_url; any
        // other type, or type 3 with an empty URL, leaves whatever image the recycled view last
        // showed.
        if(item.type == 1){
            //钻石
            imageView.setImageResource(R.drawable.nn_month_task_icon_coins);
        }else if(item.type == 2){
            //经验
            imageView.setImageResource(R.drawable.nn_month_task_icon_exp);
        }else if(item.type == 3){
            //礼物
            if(mContext != null && !TextUtils.isEmpty(item.gift_url)){
                BaseImageLoader imageLoader = AppInitHelper.getImageLoader();
                String url = item.gift_url;
                if (url == null) {
                    url = "";
                }
                imageLoader.displayLoadingImage(url, imageView,
                        0);
            }

        }

    }
}
