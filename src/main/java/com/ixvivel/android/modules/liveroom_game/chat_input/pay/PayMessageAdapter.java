/*
 * Binds each paid sticky message to a list row. The row shows the coin amount, a progress bar
 * styled by charge level and filled by the share of sticky time left, and the sender's avatar.
 * Horizontal padding depends on the row's position unless edgePaddingEnabled is set. Progress is
 * computed from ServerClock cloud time at bind time, so rows only advance when they are bound
 * again.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.ServerClock;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.PayMessageListEntity;

import app.util.CommonUtils;

import java.util.List;

public class PayMessageAdapter extends BaseQuickAdapter<PayMessageListEntity.PayMessageItem, BaseViewHolder> {
    /**
     * Inverted sense: when false, applyEdgePadding sets position-based padding; when true, the
     * layout's own padding is kept.
     */
    boolean edgePaddingEnabled = false;

    public PayMessageAdapter(int layoutResId, List<PayMessageListEntity.PayMessageItem> data, boolean edgePaddingEnabled) {
        super(layoutResId, data);
        this.edgePaddingEnabled = edgePaddingEnabled;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMessageListEntity.PayMessageItem item) {
        applyEdgePadding(helper);

        // The coin count is converted to text and passed through CommonUtils.truncate with a limit
        // of 5.
        helper.setText(R.id.tv_time, CommonUtils.truncate(String.valueOf(item.coins), 5));
        ProgressBar view = helper.getView(R.id.pb_pay_msg);

        Drawable drawable;

        // Charge levels 1 to 8 each pick their own progress drawable; zero, negative or higher
        // levels all use the undefined-level drawable.
        if (item.charges_level == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_1);
        } else if (item.charges_level == 2) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_2);
        } else if (item.charges_level == 3) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_3);
        } else if (item.charges_level == 4) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_4);
        } else if (item.charges_level == 5) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_5);
        } else if (item.charges_level == 6) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_6);
        } else if (item.charges_level == 7) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_7);
        } else if (item.charges_level == 8) {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_8);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.nn_pay_message_progressbar_level_undefine);
        }

        view.setProgressDrawable(drawable);

        long now = ServerClock.getCloudTime();
        long end = item.send_time + item.sticky_time * 1000L;
        if (now >= end) {
            view.setProgress(0);
        } else {
            // The fraction of sticky time still left, scaled to 0..100. With sticky_time 30 (30000
            // ms) and 15000 ms left, rate is 0.5 and progress is 50.
            float rate = (end - now) * 1f / (item.sticky_time * 1000L);
            int p = (int) (100 * rate);
            view.setProgress(p);
        }

        ImageView imageView = helper.getView(R.id.iv_user_avatar);

        // The avatar URL is requested at 200 by 200, with the default user head shown as
        // placeholder.
        String uri = DispatcherUrls.appendImageSize(item.user_img, 200, 200);

        ImageLoader.getImageLoader().loadImage(uri, imageView, R.drawable.nn_icon_me_userhead_default);
    }

    private void applyEdgePadding(BaseViewHolder helper){
        if(!edgePaddingEnabled){
            // Position 0 gets 8dp on the left and 4dp on the right, the last row gets 4dp and 8dp,
            // and the others get 4dp on both sides. A single row counts as the first row.
            int pos = helper.getLayoutPosition();
            RelativeLayout views = helper.getView(R.id.rl_container);
            if (pos == 0) {
                views.setPadding(ScreenUtils.dpToPx(mContext, 8.0F), 0,
                        ScreenUtils.dpToPx(mContext, 4.0F), 0);
            } else if (pos == getData().size() - 1) {
                views.setPadding(ScreenUtils.dpToPx(mContext, 4.0F), 0,
                        ScreenUtils.dpToPx(mContext, 8.0F), 0);
            } else {
                views.setPadding(ScreenUtils.dpToPx(mContext, 4.0F), 0,
                        ScreenUtils.dpToPx(mContext, 4.0F), 0);
            }
        }
    }
}
