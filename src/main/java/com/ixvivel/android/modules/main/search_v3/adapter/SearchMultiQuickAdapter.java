/*
 * Binds one mixed search-result list in which each entry is either a section header or a result
 * row for a user, a live room or a video. View types 1 to 3 are headers sharing a title and a
 * "more" link; types 4 to 6 fill user, live and video rows from the entity matching that type.
 * Every result row is tagged for exposure tracking before its views are filled, and names are cut
 * to twelve characters by shortenName.
 */
package com.ixvivel.android.modules.main.search_v3.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper;
import com.ixvivel.android.modules.main.search_v3.SearchItemEntity;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.List;

public class SearchMultiQuickAdapter extends BaseMultiItemQuickAdapter<SearchItemEntity, BaseViewHolder> {

    /**
     * Each view type is tied to its own layout here; convert must handle the same numbers.
     */
    public SearchMultiQuickAdapter(List<SearchItemEntity> data) {
        super(data);
        addItemType(1, R.layout.nn_search_user_header_list_item);
        addItemType(2, R.layout.nn_search_live_header_list_item);
        addItemType(3, R.layout.nn_search_video_header_list_item);
        addItemType(4, R.layout.nn_search_user_list_item);
        addItemType(5, R.layout.nn_search_live_list_item);
        addItemType(6, R.layout.nn_search_video_list_item);
    }

