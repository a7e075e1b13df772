/*
 * Writes updated tab data into a fixed slot of HomeFragmentV3's adapter: position 0 replaces the
 * first item and position 1 the second. Each update is applied only when the item is non-null and
 * the adapter and its data exist and already hold that slot.
 */
package com.ixvivel.android.modules.main.home_v3;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelItemV3;

public final class HomeTabDataObserver implements Observer<HomeChannelItemV3> {
     /**
      * Held as Object but cast to HomeFragmentV3 on every use.
      */
     public final Object owner;
     // Selects which adapter slot (0 or 1) receives the item.
     public final int position;

     public HomeTabDataObserver(int position, Object owner) {
        this.position = position;
        this.owner = owner;
    }

     @Override
     public final void onChanged(HomeChannelItemV3 newTabData) {
        if (position != 0) {
            if (position == 1) {
                HomeChannelItemV3 item = newTabData;
                if (item != null && HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner) != null
                        && HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner).getData() != null) {
                    // Needs at least two items, so index 1 exists before it is replaced.
                    if (HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner).getData().size() > 1) {
                        HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner).setData(1, item);
                    }
                }
            } else {
                throw null;
            }
        } else {
            HomeChannelItemV3 item2 = newTabData;
            // Needs a non-null item, an adapter with data, and at least one entry before index 0
            // is replaced.
            if (item2 != null && HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner) != null
                    && HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner).getData() != null &&
                        HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner).getData().size() > 0) {
                HomeFragmentV3.getAdapterStatic((HomeFragmentV3) this.owner).setData(0, item2);
            }
        }
    }
}
