/*
 * Connects the list activity's title bar, recycler view and refresh layout to the views in its
 * layout, and clears those fields on unbind.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class PushNoticeListActivity_ViewBinding implements Unbinder {
    private PushNoticeListActivity target;

    /**
     * Runs before onCreate uses these fields. A missing id or a wrong view type makes Butter Knife
     * throw here.
     */
    public PushNoticeListActivity_ViewBinding(PushNoticeListActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_push_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PushNoticeListActivity target = this.target;
        // A second unbind throws. The first one drops the target and nulls the three view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleBar = null;
            target.mRecyclerView = null;
            target.mSwipeRefreshLayout = null;
        }
    }
}
