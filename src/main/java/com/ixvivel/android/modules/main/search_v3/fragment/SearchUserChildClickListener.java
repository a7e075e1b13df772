/*
 * Opens a user's profile when any child view of a row in the user results tab is tapped. The view
 * id is not checked, and rows with no item or a non-positive user id are skipped.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.profile.UserProfileActivity;

class SearchUserChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final SearchUserFragment fragment;

    SearchUserChildClickListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        UserEntity item = fragment.adapter.getItem(i);
        if (item != null && item.user_id > 0) {
            UserProfileActivity.start(fragment.getBaseActivity(), item);
        }
    }
}
