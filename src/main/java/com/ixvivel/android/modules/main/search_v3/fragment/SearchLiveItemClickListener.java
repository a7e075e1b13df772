/*
 * Opens the live room for a tapped user in the live results tab. Rows with no item, or with a user
 * id that is not positive, are ignored.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.utils.CommonHelper;

class SearchLiveItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchLiveFragment fragment;

    SearchLiveItemClickListener(SearchLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        UserEntity item = fragment.adapter.getItem(i);
        if (item != null && item.user_id > 0) {
            // Passes the fragment's activity field as the context, where the other tabs' listeners
            // call getBaseActivity.
            CommonHelper.openLiveRoomForUser(fragment.activity, item);
        }
    }
}
