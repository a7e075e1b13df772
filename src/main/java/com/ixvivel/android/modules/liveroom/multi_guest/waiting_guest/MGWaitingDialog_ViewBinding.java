/*
 * Binds the waiting dialog's views from its inflated layout and releases them again. The
 * constructor looks up each required view by id, stores it in the dialog's field, and wires the
 * join text and its container to joinWaitingList through debounced click listeners. Both clickable
 * views are also kept here, so unbind can detach their listeners after clearing the dialog's
 * fields.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MGWaitingDialog_ViewBinding implements Unbinder {
	private MGWaitingDialog target;

	/**
	 * Held only so unbind can remove the click listeners.
	 */
	private View joinButtonView;
	private View joinContainerView;

	public MGWaitingDialog_ViewBinding(final MGWaitingDialog target, View source) {
		this.target = target;

		View view;
		// A missing or wrongly typed view fails here with a message that names the field.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.tvWaitingListTitle = Utils.findRequiredViewAsType(source, R.id.tv_mg_waiting_list_title, "field 'tvWaitingListTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_join_btn, "field 'tv_join_btn' and method 'joinWaitingList'");
		target.tv_join_btn = Utils.castView(view, R.id.tv_join_btn, "field 'tv_join_btn'", TextView.class);
		joinButtonView = view;
		// The debouncing listener ignores taps in quick succession, so one burst of taps triggers
		// a single join request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.joinWaitingList();
			}
		});
		target.iv_join_icon = Utils.findRequiredViewAsType(source, R.id.iv_join_icon, "field 'iv_join_icon'", ImageView.class);
		// The text and its container both call joinWaitingList, so tapping either one does the
		// same thing.
		view = Utils.findRequiredView(source, R.id.wrap_guest_join_layout, "field 'joinBtnContainer' and method 'joinWaitingList'");
		target.joinBtnContainer = view;
		joinContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.joinWaitingList();
			}
		});
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		MGWaitingDialog target = this.target;
		// A second unbind throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.tvWaitingListTitle = null;
		target.tv_join_btn = null;
		target.iv_join_icon = null;
		target.joinBtnContainer = null;
		target.swipeRefreshLayout = null;

		joinButtonView.setOnClickListener(null);
		joinButtonView = null;
		joinContainerView.setOnClickListener(null);
		joinContainerView = null;
	}
}
