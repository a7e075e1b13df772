/*
 * Binds a list of plain search-history strings to a single row layout, putting each string in its
 * text view and tagging the row view for exposure statistics.
 */
package com.ixvivel.android.modules.main.search_v3.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter() {
        // Starts with an empty list; rows come from data later set on the adapter.
        super(R.layout.nn_search_history_list_item, new ArrayList<String>());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //埋点Exposure normal View
        RecommendStatisticManager.RecommendTracker.getInstance().tagView(helper.itemView, "4", "", item, "search_record");
        // The same string is both the row's label and the value passed to the tracker above.
        helper.setText(R.id.tv_search_history_key, item);
    }
}
