/*
 * Binds the three share buttons of a LiveRoomShareDelegate. Each button is found by id in the
 * source view, stored in the delegate's field and in a private copy, and given a debouncing
 * listener that calls the delegate's onClick. unbind clears the fields and listeners once, and a
 * second call throws.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LiveRoomShareDelegate_ViewBinding implements Unbinder {
    private LiveRoomShareDelegate target;

    private View viewShareBtn;
    private View viewShareBtnLandscape;
    private View viewLiveEndShareBtn;

    public LiveRoomShareDelegate_ViewBinding(final LiveRoomShareDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if an id is missing, so the layout must contain all three
        // buttons, the live-end one included.
        view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = view;
        viewShareBtn = view;
        // This debounce is separate from the delegate's own 1500 ms gate in onClick, and every tap
        // passes through both.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_btn_landscape, "field 'shareBtnLandscape' and method 'onClick'");
        target.shareBtnLandscape = view;
        viewShareBtnLandscape = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_end_share_btn, "field 'liveEndShareBtn' and method 'onClick'");
        target.liveEndShareBtn = view;
        viewLiveEndShareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LiveRoomShareDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareBtn = null;
        target.shareBtnLandscape = null;
        target.liveEndShareBtn = null;

        // Listeners are removed through the private copies because the delegate's fields were
        // already nulled above.
        viewShareBtn.setOnClickListener(null);
        viewShareBtn = null;
        viewShareBtnLandscape.setOnClickListener(null);
        viewShareBtnLandscape = null;
        viewLiveEndShareBtn.setOnClickListener(null);
        viewLiveEndShareBtn = null;
    }
}
