/*
 * Renders each blacklisted user as one list row: the avatar is loaded at 200 by 200 through the
 * shared image loader with a default head image, the login name is cut by StringUtils.truncate to
 * 8, and a cached level badge and the user id prefixed with "ID:" are shown. Each row's remove
 * button is registered as a child click so the owning dialog can handle it.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.RoomBlackListEntity;

import app.common.util.StringUtils;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<RoomBlackListEntity.BlackListEntity, BaseViewHolder> {

    public BlackListAdapter(int layoutResId, @Nullable List<RoomBlackListEntity.BlackListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBlackListEntity.BlackListEntity item) {
        ImageView avatar = (ImageView) helper.getView(R.id.user_head_img);
        String url = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
        // The cast means the adapter must be built with an Activity as its context.
        AppInitHelper.getImageLoader().loadImage((Activity) mContext, url, avatar, R.drawable.nn_icon_me_userhead_default);
        helper.setText(R.id.user_name_text, StringUtils.truncate(item.loginname, 8));
        ImageView levelView = (ImageView) helper.getView(R.id.user_level_img);
        levelView.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(mContext, item.level));
        helper.setText(R.id.tv_user_id, "ID:" + item.user_id);
        // Without this registration, taps on tv_remove would never reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_remove);
    }

}
