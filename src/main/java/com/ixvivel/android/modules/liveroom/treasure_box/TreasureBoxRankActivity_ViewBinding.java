/*
 * Connects TreasureBoxRankActivity's annotated view fields and its back-button click handler to
 * the inflated layout. The constructor looks up each view in source by id, casts it to the field's
 * type and assigns it, then attaches a click listener to the back button that calls onViewClicked.
 * unbind reverses this by nulling every field and removing the listener, and can be called only
 * once.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.GradientProgressBar;

public class TreasureBoxRankActivity_ViewBinding implements Unbinder {
	private TreasureBoxRankActivity target;

	/**
	 * Kept so unbind can remove the click listener from the back button.
	 */
	private View backBtn;

	public TreasureBoxRankActivity_ViewBinding(final TreasureBoxRankActivity target, View source) {
		this.target = target;

		View view;
		// Butter Knife's required lookups throw if a view id is absent from source, so a layout
		// without any of these ids fails here.
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
		target.hostHeadImage = Utils.findRequiredViewAsType(source, R.id.host_head_image, "field 'hostHeadImage'", ImageView.class);
		target.hostNameText = Utils.findRequiredViewAsType(source, R.id.host_name_text, "field 'hostNameText'", TextView.class);
		target.hostTreasureBoxImg = Utils.findRequiredViewAsType(source, R.id.host_treasure_box_img, "field 'hostTreasureBoxImg'", ImageView.class);
		target.treasureBoxCountText = Utils.findRequiredViewAsType(source, R.id.treasure_box_count_text, "field 'treasureBoxCountText'", TextView.class);
		target.treasureBoxImg = Utils.findRequiredViewAsType(source, R.id.treasure_box_img, "field 'treasureBoxImg'", ImageView.class);
		target.treasureBoxProgress = Utils.findRequiredViewAsType(source, R.id.treasure_box_progress, "field 'treasureBoxProgress'", GradientProgressBar.class);
		target.treasureBoxProgressText = Utils.findRequiredViewAsType(source, R.id.treasure_box_progress_text, "field 'treasureBoxProgressText'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
		backBtn = view;
		// Butter Knife's debouncing listener drops clicks that follow too closely on another, so a
		// fast double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		TreasureBoxRankActivity target = this.target;
		// A second unbind throws, because the target reference was cleared the first time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swipeRefreshLayout = null;
		target.recyclerView = null;
		target.hostHeadImage = null;
		target.hostNameText = null;
		target.hostTreasureBoxImg = null;
		target.treasureBoxCountText = null;
		target.treasureBoxImg = null;
		target.treasureBoxProgress = null;
		target.treasureBoxProgressText = null;
		target.tvTitle = null;

		// Removing the listener drops its reference to the activity before the view reference is
		// cleared.
		backBtn.setOnClickListener(null);
		backBtn = null;
	}
}
