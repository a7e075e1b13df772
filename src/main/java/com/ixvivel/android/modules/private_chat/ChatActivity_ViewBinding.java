/*
 * Butter Knife binding that fills the activity's title bar, list and swipe layout from the source
 * view by id; findRequiredViewAsType throws when a required view is missing or has the wrong type.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.modules.private_chat.view.CustomRecyclerView;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", CustomRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    /**
     * The target is cleared before its fields are nulled, so a second unbind throws instead of
     * running again, and the activity stops holding its views.
     */
    @Override
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBar = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
