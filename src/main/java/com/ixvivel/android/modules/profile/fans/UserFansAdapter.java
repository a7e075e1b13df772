/*
 * Renders each fan row and applies follow-state changes to rows already bound. convert fills a row
 * and stores its adapter position under the user id in userPositions. onFollowed and onUnfollowed
 * look that position up, confirm the row still holds the same user, set follow_status and adjust
 * the follow button directly. Following runs a 1.5-second alpha animation, after which
 * FollowAnimatorListener hides the button.
 */
package com.ixvivel.android.modules.profile.fans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

public class UserFansAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    private Context context;
    // user id -> adapter position
    private SparseArray<Integer> userPositions = new SparseArray<>();

    public UserFansAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        helper.setText(R.id.user_name_text, CommonUtils.truncate(item.loginname,12));
        // The follow button is hidden for users already followed and for the logged-in user. Every
        // other row gets a visible, clickable button with the unfollowed icon.
        if (item.follow_status == 1) {
            helper.getView(R.id.btn_follow).setVisibility(View.GONE);
        } else if (item.user_id == UserSession.getUserId()) {
            helper.getView(R.id.btn_follow).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.btn_follow).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_follow).setClickable(true);
            helper.setImageResource(R.id.btn_follow, R.drawable.nn_room_unfollowed);
        }

        AnimationImageView iv_recommend_follow_live_animaton = (AnimationImageView) helper.getView(R.id.iv_recommend_follow_live_animaton);
        // The live badge and its frame animation are switched on or off on every bind, because a
        // recycled row may carry the other state.
        if (item.isLiving()) {
            helper.setVisible(R.id.rl_live, true);
            iv_recommend_follow_live_animaton.startFrames();
        } else {
            helper.setVisible(R.id.rl_live, false);
            iv_recommend_follow_live_animaton.stopFrames();
        }

        helper.setText(R.id.tv_user_desc, item.anchor_intro);

        ImageView userLevelImg = (ImageView) helper.getView(R.id.user_level_img);
        Bitmap userLevelBitmap = LevelBadgeHelper.getCachedLevelBadge(context, item.level);
        userLevelImg.setImageBitmap(userLevelBitmap);

        ImageView imgView = (ImageView) helper.getView(R.id.user_head_img);
        // The avatar is requested at 200 by 200 pixels, and the cast requires the adapter to be
        // built with an Activity context.
        String imgUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
        AppInitHelper.getImageLoader().loadImage((Activity) context, imgUrl, imgView, R.drawable.nn_icon_me_userhead_default);

        // Positions are recorded only when a row is bound, so users never bound have no entry and
        // the follow callbacks ignore them. A stored position can go stale after the list changes,
        // and the user id check in those callbacks catches that.
        userPositions.put(item.user_id, helper.getAdapterPosition());
        // Registers the follow button for the activity's child-click listener.
        helper.addOnClickListener(R.id.btn_follow);
    }

    public void onUnfollowed(FollowEntity entity) {
        if (entity == null) {
            return;
        }
        Integer position = userPositions.get(entity._targetUserId);
        // The cached position must be in range and still hold the same user; otherwise nothing
        // changes.
        if (position == null || position < 0 || position >= getData().size()
                || getData().get(position).user_id != entity._targetUserId) {
            return;
        }
        getData().get(position).follow_status = 0;
        // The data is updated even when the row view is off screen, so a later bind shows the
        // button again.
        ImageButton userFollow = (ImageButton) getViewByPosition(position, R.id.btn_follow);
        if (userFollow == null) {
            return;
        }
        userFollow.setVisibility(View.VISIBLE);
        userFollow.setImageResource(R.drawable.nn_room_unfollowed);
    }

    public void onFollowed(FollowEntity entity) {
        if (entity == null) {
            return;
        }
        Integer position = userPositions.get(entity._targetUserId);
        if (position == null || position < 0 || position >= getData().size()
                || getData().get(position).user_id != entity._targetUserId) {
            return;
        }
        getData().get(position).follow_status = 1;
        ImageButton userFollow = (ImageButton) getViewByPosition(position, R.id.btn_follow);
        if (userFollow == null) {
            return;
        }
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(userFollow);
        anim.alpha(1.0f);
        anim.setDuration(1500L);
        // The followed icon is set at once, and the button stays visible until the animation ends
        // and the listener hides it.
        userFollow.setImageResource(R.drawable.nn_profile_fans_followed);
        anim.setListener(new FollowAnimatorListener(this, anim));
        anim.start();
    }
}
