/*
 * Binds a list of playback entities to the video result row used by the video search tab. Each row
 * is tagged for exposure with its adapter position and the tab index, then filled with cover, type
 * tag, author name, view count, duration and title.
 */
package com.ixvivel.android.modules.main.search_v3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.ArrayList;

import app.common.util.StringUtils;

public class SearchVideoResultAdapter extends BaseQuickAdapter<PlayBackEntity, BaseViewHolder> {
    /**
     * Set from outside before binding; its value goes only into the exposure tag.
     */
    public int tabIndex = 0;

    public SearchVideoResultAdapter() {
        super(R.layout.nn_search_video_list_item, new ArrayList<PlayBackEntity>());
    }


    @Override
    protected void convert(BaseViewHolder helper, PlayBackEntity video_item) {
        // Null entries are skipped entirely, so they get neither a tracking tag nor any view
        // values.
        if (video_item == null) return;
        //埋点Exposure normal View
        RecommendStatisticManager.RecommendTracker.getInstance().tagView(
                helper.itemView, "6", "",
                video_item, "video_tab",
                String.valueOf(helper.getAdapterPosition()),
                String.valueOf(tabIndex));
        ImageView imageView = helper.getView(R.id.iv_home_liveroom_cover);
        AppInitHelper.getImageLoader().loadRoundedCover(DispatcherUrls.resolveImgUrl(video_item.video_pic), imageView, R.drawable.nn_live_rounded_cover_default);


        TextView tag = helper.getView(R.id.tv_type_tag);
        tag.setBackground(CommonUtils.createRoundedDrawable("#59C994", 2));


        tag.setText(mContext.getString(R.string.cmm_video));


        // Unlike the mixed adapter, the author name is read from author_info without a check and
        // cut to 12 through StringUtils.truncate.
        helper.setText(R.id.tv_user_name, StringUtils.truncate(video_item.author_info.login_name, 12));

        ImageView iv_user_viewer = helper.getView(R.id.iv_user_viewer);
        iv_user_viewer.setImageResource(R.drawable.nn_home_playback_number);

        LinearLayout linearLayout = helper.getView(R.id.wrap_rec_label);
        // The recommendation label is hidden on every row, and the duration badge is made visible
        // on every bind.
        linearLayout.setVisibility(View.GONE);
        helper.setText(R.id.tv_viewer_count, String.valueOf(video_item.view_num));

        TextView tv_recommend_time = helper.getView(R.id.recommend_tag_view);
        tv_recommend_time.setVisibility(View.VISIBLE);
        tv_recommend_time.setBackground(CommonUtils.createRoundedDrawable("#a4000000", 2));
        tv_recommend_time.setText(PlaybackUtils.formatDurationRounded(video_item.video_length));

        // The title goes into the same introduce text view that the mixed adapter uses for video
        // titles.
        helper.setText(R.id.tv_home_liveroom_introduce, video_item.title);
    }
}
