/*
 * Binds user search results to rows: each row is tagged for tracking, then shows a shortened name,
 * avatar, certification and anchor-type badges, level badge, live indicator and intro. setChannel
 * switches the tag from the host-tab form (code "6" with tabPosition) to the channel form (code
 * "3" with key and name). The avatar is registered as a child click target, so the adapter's
 * child-click listener receives taps on it.
 */
package com.ixvivel.android.modules.main.search_v3.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.livehall.view.AnimationImageView
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

class SearchUserResultAdapter : BaseQuickAdapter<UserEntity, BaseViewHolder> {
    /**
     * Both stay null until setChannel; the channel form of tagging needs both to be non-null.
     */
    private var channelKey: String? = null
    private var channelName: String? = null
    private var tabPosition = 0

    /**
     * The JvmName annotations give Java callers getTabPosition and setTabPosition instead of the
     * default accessor names.
     */
    @get:JvmName("getTabPosition")
    @set:JvmName("setTabPosition")
    var mPositionHolder: Int
        get() = tabPosition
        set(position) {
            this.tabPosition = position
        }

    constructor() : this(ArrayList())

    constructor(datas: List<UserEntity>) : super(R.layout.nn_search_user_list_item, datas) {}

    override fun convert(helper: BaseViewHolder, searchEntity: UserEntity) {
        // With no channel set, the host-tab form uses tabPosition, so a row at adapter position 2
        // in tab 1 is tagged with "2" and "1".
        if (channelKey != null && channelName != null) {
            RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView,
                    "3",
                    "",
                    searchEntity,
                    helper.adapterPosition.toString(),
                    channelKey ?: "",
                    channelName ?: "")
        } else {
            RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "6", "", searchEntity, "host_tab", helper.adapterPosition.toString(), tabPosition.toString())
        }

        var loginName = searchEntity.loginname
        // Names longer than 12 characters are cut to their first 12 plus "...", so a 15-character
        // name shows 12 characters and an ellipsis; names of 12 or fewer are shown whole.
        if (loginName.length > 12) {
            loginName = loginName.substring(0, 12) + "..."
        }
        helper.setText(R.id.user_name_text, loginName)

        val userHead = helper.getView<ImageView>(R.id.user_head_image)
        val headUrl = DispatcherUrls.appendImageSize(searchEntity.avatar, 200, 200)
        AppInitHelper.getImageLoader().loadAvatar(headUrl, userHead, R.drawable.nn_icon_me_userhead_default)
        // Taps on the avatar reach the adapter's child-click listener rather than the row click.
        helper.addOnClickListener(R.id.user_head_image)

        val relativeLayout = helper.getView<LinearLayout>(R.id.ly_official_authentication)
        val officeIcon = helper.getView<ImageView>(R.id.iv_authentication_icon)
        val officeDes = helper.getView<TextView>(R.id.tv_authentication_detail)
        val attributeIcon = helper.getView<ImageView>(R.id.iv_id_icon)
        // The default is written into the entity itself, so the UserEntity keeps that color after
        // binding, and the color test below then always passes.
        if (TextUtils.isEmpty(searchEntity.certification_color)) {
            searchEntity.certification_color = "#FFF7AD19"
        }
        // The block shows only when both logo and intro are present; Color.parseColor throws
        // IllegalArgumentException for a malformed certification_color.
        if (!TextUtils.isEmpty(searchEntity.certification_logo)
                && !TextUtils.isEmpty(searchEntity.certification_intro)
                && !TextUtils.isEmpty(searchEntity.certification_color)) {
            relativeLayout.visibility = View.VISIBLE
            UserInfoImageHelper.loadBadgeImageWithHeight(DispatcherUrls.resolveFileUrl(searchEntity.certification_logo), officeIcon, 12)
            officeDes.setTextColor(Color.parseColor(searchEntity.certification_color))
            officeDes.text = searchEntity.certification_intro
        } else {
            // Hiding it in the else branch resets rows recycled from a certified user.
            relativeLayout.visibility = View.GONE
        }
        // The anchor-type icon is shown and loaded only when a logo is given, and hidden otherwise
        // so recycled rows do not keep an old icon.
        if (!TextUtils.isEmpty(searchEntity.anchor_type_logo)) {
            attributeIcon.visibility = View.VISIBLE
            UserInfoImageHelper.loadBadgeImageWithHeight(DispatcherUrls.resolveFileUrl(searchEntity.anchor_type_logo), attributeIcon, 15)
        } else {
            attributeIcon.visibility = View.GONE
        }

        // The badge bitmap comes from LevelBadgeHelper's cache keyed by the user's level.
        helper.setImageBitmap(R.id.level_image, LevelBadgeHelper.getCachedLevelBadge(mContext, searchEntity.level))

        val liveAnimation = helper.getView<AnimationImageView>(R.id.iv_recommend_follow_live_animaton)
        // Frames are started or stopped on every bind, so a recycled row does not keep animating
        // after it shows a user who is not live.
        if (searchEntity.isLiving) {
            // In this adapter library setVisible(false) uses INVISIBLE, so rl_live keeps its space
            // in the layout when hidden.
            helper.setVisible(R.id.rl_live, true)
            liveAnimation.startFrames()
        } else {
            helper.setVisible(R.id.rl_live, false)
            liveAnimation.stopFrames()
        }
        helper.setText(R.id.tv_user_desc, searchEntity.anchor_intro)

    }

    /**
     * Call this before rows are bound; rows already bound keep their old tags until they are
     * rebound.
     */
    fun setChannel(channelKey: String, channelName: String) {
        this.channelKey = channelKey
        this.channelName = channelName
    }
}
