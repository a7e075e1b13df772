/*
 * Opens the tapped history entry: a user who is live goes to their live room, and anyone else to
 * their profile page. An analytics event is logged on every tap, before the item is looked up.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;
import com.ixvivel.android.modules.profile.UserProfileActivity;

import app.analytics.AppLogger;

class RecentHistoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final RecentHistoryFragment fragment;

    RecentHistoryItemClickListener(RecentHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppLogger.logEvent(this.fragment.activity, null, "follow", "history", "detail", "enterroom");
        CategoryLiveItem categoryLiveItem = this.fragment.adapter.getItem(position);
        // A position with no item does nothing, and so does an item without a user.
        if (categoryLiveItem == null) {
            return;
        }
        UserEntity userEntity = categoryLiveItem.getUserEntity();
        if (userEntity != null) {
            if (userEntity.isLiving()) {
                CommonHelper.openLiveRoomForUser(this.fragment.activity, userEntity);
                return;
            }
            UserProfileActivity.start(this.fragment.getBaseActivity(), userEntity);
        }
    }

}
