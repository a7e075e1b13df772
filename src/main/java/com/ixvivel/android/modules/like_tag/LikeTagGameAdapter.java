/*
 * Binds each game row on a LikeTagFragment page. It asks the fragment whether the game's key is
 * selected, and from that answer sets the row's selected state, its tick and its name color. It
 * then sets the localized name and loads the icon. Rows are redrawn whenever the click listener
 * notifies the adapter.
 */
package com.ixvivel.android.modules.like_tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GameEntity;

class LikeTagGameAdapter extends BaseQuickAdapter<GameEntity, BaseViewHolder> {

    final LikeTagFragment fragment;

    LikeTagGameAdapter(LikeTagFragment fragment, int layout) {
        super(layout);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameEntity item) {
        View contentView = helper.getView(R.id.item_like_tag_game);
        // Both branches set every selection-dependent view because rows are recycled and would
        // otherwise keep the previous game's state.
        if (fragment.isSelected(item)) {
            helper.setTextColor(R.id.tv_item_game_name,
                    fragment.getColor(R.color.color_theme_background_color));
            contentView.setSelected(true);
            helper.setVisible(R.id.iv_like_selected, true);
        } else {
            contentView.setSelected(false);
            helper.setVisible(R.id.iv_like_selected, false);
            // Unselected names take the night-mode color variant while night mode is on; selected
            // names use one color in either mode.
            if (NightModeManager.getInstance().isNightMode()) {
                helper.setTextColor(R.id.tv_item_game_name,
                        fragment.getColor(R.color.night_theme_color_666666_70white));
            } else {
                helper.setTextColor(R.id.tv_item_game_name,
                        fragment.getColor(R.color.theme_color_666666_70white));
            }
        }
        TextView view = helper.getView(R.id.tv_item_game_name);
        view.setText(item.getLocalName());
        ImageView iconIV = (ImageView) helper.getView(R.id.ic_item_game_icon);
        // The stored icon value goes through DispatcherUrls.resolveImgUrl before loading, with
        // nn_home_category_default passed as the default drawable.
        String image = DispatcherUrls.resolveImgUrl(item.game_icon);
        AppHelper.getImageLoader().load(fragment.getBaseActivity(), image, iconIV, R.drawable.nn_home_category_default);
    }
}
