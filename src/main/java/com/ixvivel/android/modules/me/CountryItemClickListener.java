/*
 * Row tap handler for a BaseQuickAdapter list: it keeps the owning EditUserCountryActivity and
 * passes only the tapped position through, ignoring the adapter and view arguments.
 */
package com.ixvivel.android.modules.me;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Forwards a country row tap, with its position, to EditUserCountryActivity.access$3600.
 */
class CountryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final EditUserCountryActivity activity;

    CountryItemClickListener(EditUserCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EditUserCountryActivity.access$3600(this.activity, position);
    }
}
