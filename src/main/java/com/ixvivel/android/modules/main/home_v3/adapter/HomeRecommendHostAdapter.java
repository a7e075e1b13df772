/*
 * Binds UserEntity items to a row in the recommended-host list. Each row shows the avatar, the
 * name, a live animation that runs only while the host is live, and a certification badge shown
 * only when a logo URL is present. Every bound row is tagged for recommend statistics with its
 * adapter position plus the tag and source from setStatsParams. Those should therefore be set
 * before rows bind.
 */
package com.ixvivel.android.modules.main.home_v3.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.ArrayList;

public class HomeRecommendHostAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    /**
     * Rows bound before setStatsParams is called are tagged with these empty strings.
     */
    private String statsTag = "";
    private String statsSource = "";

    public HomeRecommendHostAdapter() {
        // Starts with an empty list; data is supplied later through the base adapter.
        super(R.layout.nn_recommend_follow_list_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(item.avatar)
                , (ImageView) helper.getView(R.id.iv_recommend_follow_anchor_head),
                R.drawable.nn_icon_me_userhead_default);
        helper.setText(R.id.tv_recommend_follow_anchor_name, item.loginname);
        // The position is read at bind time, so a row that moves keeps its old position tag until
        // it is bound again.
        RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "2", "", item,
                String.valueOf(helper.getAdapterPosition()), statsTag, statsSource);
        AnimationImageView animationImageView = (AnimationImageView) helper.getView(
                R.id.aiv_recommend_follow_live_animaton);
        // Both branches set visibility and frame state because holders are recycled. Without
        // stopFrames, a holder reused for a host who is not live would keep animating.
        if (item.isLiving()) {
            animationImageView.setVisibility(View.VISIBLE);
            animationImageView.startFrames();
        } else {
            animationImageView.setVisibility(View.GONE);
            animationImageView.stopFrames();
        }
        ImageView authIcon = helper.getView(R.id.iv_authentication_icon);
        // 后台给空，默认按照金色处理
        if (TextUtils.isEmpty(item.certification_color)) {
            // The default is written into the item itself, so it stays on the entity after the
            // first bind.
            item.certification_color = "#FFF7AD19";
        }
        if (!TextUtils.isEmpty(item.certification_logo)) {
            authIcon.setVisibility(View.VISIBLE);
            // Badge loaded through UserInfoImageHelper with a height argument of 9.
            UserInfoImageHelper.loadBadgeImageWithHeight(
                    DispatcherUrls.resolveFileUrl(item.certification_logo),
                    authIcon,
                    9);
        } else {
            authIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tag and source for rows bound after this call; rows already on screen keep their
     * old values until they rebind.
     */
    public void setStatsParams(String tag, String source) {
        this.statsTag = tag;
        this.statsSource = source;
    }
}
