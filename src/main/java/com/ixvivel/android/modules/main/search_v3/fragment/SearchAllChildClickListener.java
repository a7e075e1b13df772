/*
 * Routes taps on child views in the combined search results. A tap on a section's "more" text
 * switches the host search activity to the tab whose index equals that row's view type. A tap on a
 * user avatar opens that user's profile.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.modules.main.search_v3.SearchItemEntity;
import com.ixvivel.android.modules.profile.UserProfileActivity;

class SearchAllChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final SearchAllFragment fragment;

    SearchAllChildClickListener(SearchAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The cast requires the fragment to be hosted by SearchActivityV3, or the first child tap
        // throws ClassCastException.
        SearchActivityV3 searchActivity = (SearchActivityV3) fragment.getBaseActivity();
        SearchItemEntity item = fragment.adapter.getItem(i);
        if (view.getId() == R.id.tv_home_liveroom_more_text) {
            int itemType = baseQuickAdapter.getItemViewType(i);
            // View types 1, 2 and 3 map to the tab with the same index. For any other type, a tap
            // on the "more" text does nothing.
            switch (itemType) {
                case 1:
                    searchActivity.setCurrentTab(1);
                    break;
                case 2:
                    searchActivity.setCurrentTab(2);
                    break;
                case 3:
                    searchActivity.setCurrentTab(3);
                    break;
            }
        } else if (view.getId() == R.id.user_head_image) {
            // Only rows that carry a user entity open a profile, so a tap on an avatar in a row
            // without one is ignored.
            if (item != null && null != item.userEntity) {
                UserProfileActivity.start(fragment.getBaseActivity(), item.userEntity);
            }
        }
    }
}
