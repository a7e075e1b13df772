/*
 * Handles the server's answer to deleting one watch-history entry for a logged-in user. Response
 * code 0 counts as success: a toast is shown, the item is removed from the fragment's list and
 * WatchHistoryManager is told that the history changed. Other codes do nothing. On failure the
 * server's message is shown when it has one. Both paths stop once the fragment's view is gone.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;
import com.ixvivel.android.modules.privilege.WatchHistoryManager;

import java.util.List;

class RecentHistoryDeleteCallback implements RequestCallback {
    final RecentHistoryFragment fragment;
    final CategoryLiveItem item;

    RecentHistoryDeleteCallback(RecentHistoryFragment fragment, CategoryLiveItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (!this.fragment.viewCreated) {
            return;
        }
        if (failEntity != null && !TextUtils.isEmpty(failEntity.message)) {
            this.fragment.showToast(failEntity.message);
        }
    }

    @Override
    public void onResult(ResultEntity result) {
        if (!this.fragment.viewCreated) {
            return;
        }
        if (result != null && result.getCode() == 0) {
            this.fragment.showToast(this.fragment.getStringOrEmpty(R.string.cmm_success));
            if (this.fragment.adapter != null) {
                List<CategoryLiveItem> dataList = this.fragment.adapter.getData();
                // The index is read before removal because notifyItemRemoved needs the item's
                // former position.
                int index = dataList.indexOf(item);
                dataList.remove(item);
                this.fragment.adapter.notifyItemRemoved(index);
            }
            WatchHistoryManager.getInstance().notifyHistoryChanged();
        }
    }

}
