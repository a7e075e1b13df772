/*
 * Handles one load-more member page requested by LoadMoreListener. It clears memberRequesting so
 * the next page may be requested, parses the body with Gson into FansGroupMemberEntity, and builds
 * adapter items in the same shape as the activity's bindSubscriber before passing them to
 * showMembers, which appends for pages after the first.
 */
package com.pribevel.subscribe.profile.detail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberEntity;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberItem;

import java.util.ArrayList;
import java.util.List;

class MembersCallback implements RequestCallback {
    final FansGroupDetailActivity activity;

    MembersCallback(FansGroupDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // Cleared first, outside the isCreated check, so a finished request never blocks later
        // load-more calls.
        activity.memberRequesting = false;
        if (activity.isCreated()) {
            activity.hideLoading();
            activity.showToast(failEntity.message);
            activity.showErrorView();
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        activity.memberRequesting = false;
        // An empty or missing body, or a destroyed activity, leaves the list and loading state
        // untouched.
        if (activity.isCreated() && resultEntity != null && !TextUtils.isEmpty(resultEntity.getBody())) {
            FansGroupMemberEntity members = new Gson().fromJson(resultEntity.getBody(), FansGroupMemberEntity.class);
            if (members != null && members.models != null) {
                List<FansGroupMemberItem> list = new ArrayList<>();
                // Only page 1 shows the empty state; an empty later page yields an empty list,
                // which showMembers appends as nothing.
                if (members.models.size() == 0 && activity.page == 1) {
                    // No members: a zero count item followed by the empty item
                    FansGroupMemberItem emptyDivider = new FansGroupMemberItem(3);
                    emptyDivider.spanSize = 0;
                    list.add(emptyDivider);
                    list.add(new FansGroupMemberItem(2));
                } else {
                    if (activity.page == 1) {
                        // First page starts with the total member count
                        FansGroupMemberItem item2 = new FansGroupMemberItem(4);
                        item2.spanSize = members.total_rows;
                        list.add(item2);
                    }

                    for (FansGroupMemberEntity.Members member : members.models) {
                        FansGroupMemberItem item = new FansGroupMemberItem(1);
                        item.member = member;
                        list.add(item);
                    }
                }
                activity.showMembers(list);
            } else {
                // A body without models stops the loading indicator and keeps load-more on.
                activity.hideLoading();
                if (activity.pageLoader != null) {
                    activity.pageLoader.setLoadMoreEnabled(true);
                }
            }
        }
    }
}
