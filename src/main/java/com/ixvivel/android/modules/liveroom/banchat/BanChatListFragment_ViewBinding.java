/*
 * Connects BanChatListFragment to its inflated layout. The constructor looks up the ID field, the
 * add-admin container, the swipe layout and the RecyclerView, stores them in the fragment's
 * fields, and routes taps on tv_add to showAddAdminConfirm. unbind reverses this by nulling each
 * field and removing the click listener. Every lookup is required, so a layout missing one of
 * these IDs fails when the binding is built.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;
import android.widget.EditText;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BanChatListFragment_ViewBinding implements Unbinder {
    private BanChatListFragment target;
    private View addButtonView;

    public BanChatListFragment_ViewBinding(final BanChatListFragment banChatListFragment, View view) {
        this.target = banChatListFragment;
        banChatListFragment.adminIdEt = Utils.findRequiredViewAsType(view, R.id.et_admin_id, "field 'adminIdEt'", EditText.class);
        banChatListFragment.addAdminContainer = Utils.findRequiredView(view, R.id.add_admin_container, "field 'addAdminContainer'");
        banChatListFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
        banChatListFragment.chatRc = Utils.findRequiredViewAsType(view, R.id.rc_chat, "field 'chatRc'", RecyclerView.class);
        View addButton = Utils.findRequiredView(view, R.id.tv_add, "method 'showAddAdminConfirm'");
        this.addButtonView = addButton;
        // This debouncing comes on top of the fragment's own 500 ms check on lastClickTime.
        addButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                banChatListFragment.showAddAdminConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        BanChatListFragment banChatListFragment = this.target;
        if (banChatListFragment != null) {
            this.target = null;
            banChatListFragment.adminIdEt = null;
            banChatListFragment.addAdminContainer = null;
            banChatListFragment.swipeRefreshLayout = null;
            banChatListFragment.chatRc = null;
            this.addButtonView.setOnClickListener(null);
            this.addButtonView = null;
            return;
        }
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
