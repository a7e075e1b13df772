/*
 * Forwards a tap on a hot-word row to SearchActivityV3's static handler, passing the activity, the
 * hot-word entity at the tapped position and that position.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.main.search_v3.entity.HotWordEntity;

class HotWordClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchActivityV3 activity;

    HotWordClickListener(SearchActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        SearchActivityV3.onHotWordClickStatic(activity, activity.hotWordAdapter.getItem(i), i);
    }
}
