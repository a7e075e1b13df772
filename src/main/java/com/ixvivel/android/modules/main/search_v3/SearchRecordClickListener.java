/*
 * Re-runs a search from a tapped history entry: the text is placed in the search box with the
 * cursor at its end, then the search starts with the source tag "search_record".
 */
package com.ixvivel.android.modules.main.search_v3;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.util.common.AppUtils;

class SearchRecordClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchActivityV3 activity;

    SearchRecordClickListener(SearchActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        String searchRecord = activity.historyAdapter.getItem(i);
        // A null item at the tapped position is ignored, leaving the search box untouched.
        if (searchRecord != null) {
            // 填充搜索框
            activity.etSearch.setText(new SpannableStringBuilder(searchRecord));
            AppUtils.moveCursorToEnd(activity.etSearch);
            // 执行搜索
            SearchActivityV3.doSearchStatic(activity,searchRecord,"search_record");
        }
    }
}