    /**
     * Only types 1, 2 and 3 have a title; any other value yields an empty string.
     */
    private String getTypeTitle(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = mContext.getResources().getString(R.string.cmm_user);
                break;
            case 2:
                title = mContext.getResources().getString(R.string.cmm_live);
                break;
            case 3:
                title = mContext.getResources().getString(R.string.cmm_video);
                break;
        }
        return title;
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchItemEntity item) {
        // Chooses the branch by the row's registered view type, while the header title below comes
        // from the entity's itemType field.
        switch (helper.getItemViewType()) {
            case 1:
                // The "more" link is shown or hidden on every bind, so a recycled header never
                // keeps the previous row's state.
                if (item.hasMore) {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, true);


                } else {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, false);
                }

                helper.setText(R.id.tv_home_liveroom_channel_name, getTypeTitle(item.itemType));
                // Clicks on the "more" link go to the adapter's child-click listener, which can
                // tell the sections apart by position.
                helper.addOnClickListener(R.id.tv_home_liveroom_more_text);
                break;
            case 2:
                if (item.hasMore) {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, true);
                } else {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, false);
                }
                helper.setText(R.id.tv_home_liveroom_channel_name, getTypeTitle(item.itemType));
                helper.addOnClickListener(R.id.tv_home_liveroom_more_text);
                break;

            case 3:
                if (item.hasMore) {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, true);
                } else {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, false);
                }
                helper.setText(R.id.tv_home_liveroom_channel_name, getTypeTitle(item.itemType));
                helper.addOnClickListener(R.id.tv_home_liveroom_more_text);
                break;
            case 4:
                // A user row reads userEntity only; the live and video fields of the same entity
                // are not used here.
                UserEntity userItemEntity = item.userEntity;
                //埋点Exposure normal View
                RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "6", "", item, "all_tab", "host", String.valueOf(item.tabIndex));
                helper.setText(R.id.user_name_text, shortenName(userItemEntity.loginname));
                ImageView img = (ImageView) helper.getView(R.id.user_head_image);
                // Requests a 200 by 200 avatar before loading, with the default head drawable as
                // placeholder.
                String avatar = DispatcherUrls.appendImageSize(userItemEntity.avatar, 200, 200);

                AppInitHelper.getImageLoader().loadAvatar(avatar, img, R.drawable.nn_icon_me_userhead_default);
                helper.addOnClickListener(R.id.user_head_image);

                LinearLayout layout = helper.getView(R.id.ly_official_authentication);
                ImageView iv_authentication_icon = helper.getView(R.id.iv_authentication_icon);
                TextView tv_authentication_detail = helper.getView(R.id.tv_authentication_detail);
                ImageView iv_id_icon = helper.getView(R.id.iv_id_icon);
                // Fills in a default colour when none is given, which writes it into the entity
                // itself. After this, whether the badge shows depends only on the logo and intro.
                if (TextUtils.isEmpty(userItemEntity.certification_color)){
                    userItemEntity.certification_color = "#FFF7AD19";
                }
                if (!TextUtils.isEmpty(userItemEntity.certification_logo) && !TextUtils.isEmpty(userItemEntity.certification_intro) && !TextUtils.isEmpty(userItemEntity.certification_color)) {
                    layout.setVisibility(View.VISIBLE);
                    UserInfoImageHelper.loadBadgeImage(DispatcherUrls.resolveFileUrl(userItemEntity.certification_logo), iv_authentication_icon);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so certification_color must hold a colour in a form it accepts.
                    tv_authentication_detail.setTextColor(Color.parseColor(userItemEntity.certification_color));
                    tv_authentication_detail.setText(userItemEntity.certification_intro);
                } else {
                    layout.setVisibility(View.GONE);
                }

                // The identity icon is hidden unless a logo path is present; a placeholder of 0 is
                // passed to the loader.
                if (!TextUtils.isEmpty(userItemEntity.anchor_type_logo)){
                    iv_id_icon.setVisibility(View.VISIBLE);
                    AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveFileUrl(userItemEntity.anchor_type_logo), iv_id_icon, 0);
                } else {
                    iv_id_icon.setVisibility(View.GONE);
                }

                helper.setImageBitmap(R.id.level_image, LevelBadgeHelper.getCachedLevelBadge(mContext, userItemEntity.level));
                AnimationImageView animationImageView = helper.getView(R.id.iv_recommend_follow_live_animaton);
                // The live frame animation is started or stopped on every bind, so a recycled view
                // that showed a live user stops animating for one who is not live.
                if (userItemEntity.isLiving()) {
                    helper.setVisible(R.id.rl_live, true);

                    animationImageView.startFrames();
                } else {
                    helper.setVisible(R.id.rl_live, false);
                    animationImageView.stopFrames();
                }
                helper.setText(R.id.tv_user_desc, userItemEntity.anchor_intro);
                break;
            case 5:
                // A live row reads liveAnchorEntity and ignores userEntity.
                UserEntity liveItemEntity = item.liveAnchorEntity;
                //埋点Exposure normal View
                RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "6", "", item, "all_tab", "live", String.valueOf(item.tabIndex));
                AppInitHelper.getImageLoader().loadRoundedCover(DispatcherUrls.resolveImgUrl(liveItemEntity.pic), (ImageView) helper.getView(R.id.iv_home_liveroom_cover), R.drawable.nn_live_rounded_cover_default);

                TextView tag_live_item = helper.getView(R.id.tv_type_tag);
                // The tag background is built anew on each bind; the tag itself is visible only
                // while the anchor is live.
                tag_live_item.setBackground(CommonUtils.createRoundedDrawable("#F86262", 2));
                if (liveItemEntity.isLiving()) {
                    //开播
                    tag_live_item.setVisibility(View.VISIBLE);
                } else {
                    //没有开播
                    tag_live_item.setVisibility(View.GONE);
                }

                tag_live_item.setText(mContext.getString(R.string.cmm_live));


                helper.setText(R.id.tv_home_liveroom_introduce, liveItemEntity.anchor_intro);
                helper.setText(R.id.tv_user_name, shortenName(liveItemEntity.loginname));
                helper.setText(R.id.tv_viewer_count, String.valueOf(liveItemEntity.viewers));

                // setGone here takes a "visible" flag, so a value of 1 shows the lucky-draw icon
                // and any other value hides it.
                if (liveItemEntity.lucky_draw_on_going == 1) {
                    helper.setGone(R.id.iv_luckydraw, true);
                } else {
                    helper.setGone(R.id.iv_luckydraw, false);
                }
                break;
            case 6:
                PlayBackEntity video_item = item.playbackEntity;
                //埋点Exposure normal View
                RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "6", "", item, "all_tab", "video", String.valueOf(item.tabIndex));
                // A row with no playback entity returns after tagging, so none of the video views
                // below are set for it.
                if (video_item == null) return;
                ImageView imageView = helper.getView(R.id.iv_home_liveroom_cover);
                AppInitHelper.getImageLoader().loadRoundedCover(DispatcherUrls.resolveImgUrl(video_item.video_pic), imageView, R.drawable.nn_live_rounded_cover_default);

                TextView tag = helper.getView(R.id.tv_type_tag);
                tag.setBackground(CommonUtils.createRoundedDrawable("#59C994", 2));
                tag.setText(mContext.getString(R.string.cmm_video));


                PlayBackEntity entity = item.playbackEntity;
                if (entity != null) {
                    // The author name is set only when author_info exists; otherwise the text view
                    // keeps whatever it showed before.
                    PlayBackEntity.AuthorInfo authorInfo = entity.author_info;
                    if (authorInfo != null)
                        helper.setText(R.id.tv_user_name, shortenName(authorInfo.login_name));
                }

                ImageView iv_user_viewer = helper.getView(R.id.iv_user_viewer);
                iv_user_viewer.setImageResource(R.drawable.nn_home_playback_number);

                LinearLayout linearLayout = helper.getView(R.id.wrap_rec_label);
                // The recommendation label is always hidden in search results, while the duration
                // badge below is always shown.
                linearLayout.setVisibility(View.GONE);
                helper.setText(R.id.tv_viewer_count, String.valueOf(video_item.view_num));

                TextView tv_recommend_time = helper.getView(R.id.recommend_tag_view);
                tv_recommend_time.setVisibility(View.VISIBLE);
                tv_recommend_time.setBackground(CommonUtils.createRoundedDrawable("#a4000000", 2));
                // The video length is shown rounded by PlaybackUtils over a semi-transparent
                // background.
                tv_recommend_time.setText(PlaybackUtils.formatDurationRounded(video_item.video_length));

                helper.setText(R.id.tv_home_liveroom_introduce, item.playbackEntity.title);
            default:
                break;
        }

    }

    /**
     * Names longer than 12 chars keep their first 12 plus "..."; a 15-char name becomes 15 chars
     * shown, and a 12-char name is returned unchanged. Lengths count UTF-16 units, so a cut can
     * fall inside a surrogate pair.
     */
    private String shortenName(String name) {
        return name.length() > 12 ? name.substring(0, 12) + "..." : name;
    }
}
