/*
 * Reacts to observed category tag lists. It passes the list, even when null, to the activity's
 * invite delegate when one exists, and passes non-null lists to the activity itself.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.lifecycle.Observer;

import com.ixvivel.android.protocols.entity.CategoryTagEntity;

import java.util.List;

final class CategoryListObserver implements Observer {

    final CategoryDetailActivityV2 activity;

    CategoryListObserver(CategoryDetailActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        List<CategoryTagEntity> tags = (List<CategoryTagEntity>) value;
        InviteWatchDelegate inviteWatchDelegate = CategoryDetailActivityV2.getInviteWatchDelegate(activity);
        // The delegate may be absent. When present, it receives null too, which clears its stored
        // tag list.
        if (inviteWatchDelegate != null) {
            inviteWatchDelegate.setTagList(tags);
        }
        if (tags != null) {
            CategoryDetailActivityV2.setTagList(activity, tags);
        }
    }
}
