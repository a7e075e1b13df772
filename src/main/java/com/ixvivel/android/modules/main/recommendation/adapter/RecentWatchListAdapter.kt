/*
 * Binds a horizontal list of users: avatar, name, a frame animation that runs only while the user
 * is live, and a certification badge that is shown only when a logo is present.
 */
package com.ixvivel.android.modules.main.recommendation.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.livehall.view.AnimationImageView
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper
import com.ixvivel.android.protocols.base.DispatcherUrls

class RecentWatchListAdapter (datas: ArrayList<UserEntity> = ArrayList()):
    BaseQuickAdapter<UserEntity, BaseViewHolder>(R.layout.nn_recommend_follow_list_item, datas) {
    protected override fun convert(helper: BaseViewHolder, userEntity: UserEntity) {
        AppInitHelper.getImageLoader().displayImage(
            DispatcherUrls.resolveImgUrl(userEntity.avatar),
            helper.getView<ImageView>(R.id.iv_recommend_follow_anchor_head),
            R.drawable.nn_icon_me_userhead_default
        )
        helper.setText(R.id.tv_recommend_follow_anchor_name, userEntity.loginname)
        val aiv = helper.getView<View>(R.id.aiv_recommend_follow_live_animaton) as AnimationImageView
        // The animation is started or stopped in both branches so recycled rows don't keep
        // animating for users who are offline.
        if (userEntity.isLiving()) {
            aiv.setVisibility(View.VISIBLE)
            aiv.startFrames()
        } else {
            aiv.setVisibility(View.GONE)
            aiv.stopFrames()
        }
        val authIcon = helper.getView<ImageView>(R.id.iv_authentication_icon)
        // An empty certification color is replaced with a default, written into the entity itself.
        if (TextUtils.isEmpty(userEntity.certification_color)) {
            userEntity.certification_color = "#FFF7AD19"
        }
        // The badge appears only with a non-empty logo. Otherwise it is hidden so a recycled row
        // does not show an old badge.
        if (!TextUtils.isEmpty(userEntity.certification_logo)) {
            authIcon.setVisibility(View.VISIBLE)
            UserInfoImageHelper.loadBadgeImageWithHeight(
                DispatcherUrls.resolveFileUrl(userEntity.certification_logo),
                authIcon,
                9
            )
        } else {
            authIcon.setVisibility(View.GONE)
        }
    }
}
