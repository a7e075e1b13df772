/*
 * Binds a mixed list of recommendation items for the host's playback list: type 1000 is a section
 * header and type 1001 is a playback card. A card is filled from the item's playback entity, with
 * overlays for processing and expiry, cover and avatar images, text fields, and a divider that is
 * hidden under the last playback. Each card is also tagged for recommendation statistics, with
 * arguments chosen by the RecyclerView's tag. Items of other types, and cards whose entity or
 * author info is null, are left unbound.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.modules.main.recommendation.adapter.RecommendItem;
import com.ixvivel.android.modules.playback.ExpiredDialogController;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import app.util.common.AppUtils;

import java.util.List;

public class GameRoomPlaybackAdapter extends BaseMultiItemQuickAdapter<RecommendItem, BaseViewHolder> {
    public GameRoomPlaybackAdapter(List<RecommendItem> data) {
        super(data);
        // Maps item type 1000 to the header layout and type 1001 to the playback card layout that
        // convert fills.
        addItemType(1000, R.layout.nn_home_liveroom_list_item_header);
        addItemType(1001, R.layout.nn_playback_list_item_v2);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendItem item) {
        if (item.getItemType() == 1000) {
            // Adds 8 dp of horizontal padding on both sides and none vertically, on every bind of
            // a header.
            holder.itemView.setPadding(ScreenUtils.dp2px(mContext, 8.0F), 0,
                    ScreenUtils.dp2px(mContext, 8.0F), 0);
            AppUtils.setHolderText(mContext, R.string.playbacks_video_tile, holder, R.id.tv_home_liveroom_channel_name);
        } else if (item.getItemType() == 1001) {
            PlayBackEntity entity = item.getPlaybackEntity();
            // A card without an entity or author info is skipped entirely, and its views are left
            // untouched.
            if (entity != null && entity.author_info != null) {
                int status = entity.status;
                // Only status 3 shows the processing overlay. Any other status hides it.
                if (status != 3) {
                    holder.setVisible(R.id.layout_playback_processing, false);
                } else {
                    holder.setVisible(R.id.layout_playback_processing, true);
                }
                // The checker decides expiry from the entity alone; a true result shows the
                // expired overlay.
                if (ExpiredDialogController.PlaybackExpiryChecker.isExpired(entity)) {
                    holder.setVisible(R.id.v_expired_status, true);
                } else {
                    holder.setVisible(R.id.v_expired_status, false);
                }
                ImageLoader.getInstance().loadCover(DispatcherUrls.resolveImgUrl(entity.video_pic),
                        (ImageView) holder.getView(R.id.iv_home_liveroom_cover), R.drawable.nn_live_rounded_cover_default);
                ImageLoader.getInstance().loadAvatar(DispatcherUrls.resolveImgUrl(entity.author_info.pic),
                        (ImageView) holder.getView(R.id.iv_user_head), R.drawable.nn_icon_me_userhead_default);
                holder.setText(R.id.tv_home_liveroom_introduce, entity.title);
                holder.setText(R.id.tv_user_name, entity.author_info.login_name);
                TextView typeTag = (TextView) holder.getView(R.id.tv_type_tag);
                // Each bind builds a new rounded background from color #59C994 with radius
                // argument 2.
                typeTag.setBackground(CommonUtils.createRoundedDrawable("#59C994", 2));
                typeTag.setText(R.string.cmm_video);
                holder.setText(R.id.tv_playback_video_length, PlaybackUtils.formatDurationRounded(entity.video_length));
                holder.setText(R.id.tv_viewer_count, String.valueOf(entity.view_num));
                // publish_time is a string that must hold a whole number; parseLong throws
                // NumberFormatException on null or non-numeric text.
                holder.setText(R.id.tv_post_time, PlaybackUtils.formatDate(Long.parseLong(entity.publish_time)));
                holder.setGone(R.id.iv_user_head, false);
                holder.setGone(R.id.tv_user_name, false);
                // The divider is hidden under the last playback of the list
                List<RecommendItem> data = this.mData;
                // Example: with five items, index 4 is read; the card whose v_id equals that
                // item's vid loses its divider, and every other card keeps one.
                RecommendItem lastItem = CommonUtils.getOrNull(data, data.size() - 1);
                // If the last item has no playback entity, the divider's visibility is left as it
                // was.
                if (lastItem != null && lastItem.getPlaybackEntity() != null) {
                    String lastVid = lastItem.getPlaybackEntity().getVid();
                    // An empty v_id never matches, so such a card keeps its divider.
                    if (!TextUtils.isEmpty(entity.v_id) && entity.v_id.equals(lastVid)) {
                        holder.setGone(R.id.v_divider, false);
                    } else {
                        holder.setGone(R.id.v_divider, true);
                    }
                }
                String tag;
                // A missing or non-string tag on the RecyclerView becomes "" and takes the generic
                // branch.
                if (getRecyclerView().getTag() instanceof String) {
                    tag = (String) getRecyclerView().getTag();
                } else {
                    tag = "";
                }
                // On the live room tab the tracker gets the fixed arguments "8" and "video";
                // anywhere else it gets "7", an empty type and the tag itself.
                if (tag.equals("liveroom_tab")) {
                    RecommendStatisticManager.RecommendTracker.getInstance()
                            .tagView(holder.itemView, "8", "video", entity, "liveroom_tab",
                                    String.valueOf(holder.getAdapterPosition()));
                } else {
                    RecommendStatisticManager.RecommendTracker.getInstance()
                            .tagView(holder.itemView, "7", "", entity, tag, String.valueOf(holder.getAdapterPosition()));
                }
            }
        }
    }
}
