package com.pribevel.subscribe.profile.setting;

import android.text.TextUtils;
import android.view.View;

import com.pribevel.android.R;

class SaveBadgeClickListener implements View.OnClickListener {
    final SubscribeSettingActivity activity;

    SaveBadgeClickListener(SubscribeSettingActivity activity){
        this.activity = activity;
    }

    /**
     * An unchanged name closes without a request. The comparison uses the untrimmed name, while
     * the request sends it trimmed. An empty or blank name only shows a toast.
     */
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.badgeView.getTitle().trim())) {
            if (activity.badgeView.getTitle().equals(activity.fansGroupEntity.fans_badge.name)) {
                activity.finish();
            } else {
                activity.viewModel.updateBadgeName(activity.badgeView.getTitle().trim());
            }
        } else {
            activity.showToast(activity.getStringRes(R.string.fans_group_nameplate_can_not_empty));
        }
    }
}
