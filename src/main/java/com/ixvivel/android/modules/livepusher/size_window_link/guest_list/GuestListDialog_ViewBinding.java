/*
 * Binds the four view fields that GuestListDialog reads in onCreate, refreshList and setupWindow,
 * looking each one up by id with Butter Knife's required lookups, which throw when a view is
 * missing or of the wrong type. unbind clears its target first and then nulls each field, so it
 * works once and a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GuestListDialog_ViewBinding implements Unbinder {
    private GuestListDialog target;
    
    public GuestListDialog_ViewBinding(GuestListDialog target, View source) {
        this.target = target;
        
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.tvWaitingListTitle = Utils.findRequiredViewAsType(source, R.id.tv_mg_waiting_list_title, "field 'tvWaitingListTitle'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvWaitingNum = Utils.findRequiredViewAsType(source, R.id.tv_waiting_num, "field 'tvWaitingNum'", TextView.class);
    }
    
    @Override
    public void unbind() {
        GuestListDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After unbind, setupWindow sees a null swipeRefreshLayout and does nothing, so a delayed
        // refresh callback stays harmless.
        this.target = null;
        
        target.recyclerView = null;
        target.tvWaitingListTitle = null;
        target.swipeRefreshLayout = null;
        target.tvWaitingNum = null;
    }
}
