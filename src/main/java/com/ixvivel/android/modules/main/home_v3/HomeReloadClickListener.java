/*
 * Handles the reload button: it shows the loading state, then resets HomeFragmentV3's list so
 * loading starts over from the first page.
 */
package com.ixvivel.android.modules.main.home_v3;

import android.view.View;

final class HomeReloadClickListener implements View.OnClickListener {
     final HomeFragmentV3 fragment;

     @Override
     public final void onClick(View view) {
        // The loading state is shown before the reset so it is visible while the new request runs.
        HomeFragmentV3.showLoadingStatic(this.fragment);
        HomeFragmentV3.resetListStatic(this.fragment);
    }

    HomeReloadClickListener(HomeFragmentV3 homeFragmentV3) {
        this.fragment = homeFragmentV3;
    }
}
