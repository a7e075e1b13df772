/*
 * Copies each new entrance list from the LiveData into the module's displayed entries, then
 * refreshes the adapter. At most the first two items are copied when the live room is in
 * landscape, and at most four otherwise. Nothing is copied while the module has no adapter.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;

import java.util.List;

class EntranceModuleObserver implements Observer {
    final EntranceModule module;

    EntranceModuleObserver(EntranceModule module) {
        this.module = module;
    }

    @Override
    public void onChanged(Object o) {
        List<EntranceItem> items = (List<EntranceItem>) o;
        if (module.adapter != null) {
            // The list is cleared first so each change replaces the shown entries rather than
            // appending to them.
            module.entries.clear();
            if (module.isLiveRoomLandscape()) {
                // Example: five items in landscape shows items 0 and 1; three items in portrait
                // shows all three.
                if (items.size() > 2) {
                    module.entries.addAll(items.subList(0, 2));
                } else {
                    module.entries.addAll(items);
                }
            } else {
                if (items.size() > 4) {
                    module.entries.addAll(items.subList(0, 4));
                } else {
                    module.entries.addAll(items);
                }
            }
            module.adapter.notifyDataSetChanged();
        }
    }
}
