/*
 * Butter Knife binding that fills the activity's list and swipe layout from the source view by id,
 * failing when a required view is missing or has the wrong type.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatBlackListActivity_ViewBinding implements Unbinder {
    private ChatBlackListActivity target;

    public ChatBlackListActivity_ViewBinding(ChatBlackListActivity target, View source) {
        this.target = target;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    /**
     * Clearing the target first makes a second unbind throw, and the activity stops holding its
     * views.
     */
    @Override
    public void unbind() {
        ChatBlackListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerview = null;
        target.swipeRefreshLayout = null;
    }
}
