/*
 * Applies each newly loaded page of home channel items to HomeFragmentV3 and advances its page
 * counter. A null list only signals that the refresh finished, leaving the page unchanged.
 */
package com.ixvivel.android.modules.main.home_v3;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelItemV3;

import java.util.ArrayList;
import java.util.List;

final class HomeListObserver implements Observer<List<HomeChannelItemV3>> {
     final HomeFragmentV3 fragment;

     @Override
     public void onChanged(List<HomeChannelItemV3> list) {
        // Null marks an ended load with no data, so the counter is not advanced and the same page
        // is requested next time.
        if (list == null) {
            this.fragment.onDataRefreshed();
            return;
        }
        // On the first page the new items follow the top live rooms; later pages are appended.
        if (HomeFragmentV3.getPage(this.fragment) == 1) {
            List<HomeChannelItemV3> topItems = HomeFragmentV3.getTopLiveRooms(fragment);
            // A fresh list is built so the stored top rooms and the adapter data are not aliases
            // of the observed list.
            List<HomeChannelItemV3> items = new ArrayList<>();
            items.addAll(topItems);
            items.addAll(list);
            // The combined list is stored back as the top rooms as well as shown.
            HomeFragmentV3.setTopLiveRooms(this.fragment, items);
            HomeFragmentV3.setListItems(fragment, items);
        } else {
            HomeFragmentV3.appendItems(fragment, list);
        }
        HomeFragmentV3 homeFragmentV3 = this.fragment;
        // After page 1 is applied the counter becomes 2, so the next load-more asks for page 2.
        HomeFragmentV3.setPage(homeFragmentV3, HomeFragmentV3.getPage(homeFragmentV3) + 1);
    }

    HomeListObserver(HomeFragmentV3 homeFragmentV3) {
        this.fragment = homeFragmentV3;
    }
}
