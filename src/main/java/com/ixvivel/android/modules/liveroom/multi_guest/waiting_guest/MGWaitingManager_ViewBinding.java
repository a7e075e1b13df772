/*
 * Binds the waiting-guest strip's views to its manager. The title, the guest count and the
 * included waiting layout each open the guest list through a debounced click listener. The two
 * background views are bound without listeners. The included layout serves only as a click source
 * and has no field on the manager. unbind clears the manager's fields, detaches all three
 * listeners and throws if called a second time.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MGWaitingManager_ViewBinding implements Unbinder {
	private MGWaitingManager target;

	/**
	 * Kept so unbind can detach the listeners; waitingLayoutView has no matching field on the
	 * manager.
	 */
	private View titleView;
	private View guestNumView;
	private View waitingLayoutView;

	public MGWaitingManager_ViewBinding(final MGWaitingManager target, View source) {
		this.target = target;

		View view;
		// Fails with a message naming the field and the method if the layout lacks this view.
		view = Utils.findRequiredView(source, R.id.tv_multi_waiting_title, "field 'tv_multi_waiting_title' and method 'showGuestList'");
		target.tv_multi_waiting_title = Utils.castView(view, R.id.tv_multi_waiting_title, "field 'tv_multi_waiting_title'", TextView.class);
		titleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.showGuestList();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_room_waiting_guest_num, "field 'tvGuestNum' and method 'showGuestList'");
		target.tvGuestNum = Utils.castView(view, R.id.tv_room_waiting_guest_num, "field 'tvGuestNum'", TextView.class);
		guestNumView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.showGuestList();
			}
		});
		// Both backgrounds are required but get no click handling.
		target.waiting_bg = Utils.findRequiredView(source, R.id.waiting_bg, "field 'waiting_bg'");
		target.waiting_bg_for_host = Utils.findRequiredView(source, R.id.waiting_bg_for_host, "field 'waiting_bg_for_host'");
		// Only the click is bound here; no field receives this view.
		view = Utils.findRequiredView(source, R.id.include_multi_guest_waiting_layout, "method 'showGuestList'");
		waitingLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.showGuestList();
			}
		});
	}

	@Override
	public void unbind() {
		MGWaitingManager target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The included layout has no field, so only its listener is cleared below.
		target.tv_multi_waiting_title = null;
		target.tvGuestNum = null;
		target.waiting_bg = null;
		target.waiting_bg_for_host = null;

		titleView.setOnClickListener(null);
		titleView = null;
		guestNumView.setOnClickListener(null);
		guestNumView = null;
		waitingLayoutView.setOnClickListener(null);
		waitingLayoutView = null;
	}
}
