/*
 * Forwards each home-list item tap, by position, to HomeFragmentV3's static click handler for the
 * fragment it holds.
 */
package com.ixvivel.android.modules.main.home_v3;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

final class HomeItemClickListener implements BaseQuickAdapter.OnItemClickListener {
     final HomeFragmentV3 fragment;

     @Override
     public final void onItemClick(BaseQuickAdapter adapter, View view,     int position) {
        HomeFragmentV3.handleItemClick(this.fragment, position);
    }

    HomeItemClickListener(HomeFragmentV3 homeFragmentV3) {
        this.fragment = homeFragmentV3;
    }
}
