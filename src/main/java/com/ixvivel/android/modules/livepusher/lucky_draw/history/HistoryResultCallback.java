/*
 * Receives one page of lucky-draw history for LuckyDrawHistoryActivity, settles the pager's
 * refresh or load-more indicator, keeps only coin draws and passes them to the activity's
 * onDataLoaded. On failure it shows the message as a toast and either shows the retry view or
 * rolls back the page number. Nothing is done once the activity reports it is no longer created.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LuckyDrawProtocol;
import com.ixvivel.android.protocols.entity.LuckyDrawHistoryEntity;

import java.util.ArrayList;
import java.util.List;

class HistoryResultCallback implements LuckyDrawProtocol.HistoryCallback {
    final LuckyDrawHistoryActivity activity;

    HistoryResultCallback(LuckyDrawHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistory(List<LuckyDrawHistoryEntity> items) {
        if (!activity.isCreated()) return;
        if (activity.isCreated()) {
            if (activity.pager != null) {
                // Load state 256 finishes only the refresh, 257 resets only load-more, and any
                // other value does both.
                int loadState = activity.pager.getLoadState();
                if (loadState == 256) {
                    activity.pager.finishRefresh();
                } else if (loadState == 257) {
                    activity.pager.resetLoadMore();
                } else {
                    activity.pager.finishRefresh();
                    activity.pager.resetLoadMore();
                }
            }
        }
        // Entries without a draw_config or with a draw_type other than 1 are dropped, so a null or
        // empty response hands an empty list onward.
        List<LuckyDrawHistoryEntity> list = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for(LuckyDrawHistoryEntity entity :items) {
               if(entity.draw_config != null){
                   if(entity.draw_config.draw_type == 1){ //1 表示 coin 抽奖
                       list.add(entity);
                   }
               }
            }
        }
        // The page number is read from the activity now, when the response arrives, not when the
        // request was sent.
        activity.onDataLoaded(list, activity.pageIndex);
    }

    @Override
    public void onError(FailEntity failEntity) {
        if (!activity.isCreated()) return;
        if (activity.isCreated()) {
            if (activity.pager != null) {
                int loadState = activity.pager.getLoadState();
                if (loadState == 256) {
                    activity.pager.finishRefresh();
                } else if (loadState == 257) {
                    activity.pager.resetLoadMore();
                } else {
                    activity.pager.finishRefresh();
                    activity.pager.resetLoadMore();
                }
            }
        }
        activity.showLongToast(failEntity.message);
        // The retry view is shown only when page 1 fails. A failed later page shows the toast
        // and steps the page back, so the next load-more asks for that page again.
        if (activity.pageIndex == 1) {
            activity.showRetryView();
        } else {
            activity.pageIndex -= 1;
        }
    }
}
