/*
 * Drives the pinned current-user row of the total rank screen, wrapped around an existing view
 * rather than created by an adapter. The row has two parts. The in-rank container shows rank,
 * avatar, name, level badge and coins from a UiRankEntity, and the no-rank container shows a
 * message with an avatar. bindUserRank fills only the in-rank part and hideNoRank hides only the
 * no-rank part, so TotalRankActivity calls them together. showNoRank shows the no-rank part and
 * hides the in-rank part.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.CommonUtils;

public class UserRankHolder extends RecyclerView.ViewHolder {

    private TextView userGiftRankIndexText;

    private ImageView userHeadImage;

    private ImageView userLevelImage;

    private TextView userNameText;

    private TextView userSpendCoinText;

    private TextView noRankMsgText;

    private ImageView noRankHeadImage;

    /**
     * These two containers are alternated: a bound rank uses inUserRankContainer, and showNoRank
     * switches to noRankContainer.
     */
    private ViewGroup noRankContainer;
    private ViewGroup inUserRankContainer;

    public UserRankHolder(View itemView, int userId) {
        super(itemView);

        itemView.findViewById(R.id.other_rank_item_root);
        noRankContainer = itemView.findViewById(R.id.no_rank_container);
        noRankMsgText = itemView.findViewById(R.id.no_rank_msg_text);
        noRankHeadImage = itemView.findViewById(R.id.no_rank_head_image);

        inUserRankContainer = (ViewGroup) itemView.findViewById(R.id.in_user_rank_container);

        userLevelImage = itemView.findViewById(R.id.user_user_level_image);
        userGiftRankIndexText = itemView.findViewById(R.id.user_gift_rank_index_text);
        userHeadImage = itemView.findViewById(R.id.user_head_image);
        userNameText = itemView.findViewById(R.id.user_user_name_text);
        userSpendCoinText = itemView.findViewById(R.id.user_spend_coin_text);

        MedalsView userMedalsView = itemView.findViewById(R.id.user_user_medals_view);
    }

    /**
     * A null entity hides the ranked part. An entity whose type is not TYPE_USER leaves the row
     * unchanged. Position is zero-based: 0 shows "1", 998 shows "999", and 999 or more shows
     * "999+".
     */
    public void bindUserRank(UiRankEntity entity, int position) {
        if (entity == null) {
            inUserRankContainer.setVisibility(View.GONE);
            return;
        }
        if (entity.type == UiRankEntity.TYPE_USER) {
            inUserRankContainer.setVisibility(View.VISIBLE);
            if (position > 998) {
                userGiftRankIndexText.setText("999+");
            } else {
                userGiftRankIndexText.setText(String.valueOf(position + 1));
            }
            // avatar photo
            if (CommonUtils.isNotEmpty(entity.avatar)) {
                // The avatar gets the same 200x200 size suffix as the list rows. An empty avatar
                // falls back to the default head drawable.
                String url = DispatcherUrls.appendImageSize(entity.avatar, 200, 200);
                AppInitHelper.getImageLoader().loadImage(url, userHeadImage, R.drawable.nn_icon_me_userhead_default);
            } else {
                userHeadImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }
            // user name
            userNameText.setText(CommonUtils.trimTextSafe(AppUtils.newBuilderString("").append
                    (entity.loginname).toString()));

            // user level
            userLevelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(userLevelImage.getContext(), entity.level));

            // spent coin
            userSpendCoinText.setText(CommonUtils.formatCompact(entity.price_sum));
        }
    }

    /**
     * Does not show the ranked part, so callers that bind a rank call this right after
     * bindUserRank.
     */
    public void hideNoRank() {
        if (noRankContainer != null) {
            noRankContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bindUserRank, this loads the avatar URL exactly as given, with no size appended. The
     * whole call is skipped if any of the four views is missing.
     */
    public void showNoRank(String msg, String avatar) {
        if (noRankHeadImage != null && noRankMsgText != null
                && inUserRankContainer != null && noRankContainer != null) {
            if (CommonUtils.isNotEmpty(avatar)) {
                AppInitHelper.getImageLoader().loadImage(avatar, noRankHeadImage, R.drawable.nn_icon_me_userhead_default);
            } else {
                noRankHeadImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }
            noRankMsgText.setText(msg);
            inUserRankContainer.setVisibility(View.GONE);
            noRankContainer.setVisibility(View.VISIBLE);
        }
    }
}
