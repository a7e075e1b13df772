/*
 * Butter Knife binding for BackgroundPlayFragment: besides assigning both toggle fields, it
 * attaches a click listener to each toggle that forwards to the fragment's onClick, and keeps
 * those views so unbind can detach the listeners.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BackgroundPlayFragment_ViewBinding implements Unbinder {
    private BackgroundPlayFragment target;

    /**
     * Kept only so unbind can remove the listener set on this view, since the fragment's own field
     * is nulled first.
     */
    private View toggleButtonView;

    private View toggleButton2View;

    public BackgroundPlayFragment_ViewBinding(BackgroundPlayFragment target, View source) {
        this.target = target;

        View view;
        // The local view is assigned inside the call, so the same found view is both cast into the
        // field and given the listener.
        target.toggleButton = Utils.castView(
                view = Utils.findRequiredView(source, R.id.switch_toggle, "field 'toggleButton' and method 'onClick'"),
                R.id.switch_toggle,
                "field 'toggleButton'",
                ToggleButton.class);
        toggleButtonView = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View viewClick) {
                        target.onClick(viewClick);
                    }
                });

        target.toggleButton2 = Utils.castView(
                view = Utils.findRequiredView(source, R.id.switch_toggle2, "field 'toggleButton2' and method 'onClick'"),
                R.id.switch_toggle2,
                "field 'toggleButton2'",
                ToggleButton.class);
        toggleButton2View = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View viewClick) {
                        target.onClick(viewClick);
                    }
                });
    }

    @Override
    public void unbind() {
        BackgroundPlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggleButton = null;
        target.toggleButton2 = null;

        // Removing the listeners stops later clicks from calling onClick on a fragment whose
        // toggle fields are now null.
        toggleButtonView.setOnClickListener(null);
        toggleButtonView = null;
        toggleButton2View.setOnClickListener(null);
        toggleButton2View = null;
    }
}
