/*
 * Routes a tap on a host center menu row to removeKeyListener, passing the item at that adapter
 * position.
 */
package com.ixvivel.android.modules.main.me.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class MenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final HostCenterActivity activity;

    MenuItemClickListener(HostCenterActivity hostCenterActivity) {
        this.activity = hostCenterActivity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's current data, which may include the appended My
        // Playbacks row.
        this.activity.removeKeyListener(this.activity.adapter.getData().get(position));
    }
}
