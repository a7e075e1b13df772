/*
 * Binds the message screen's three layout views into the activity's fields and sets them back to
 * null on unbind.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.modules.private_chat.view.CustomRecyclerView;

public class MessageMainActivity_ViewBinding implements Unbinder {
    private MessageMainActivity target;

    public MessageMainActivity_ViewBinding(MessageMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is missing or
        // the view has another type.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", CustomRecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        MessageMainActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.swipeRefreshLayout = null;
            target.recyclerView = null;
            target.mTitleBar = null;
        }
    }
}
