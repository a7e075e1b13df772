/*
 * Binds one row of the host gift-rank list. The RecyclerView holder fills the rank number, avatar,
 * name, level badge and spent coins from a UiRankEntity, or switches the row to a "no rank" state
 * that shows the session user's avatar and a message. Two sibling containers are toggled so that
 * at most one is visible, and a null or empty entity hides both. Row clicks pass the bound entity
 * and position to the public itemClickListener, which the owner must assign for clicks to do
 * anything.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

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

import app.session.UserSession;
import app.util.CommonUtils;

public class HostRankItemHolder extends RecyclerView.ViewHolder {

    private TextView rankIndexText;

    private ImageView headImage;

    private TextView userNameText;

    private ImageView levelImage;

    private TextView spendCoinText;

    /**
     * This field is read when the click happens, not when the row is bound, so assigning it after
     * bindItem still takes effect.
     */
    public RankPositionCallback itemClickListener;

    private ImageView noRankHeadImage;

    private TextView noRankMsgText;

    private ViewGroup inRankContainer;

    private ViewGroup noRankContainer;

    public HostRankItemHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.other_rank_item_root);
        rankIndexText = (TextView) itemView.findViewById(R.id.gift_rank_index_text);
        headImage = (ImageView) itemView.findViewById(R.id.iv_head_view);
        userNameText = (TextView) itemView.findViewById(R.id.user_name_text);
        levelImage = (ImageView) itemView.findViewById(R.id.user_level_image);
        spendCoinText = (TextView) itemView.findViewById(R.id.spend_coin_text);

        MedalsView userMedalsView = (MedalsView) itemView.findViewById(R.id.user_medals_view);

        // These four views have no cast and may be absent from a layout. showNoRankMessage checks
        // them for null, but bindItem and showInRankContainer assume both containers exist.
        noRankHeadImage = itemView.findViewById(R.id.no_rank_head_image);
        noRankMsgText = itemView.findViewById(R.id.no_rank_msg_text);
        inRankContainer = itemView.findViewById(R.id.in_rank_container);
        noRankContainer = itemView.findViewById(R.id.no_rank_container);
    }

    /**
     * Position is the zero-based adapter index and the shown rank is position + 1. For example,
     * position 0 shows "1", 998 shows "999", and 999 or more shows "999+".
     */
    public void bindItem(final UiRankEntity entity, final int position) {
        // Placeholder entries collapse the whole row instead of showing either state.
        if (entity == null || entity.type == UiRankEntity.TYPE_EMPTY) {
            inRankContainer.setVisibility(View.GONE);
            noRankContainer.setVisibility(View.GONE);
            return;
        }
        // A recycled holder may still be in the no-rank state from an earlier showNoRankMessage
        // call, so the ranked container is made visible again explicitly.
        showInRankContainer();
        // ranking
        if (position > 998) {
            rankIndexText.setText("999+");
        } else {
            rankIndexText.setText(String.valueOf(position + 1));
        }
        // avatar photo
        if (CommonUtils.isNotEmpty(entity.avatar)) {
            // A 200x200 size is appended to the avatar URL before loading. The default head
            // drawable is the placeholder while loading, and it is set directly when the avatar is
            // empty.
            String imageUrl = DispatcherUrls.appendImageSize(entity.avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(imageUrl, headImage, R.drawable.nn_icon_me_userhead_default);
        } else {
            headImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }
        // user name
        userNameText.setText(CommonUtils.truncate(entity.loginname, 12));
        // user level
        levelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(levelImage.getContext(), entity.level));
        // spent coin
        spendCoinText.setText(CommonUtils.formatCompact(entity.price_sum));
        // user item click event
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRankItemClick(entity, position);
                }
            }
        });
    }

    public void showInRankContainer() {
        inRankContainer.setVisibility(View.VISIBLE);
        noRankContainer.setVisibility(View.GONE);
    }

    /**
     * Uses the logged-in user's avatar from UserSession, not any entity's avatar. Nothing happens
     * if any of the four no-rank or container views is missing.
     */
    public void showNoRankMessage(String message) {
        if (noRankHeadImage != null && noRankMsgText != null
                && inRankContainer != null && noRankContainer != null) {
            if (CommonUtils.isNotEmpty(UserSession.getAvatar())) {
                String imageUrl = DispatcherUrls.appendImageSize(UserSession.getAvatar(), 200, 200);
                AppInitHelper.getImageLoader().loadImage(imageUrl, noRankHeadImage, R.drawable.nn_icon_me_userhead_default);
            } else {
                noRankHeadImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }
            noRankMsgText.setText(message);
            inRankContainer.setVisibility(View.GONE);
            noRankContainer.setVisibility(View.VISIBLE);
        }
    }
}
