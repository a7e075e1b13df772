/*
 * Handles a row tap by taking that row's CountryCode, posting it on the default EventBus wrapped
 * with event id 12290, and then finishing the activity.
 */
package com.ixvivel.android.modules.login.countrycode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;

import ui.adapter.BaseRecyclerAdapter;

class CountryItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final SelectCountryCodeActivity activity;

    CountryItemClickListener(SelectCountryCodeActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
        // The position indexes the adapter's current data, so after filtering it picks from the
        // filtered rows, not the full list.
        CountryCode countryCode = activity.countryAdapter.getItem(position);
        EventBus.getDefault().post(new EventWrapper<>(12290, countryCode));

        activity.finish();
    }
}
