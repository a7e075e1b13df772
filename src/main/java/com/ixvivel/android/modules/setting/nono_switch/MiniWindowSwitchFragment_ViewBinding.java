/*
 * ButterKnife binding for MiniWindowSwitchFragment. The constructor finds two title/hint text
 * pairs and two toggles in the inflated view, and routes clicks on both toggles to the fragment's
 * single onClick, which must tell them apart by the view it receives. unbind reverses all of this
 * and may run only once.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MiniWindowSwitchFragment_ViewBinding implements Unbinder {
    private MiniWindowSwitchFragment target;
    /**
     * The toggle views are kept here so unbind can still detach their click listeners after
     * nulling the fragment's fields.
     */
    private View toggleMiniWindowView;
    private View toggleBgPlayView;

    public MiniWindowSwitchFragment_ViewBinding(final MiniWindowSwitchFragment target, View source) {
        this.target = target;

        target.tvMiniWindowTitle = Utils.findRequiredViewAsType(source, R.id.tv_mini_window_title, "field 'tvMiniWindowTitle'", TextView.class);
        target.tvMiniWindowHint = Utils.findRequiredViewAsType(source, R.id.tv_mini_window_hint, "field 'tvMiniWindowHint'", TextView.class);
        // findRequiredView throws if the id is absent from the layout, naming both the field and
        // the method in its message.
        View view = Utils.findRequiredView(source, R.id.tb_mini_window, "field 'toggleMiniWindow' and method 'onClick'");
        target.toggleMiniWindow = Utils.castView(view, R.id.tb_mini_window, "field 'toggleMiniWindow'", ToggleButton.class);
        toggleMiniWindowView = view;
        // ButterKnife's debouncing listener ignores a further click delivered before its reset
        // runs, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBgPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_bg_play_title, "field 'tvBgPlayTitle'", TextView.class);
        target.tvBgPlayHint = Utils.findRequiredViewAsType(source, R.id.tv_bg_play_hint, "field 'tvBgPlayHint'", TextView.class);
        // The local view variable is reused here; the first toggle is already held in
        // toggleMiniWindowView.
        view = Utils.findRequiredView(source, R.id.tb_bg_play, "field 'toggleBgPlay' and method 'onClick'");
        target.toggleBgPlay = Utils.castView(view, R.id.tb_bg_play, "field 'toggleBgPlay'", ToggleButton.class);
        toggleBgPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MiniWindowSwitchFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvMiniWindowTitle = null;
        target.tvMiniWindowHint = null;
        target.toggleMiniWindow = null;
        target.tvBgPlayTitle = null;
        target.tvBgPlayHint = null;
        target.toggleBgPlay = null;

        // Removing the anonymous listeners, which capture target, stops the views from holding a
        // reference to the fragment.
        toggleMiniWindowView.setOnClickListener(null);
        toggleMiniWindowView = null;
        toggleBgPlayView.setOnClickListener(null);
        toggleBgPlayView = null;
    }
}
