/*
 * Answers a pull-to-refresh by asking HomeFragmentV3 to reset and reload its list from the start.
 */
package com.ixvivel.android.modules.main.home_v3;

import androidx.core.widget.NonoRefreshLayout;

final class HomeRefreshListener implements NonoRefreshLayout.RefreshListener {
     final HomeFragmentV3 fragment;

     @Override
     public final void onRefresh() {
        HomeFragmentV3.resetListStatic(this.fragment);
    }

    HomeRefreshListener(HomeFragmentV3 homeFragmentV3) {
        this.fragment = homeFragmentV3;
    }
}
