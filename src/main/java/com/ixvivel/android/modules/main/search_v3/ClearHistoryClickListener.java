/*
 * Empties the search history in the adapter's list and in stored preferences, then redraws the
 * list and hides the history section.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class ClearHistoryClickListener extends OnViewClickListener {

    final SearchActivityV3 activity;

    ClearHistoryClickListener(SearchActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.historyAdapter.getData().clear();
        activity.searchDataModel.clearSearchHistory();
        activity.historyAdapter.notifyDataSetChanged();
        // The binding's unbind sets layoutSearchHistory to null, so a late click skips hiding it.
        if (activity.layoutSearchHistory != null) {
            activity.layoutSearchHistory.setVisibility(View.GONE);
        }
    }
}
