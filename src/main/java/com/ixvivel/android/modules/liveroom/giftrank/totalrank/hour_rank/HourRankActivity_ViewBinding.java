/*
 * Binds HourRankActivity's title, list and panel views from the inflated layout and wires the back
 * button to onViewClicked. unbind undoes both and may run only once.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HourRankActivity_ViewBinding implements Unbinder {
    private HourRankActivity target;
    private View backView;

    public HourRankActivity_ViewBinding(final HourRankActivity target, View source) {
        this.target = target;

        // Butterknife's findRequired calls throw when the id is missing or has the wrong type,
        // naming the quoted field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.otherRankItemRoot = Utils.findRequiredView(source, R.id.other_rank_item_root, "field 'otherRankItemRoot'");
        View btnBack = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        backView = btnBack;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap calls onViewClicked once.
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HourRankActivity target = this.target;
        if (target != null) {
            // target is cleared first, so a second unbind reaches the IllegalStateException below.
            this.target = null;
            target.tvTitle = null;
            target.recyclerView = null;
            target.otherRankItemRoot = null;
            // The listener is detached so the button no longer calls into the activity.
            backView.setOnClickListener(null);
            backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
