/*
 * Fills a quick-adapter list of playback videos, one layout row per PlayBackEntity. Each row gets
 * the title, view count, formatted publish date, rounded duration and a cover image. The cover is
 * loaded from a resolved URL with a rounded default drawable as its placeholder.
 */
package com.ixvivel.android.modules.profile.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.ArrayList;

public class PlayBackListAdapter extends BaseQuickAdapter<PlayBackEntity, BaseViewHolder> {


    public PlayBackListAdapter() {
        // Starts with an empty, mutable list, so rows appear only after data is set or added
        // through BaseQuickAdapter.
        super(R.layout.nn_profile_play_back_list_item, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayBackEntity item) {
        helper.setText(R.id.tv_anchor_intro, item.title);
        helper.setText(R.id.tv_video_count, String.valueOf(item.view_num));
        // publish_time is a string and must hold a decimal long, because Long.parseLong throws
        // NumberFormatException on anything else, including an empty string.
        helper.setText(R.id.tv_video_time, PlaybackUtils.formatDate(Long.parseLong(item.publish_time)));
        helper.setText(R.id.tv_length, String.valueOf(PlaybackUtils.formatDurationRounded(item.video_length)));
        AppInitHelper.getImageLoader().load(DispatcherUrls.resolveImgUrl(item.video_pic),
                (ImageView) helper.getView(R.id.iv_cover), R.drawable.nn_live_rounded_cover_default);
    }
}
