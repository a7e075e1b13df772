/*
 * Fills PayChatDelegate's four view fields from a source view by id and routes clicks on the pay
 * chat button to its onClick; unbind undoes both steps.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PayChatDelegate_ViewBinding implements Unbinder {
    private PayChatDelegate target;

    private View viewPayChatBtn;

    public PayChatDelegate_ViewBinding(final PayChatDelegate target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if an id is absent or has another type, so the
        // layout must contain all four views.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_dialog, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mPayMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_pay_message, "field 'mPayMessageRecyclerView'", RecyclerView.class);
        target.mLandscapeRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_landscape_pay_message_list, "field 'mLandscapeRecyclerView'", RecyclerView.class);
        target.rlPayMessage = Utils.findRequiredViewAsType(source, R.id.rl_pay_message, "field 'rlPayMessage'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pay_chat_btn, "method 'onClick'");
        viewPayChatBtn = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PayChatDelegate target = this.target;
        // The target is cleared on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoordinatorLayout = null;
        target.mPayMessageRecyclerView = null;
        target.mLandscapeRecyclerView = null;
        target.rlPayMessage = null;

        // The button's listener is removed so the delegate stops receiving its clicks.
        viewPayChatBtn.setOnClickListener(null);
        viewPayChatBtn = null;
    }
}
