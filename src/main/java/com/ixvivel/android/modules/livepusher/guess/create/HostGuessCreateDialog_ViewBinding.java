/*
 * Connects the dialog to its layout: it sets the recycler and submit fields and sends taps on five
 * views to the dialog's onClick through debouncing listeners. Each tapped view is kept so unbind
 * can detach its listener. unbind also clears the dialog's fields and throws if called a second
 * time.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostGuessCreateDialog_ViewBinding implements Unbinder {
    private HostGuessCreateDialog target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View viewSubmit;
    private View viewGuessHistory;
    private View viewBack;
    private View viewGuessRank;
    private View viewGuessTitle;

    /**
     * findRequiredView throws when an id is absent from source, so a layout lacking any of these
     * six views fails here.
     */
    public HostGuessCreateDialog_ViewBinding(HostGuessCreateDialog target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_guess_item, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        // The submit view is both a field and a click target.
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener ignores clicks that follow one still being handled, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_guess_history, "method 'onClick'");
        viewGuessHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_guess_rank, "method 'onClick'");
        viewGuessRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_guess_title, "method 'onClick'");
        viewGuessTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled first, so a second unbind finds null and throws.
        HostGuessCreateDialog currentTarget = this.target;
        if (currentTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            currentTarget.mRecyclerView = null;
            currentTarget.tvSubmit = null;

            // Each listener captured the dialog passed to the constructor, so removing them lets
            // the views drop it.
            viewSubmit.setOnClickListener(null);
            viewSubmit = null;

            viewGuessHistory.setOnClickListener(null);
            viewGuessHistory = null;

            viewBack.setOnClickListener(null);
            viewBack = null;

            viewGuessRank.setOnClickListener(null);
            viewGuessRank = null;

            viewGuessTitle.setOnClickListener(null);
            viewGuessTitle = null;
        }
    }
}
