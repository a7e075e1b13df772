/*
 * Binds PlayBackEntity items into video list rows and skips any entity that is null or has no
 * author_info. For each row it sets a top offset that depends on the selected tab, tags the row
 * for recommendation statistics, and toggles the processing and expired overlays. It then loads
 * the cover and avatar, fills the text fields, and hides the divider on the row matching the last
 * item. The padding reads firstTabSelected when a row is bound, so setSelectedTab takes effect
 * only on rows bound after it is called.
 */
package com.ixvivel.android.modules.main.category.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.modules.playback.ExpiredDialogController.PlaybackExpiryChecker;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.ArrayList;

public class CategoryVideoResultAdapter extends BaseQuickAdapter<PlayBackEntity, BaseViewHolder> {

    /**
     * Starts true, so no row gets the extra top offset until setSelectedTab reports a tab other
     * than index 0.
     */
    private boolean firstTabSelected = true;
    public CategoryVideoResultAdapter() {
        // Starts with an empty mutable list so later addData or setNewData calls have a list to
        // fill.
        super(R.layout.nn_playback_list_item_v2, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayBackEntity playBackEntity) {

        if (playBackEntity == null) return;

        // Rows without author info are left as they were, because the avatar and user name below
        // both read author_info.
        if (playBackEntity.author_info == null) return;

        int adapterPosition = helper.getAdapterPosition();
        // Example: after setSelectedTab(1), the row at position 0 gets 12dp of top padding. Every
        // other row, and row 0 while the first tab is selected, is reset to 0 so recycled views
        // lose any old offset.
        int offset = ((adapterPosition == 0 && !firstTabSelected) ? ScreenUtils.dpToPx(mContext, 12.0F) : 0);
        helper.itemView.setPadding(0, offset, 0, 0);

        // The adapter position is sent as a string along with the entity. The other literal
        // arguments are passed as they stand.
        RecommendStatisticManager.getInstance().tagView(helper.itemView,
                "7", "", playBackEntity, "list_video_tab",
                String.valueOf(helper.getAdapterPosition()));

        int status = playBackEntity.status;
        // Status 3 shows the processing overlay. Any other value hides it.
        if(status != 3) {
            helper.setVisible(R.id.layout_playback_processing, false);
        } else {
            helper.setVisible(R.id.layout_playback_processing, true);
        }

        // Both branches set visibility explicitly because recycled rows may still show the badge
        // from an earlier item.
        if(PlaybackExpiryChecker.isExpired(playBackEntity)) {
            helper.setVisible(R.id.v_expired_status, true);
        } else {
            helper.setVisible(R.id.v_expired_status, false);
        }


        // Image paths go through DispatcherUrls.resolveImgUrl before loading. Each image has its
        // own default drawable.
        ImageLoader.getInstance().loadImage(DispatcherUrls.resolveImgUrl(playBackEntity.video_pic), (ImageView) helper.getView(R.id.iv_home_liveroom_cover),
                R.drawable.nn_live_rounded_cover_default);
        ImageLoader.getInstance().loadAvatar(DispatcherUrls.resolveImgUrl(playBackEntity.author_info.pic),
                (ImageView) helper.getView(R.id.iv_user_head), R.drawable.nn_icon_me_userhead_default);
        helper.setText(R.id.tv_home_liveroom_introduce, playBackEntity.title);
        helper.setText(R.id.tv_user_name, playBackEntity.author_info.login_name);

        TextView tvTag = (TextView) helper.getView(R.id.tv_type_tag);
        tvTag.setBackground(CommonUtils.createRoundedBackground("#59C994", 2));
        tvTag.setText(R.string.cmm_video);

        helper.setText(R.id.tv_playback_video_length, PlaybackUtils.formatDuration(playBackEntity.video_length));
        helper.setText(R.id.tv_viewer_count, String.valueOf(playBackEntity.view_num));
        // publish_time must hold a numeric string, since Long.parseLong throws
        // NumberFormatException on null or non-digits.
        helper.setText(R.id.tv_post_time, PlaybackUtils.formatDate(Long.parseLong(playBackEntity.publish_time)));

        // The divider is hidden under the last item only
        PlayBackEntity lastEntity = CommonUtils.getOrNull(mData, mData.size() - 1);
        // The divider is changed only when a last item exists. Example: with items whose v_id
        // values are a, b, c, row c matches the last vid, so setGone(false) hides its divider
        // while rows a and b show theirs.
        if (lastEntity != null) {
            String vid1 = lastEntity.getVid();
            // An empty v_id never matches, so that row keeps its divider. An earlier row whose
            // v_id equals the last item's also loses its divider.
            if (!TextUtils.isEmpty(playBackEntity.v_id) && playBackEntity.v_id.equals(vid1)) {
                helper.setGone(R.id.v_divider, false);
            } else {
                helper.setGone(R.id.v_divider, true);
            }
        }
    }

    public void setChannel(String channelKey, String channelName) {
    }

    public void setSelectedTab(int first) {
        // Only index 0 counts as the first tab. Any other value, negatives included, turns on the
        // offset for row 0.
        firstTabSelected = first == 0;
    }
}
