/*
 * Turns a tap on a list row into the phrase at that position and passes it to the owning view's
 * item listener, if one is set.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

class QuickSpeakItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final LandscapeGameThreatSnackBarChildView view;

    QuickSpeakItemClickListener(LandscapeGameThreatSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<String> data = baseQuickAdapter.getData();
        // The position comes from the same adapter, so it indexes that adapter's current data.
        String item = data.get(position);
        if (this.view.itemClickListener != null) {
            this.view.itemClickListener.onItemSelected(item);
        }
    }

}
