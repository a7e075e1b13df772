/*
 * Item-click listener that passes the tapped position, along with the fragment it was built with,
 * to LiveRoomPackageFragment's static showPackageDetail. The adapter and clicked view are ignored.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

final class LiveRoomItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final LiveRoomPackageFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveRoomPackageFragment.showPackageDetail(this.fragment, position);
    }

    LiveRoomItemClickListener(LiveRoomPackageFragment fragment) {
        this.fragment = fragment;
    }
}
