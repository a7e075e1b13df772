/*
 * Reacts to the list adapter's load-more request by locking pull-to-refresh and asking
 * HomeFragmentV3 to load its next page.
 */
package com.ixvivel.android.modules.main.home_v3;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class HomeLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
     final HomeFragmentV3 fragment;

     @Override
     public final void onLoadMoreRequested() {
        // Turned off first so a pull-to-refresh cannot start while the next page is still loading.
        this.fragment.setRefreshEnabled(false);
        HomeFragmentV3.loadNextPage(fragment);
    }

    HomeLoadMoreListener(HomeFragmentV3 homeFragmentV3) {
        this.fragment = homeFragmentV3;
    }
}
