/*
 * Holds the filter list and its version as parsed from the server or the cache file; both mutators
 * lock on a private object so a list update is not interleaved with a reset.
 */
package com.ixvivel.android.modules.livepusher.videofilter.filter_res;

import com.pribevel.common.entity.BaseEntity;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class FilterResListEntity implements BaseEntity {
    public int filter_version;
    public List<FilterResEntity> filter_list;

    private final Object lock = new Object();

    public void resetDefaultFilterList() {
        synchronized (lock) {
            this.filter_version = 0;
            // The existing list is cleared rather than replaced, so code holding a reference to
            // filter_list sees the change; a new list is created only when none exists.
            if (this.filter_list != null) {
                this.filter_list.clear();
            } else {
                this.filter_list = new ArrayList<>();
            }
        }
    }

    public void updateFilterList(FilterResListEntity entity) {
        if (entity == null) {
            return;
        }
        // After the reset, the version is copied and the incoming items are appended to the
        // cleared list, so the result mirrors the argument; a null incoming list leaves it empty.
        resetDefaultFilterList();
        synchronized (lock) {
            this.filter_version = entity.filter_version;
            if (this.filter_list != null) {
                if (entity.filter_list != null) {
                    this.filter_list.addAll(entity.filter_list);
                }
                Logger.debug("FilterResManager", "updateFilterList:"+ this.filter_list.size(), null);
            }
        }
    }

}
