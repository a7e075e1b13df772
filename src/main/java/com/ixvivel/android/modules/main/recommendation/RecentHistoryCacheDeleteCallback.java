/*
 * Handles the Boolean result of removing an entry from the local watch-history cache for
 * logged-out users. On true it shows a success toast and drops the item from the fragment's list.
 * On false, or once the view is gone, it does nothing.
 */
package com.ixvivel.android.modules.main.recommendation;

import com.pribevel.android.R;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;

import java.util.List;

class RecentHistoryCacheDeleteCallback extends RxSchedulers.RxFailObserver {
    final RecentHistoryFragment fragment;
    final CategoryLiveItem item;

    RecentHistoryCacheDeleteCallback(RecentHistoryFragment fragment, CategoryLiveItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onNext(Object o) {
        Boolean result = (Boolean) o;
        if (!this.fragment.viewCreated) {
            return;
        }
        if (result) {
            this.fragment.showToast(this.fragment.getStringOrEmpty(R.string.cmm_success));
            if (this.fragment.adapter != null) {
                List<CategoryLiveItem> dataList = this.fragment.adapter.getData();
                // The position is read before removal because notifyItemRemoved needs it, and it
                // cannot be found once the item is gone.
                int index = dataList.indexOf(item);
                dataList.remove(item);
                this.fragment.adapter.notifyItemRemoved(index);
            }
        }
    }

}
