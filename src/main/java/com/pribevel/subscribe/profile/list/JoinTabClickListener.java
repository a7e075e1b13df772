/*
 * Click handler for the join tab: it shows FansGroupJoinFragment in the activity's container, then
 * highlights the join tab with position 1.
 */
package com.pribevel.subscribe.profile.list;

import android.view.View;

class JoinTabClickListener implements View.OnClickListener {
    final FansGroupListActivity activity;
    JoinTabClickListener(FansGroupListActivity fansGroupListActivity) {
        this.activity = fansGroupListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showJoinFragment();
        activity.updateTabState(1);
    }
}
