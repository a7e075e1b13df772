/*
 * Wires a HomeVideoShareDialog to its layout. It looks up the follow container, the platform row
 * and the three icon buttons in the source view and assigns them to the dialog's fields. Clicks on
 * the collect, follow and report icons are routed to the dialog's single onClick, which tells them
 * apart by view id. unbind reverses all of this and may run only once.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HomeVideoShareDialog_ViewBinding implements Unbinder {
	private HomeVideoShareDialog target;

	private View viewCollect;
	private View viewFollow;
	private View viewReport;

	public HomeVideoShareDialog_ViewBinding(final HomeVideoShareDialog target, View source) {
		this.target = target;

		View view;
		// Every view is required; a missing id fails here with the quoted field name in the
		// message.
		target.followView = Utils.findRequiredView(source, R.id.ly_follow, "field 'followView'");
		target.mSharePlatformList = Utils.findRequiredViewAsType(source, R.id.rv_home_share_list, "field 'mSharePlatformList'", RecyclerView.class);
		// The button view is also kept in this binding's own field, so unbind can still detach its
		// listener after clearing the dialog's field.
		view = Utils.findRequiredView(source, R.id.iv_share_dialog_collect, "field 'mCollectIV' and method 'onClick'");
		target.mCollectIV = Utils.castView(view, R.id.iv_share_dialog_collect, "field 'mCollectIV'", ImageView.class);
		viewCollect = view;
		// DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
		// onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_share_dialog_follow, "field 'mFollowIV' and method 'onClick'");
		target.mFollowIV = Utils.castView(view, R.id.iv_share_dialog_follow, "field 'mFollowIV'", ImageView.class);
		viewFollow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_share_dialog_report, "field 'mReportIV' and method 'onClick'");
		target.mReportIV = Utils.castView(view, R.id.iv_share_dialog_report, "field 'mReportIV'", ImageView.class);
		viewReport = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		HomeVideoShareDialog target = this.target;
		// A second call throws, because the target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.followView = null;
		target.mSharePlatformList = null;
		target.mCollectIV = null;
		target.mFollowIV = null;
		target.mReportIV = null;

		// Removing the listeners stops the views from keeping a reference to the dialog after
		// unbinding.
		viewCollect.setOnClickListener(null);
		viewCollect = null;
		viewFollow.setOnClickListener(null);
		viewFollow = null;
		viewReport.setOnClickListener(null);
		viewReport = null;
	}
}
