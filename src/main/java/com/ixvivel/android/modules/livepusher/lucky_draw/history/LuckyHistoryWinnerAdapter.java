/*
 * Binds one winner of a history entry: name, avatar, optional coin reward and a highlight for the
 * signed-in user. LuckyHistoryAdapter sets highlightSelf and coinsPerWinner after constructing it
 * and before attaching it, so every bound row uses those values.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LuckyDrawHistoryEntity;

import app.session.UserSession;
import app.util.CommonUtils;

import theme.support.content.res.ColorResolver;

import java.util.List;

public class LuckyHistoryWinnerAdapter extends BaseQuickAdapter<LuckyDrawHistoryEntity.Winners, BaseViewHolder> {
    private boolean highlightSelf = false;
    private int coinsPerWinner = 0;

    public LuckyHistoryWinnerAdapter(int layoutResId, List<LuckyDrawHistoryEntity.Winners> data) {
        super(layoutResId, data);
    }

    public void setHighlightSelf(boolean highlightSelf) {
        this.highlightSelf = highlightSelf;
    }

    public void setCoinsPerWinner(int coinsPerWinner) {
        this.coinsPerWinner = coinsPerWinner;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LuckyDrawHistoryEntity.Winners winners) {
        baseViewHolder.setText(R.id.user_name_text, CommonUtils.truncate(winners.loginname, 12));
        String newAvatar = DispatcherUrls.appendImageSize(winners.avatar, 200, 200);

        // mContext is cast to Activity, so this adapter must be bound inside an Activity or
        // binding throws ClassCastException.
        AppInitHelper.getImageLoader().loadImage((Activity) mContext, newAvatar, (ImageView) baseViewHolder.getView(R.id.user_head_img), R.drawable.nn_icon_me_userhead_default);
        // A positive amount shows the gold icon and text such as "x 50" for 50; zero or less hides
        // only the icon.
        if(coinsPerWinner > 0){
            baseViewHolder.setGone(R.id.iv_gold,true);
            baseViewHolder.setText(R.id.tv_winner_gold,"x "+ coinsPerWinner);
        }else{
            baseViewHolder.setGone(R.id.iv_gold,false);
        }

        LinearLayout layout =  baseViewHolder.getView(R.id.ll_container);
        // A row is highlighted, with its tag shown, only when highlighting is on and the winner's
        // user_id equals the session user id; every other row gets the plain background and no
        // tag.
        if(highlightSelf && winners.user_id == UserSession.getUserId()){
            layout.setBackgroundColor(((ColorResolver.resolveColor(mContext,R.color.theme_color_fef6e8_1af2a525))));
            baseViewHolder.setGone(R.id.tv_tag,true);
        }else{
            layout.setBackgroundColor((ColorResolver.resolveColor(mContext,R.color.theme_color_ffffff_2e3033)));
            baseViewHolder.setGone(R.id.tv_tag,false);
        }



    }
}
