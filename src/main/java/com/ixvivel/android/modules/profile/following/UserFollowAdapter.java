/*
 * Binds one row per followed user: name cut to 12 characters, a follow button, a live badge with
 * frame animation, intro text, level badge and a 200 by 200 avatar. Each bind records the row's
 * adapter position under the user's id; onFollowed and onUnfollowed use that map to find the row
 * for a follow event, check that the same user is still there, set follow_status and restyle the
 * button if the row is on screen. A follow animates the button's alpha to 1 over 1.5 seconds,
 * after which FollowAnimatorListener hides it.
 */
package com.ixvivel.android.modules.profile.following;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.session.UserSession;
import app.util.CommonUtils;

public class UserFollowAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    private Context context;
    /**
     * Maps user_id to the last adapter position bound for it; only convert fills it and nothing
     * removes entries, so lookups must confirm the id at that position.
     */
    private SparseArray<Integer> positionMap = new SparseArray<>();
    private int currentUserId = 0;

    public UserFollowAdapter(Context context, int layoutId, int currentUserId) {
        super(layoutId);
        this.context = context;
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {

        helper.setText(R.id.user_name_text, CommonUtils.truncate(item.loginname, 12));

        // The button is hidden for users already followed, on the session user's own row, and on
        // every row when the list belongs to the session user.
        if (item.follow_status == 1 || currentUserId == UserSession.getUserId() || item.user_id == UserSession.getUserId()) {
            helper.getView(R.id.btn_follow).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.btn_follow).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_follow).setClickable(true);
            helper.setImageResource(R.id.btn_follow, R.drawable.nn_room_unfollowed);
        }

        AnimationImageView mIvRecommendFollowLiveAnimation = (AnimationImageView) helper.getView(R.id.iv_recommend_follow_live_animaton);

        // Set on every bind in both branches, since a recycled row may have shown a live user
        // before.
        if (item.isLiving()) {
            helper.setVisible(R.id.rl_live, true);
            mIvRecommendFollowLiveAnimation.startFrames();
        } else {
            helper.setVisible(R.id.rl_live, false);
            mIvRecommendFollowLiveAnimation.stopFrames();
        }
        helper.setText(R.id.tv_user_desc, item.anchor_intro);

        //等级
        ImageView levelImage = (ImageView) helper.getView(R.id.user_level_img);
        levelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(context, item.level));

        ImageView headImg = (ImageView) helper.getView(R.id.user_head_img);

        String imageUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
        // context is cast to Activity, so this adapter needs an Activity context;
        // UserFollowActivity passes itself.
        AppInitHelper.getImageLoader().loadImage((Activity) context, imageUrl, headImg, R.drawable.nn_icon_me_userhead_default);
        positionMap.put(item.user_id, helper.getAdapterPosition());
        helper.addOnClickListener(R.id.btn_follow);
    }


    public void onUnfollowed(FollowEntity entity) {
        if (entity != null) {
            Integer position = positionMap.get(entity._targetUserId);
            // Ignored unless the position is in range and still holds the target user, as
            // positions go stale when the data changes.
            if (position != null && position >= 0 && position < getData().size()
                    && getData().get(position).user_id == entity._targetUserId) {
                getData().get(position).follow_status = 0;
                // getViewByPosition gives null for rows off screen; the data change alone then
                // shows on the next bind.
                ImageButton followView = (ImageButton) getViewByPosition(position, R.id.btn_follow);
                if (followView != null) {
                    followView.setVisibility(View.VISIBLE);
                    followView.setImageResource(R.drawable.nn_room_unfollowed);
                }
            }
        }
    }

    public void onFollowed(FollowEntity entity) {
        if (entity != null) {
            Integer position = positionMap.get(entity._targetUserId);
            if (position != null && position >= 0 && position < mData.size()
                    && getData().get(position).user_id == entity._targetUserId) {
                getData().get(position).follow_status = 1;
                ImageButton followView = (ImageButton) getViewByPosition(position, R.id.btn_follow);
                if (followView != null) {
                    // Alpha goes to 1 over 1500 ms with the followed image; if the button is
                    // already opaque, the image simply stays for 1.5 seconds before the listener
                    // sets it to GONE.
                    ViewPropertyAnimatorCompat translate = ViewCompat.animate(followView);
                    translate.alpha(1.0F);
                    translate.setDuration(1500L);

                    followView.setImageResource(R.drawable.nn_profile_fans_followed);

                    translate.setListener(new FollowAnimatorListener(this, translate));
                    translate.start();
                }
            }
        }
    }
}
