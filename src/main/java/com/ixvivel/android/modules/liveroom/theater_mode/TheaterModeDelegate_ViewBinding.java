/*
 * Wires the four mode buttons of a TheaterModeDelegate. The constructor looks each one up by id in
 * the source view, stores it in the delegate's field and in a private copy, and routes its clicks
 * to the delegate's onClick. unbind undoes all of this, so the delegate must not touch those
 * fields afterwards.
 */
package com.ixvivel.android.modules.liveroom.theater_mode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TheaterModeDelegate_ViewBinding implements Unbinder {
    private TheaterModeDelegate target;

    private View viewTheaterModeBtn;
    private View viewFullScreenBtn;
    private View viewFullScreenTheaterModeBtn;
    private View viewFullScreenFullScreenBtn;

    public TheaterModeDelegate_ViewBinding(final TheaterModeDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, so all four buttons must
        // exist in the source view.
        view = Utils.findRequiredView(source, R.id.theater_mode_btn, "field 'theaterModeBtn' and method 'onClick'");
        target.theaterModeBtn = view;
        viewTheaterModeBtn = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding, so one tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_screen_btn, "field 'fullScreenBtn' and method 'onClick'");
        target.fullScreenBtn = view;
        viewFullScreenBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_fullscreen_theater_mode_btn, "field 'fullScreenTheaterModeBtn' and method 'onClick'");
        target.fullScreenTheaterModeBtn = view;
        viewFullScreenTheaterModeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_fullscreen_full_screen_btn, "field 'fullScreenFullScreenBtn' and method 'onClick'");
        target.fullScreenFullScreenBtn = view;
        viewFullScreenFullScreenBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TheaterModeDelegate target = this.target;
        // A second unbind call throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.theaterModeBtn = null;
        target.fullScreenBtn = null;
        target.fullScreenTheaterModeBtn = null;
        target.fullScreenFullScreenBtn = null;

        // The private copies are used here because the target fields were nulled above; removing
        // the listeners stops clicks from calling back into the released delegate.
        viewTheaterModeBtn.setOnClickListener(null);
        viewTheaterModeBtn = null;
        viewFullScreenBtn.setOnClickListener(null);
        viewFullScreenBtn = null;
        viewFullScreenTheaterModeBtn.setOnClickListener(null);
        viewFullScreenTheaterModeBtn = null;
        viewFullScreenFullScreenBtn.setOnClickListener(null);
        viewFullScreenFullScreenBtn = null;
    }
}
