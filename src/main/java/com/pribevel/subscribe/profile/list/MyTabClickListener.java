/*
 * Click handler for the my tab: it shows FansGroupMyFragment in the activity's container, then
 * highlights the my tab with position 0.
 */
package com.pribevel.subscribe.profile.list;

import android.view.View;

class MyTabClickListener implements View.OnClickListener {
    final FansGroupListActivity activity;
    MyTabClickListener(FansGroupListActivity fansGroupListActivity) {
        this.activity = fansGroupListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showMyFragment();
        activity.updateTabState(0);
    }
}
