/*
 * Binds the rank dialog's ten annotated view fields to views in the given layout and clears them
 * again. The constructor looks up each view by id and assigns it, failing if any is missing or of
 * the wrong type. unbind sets the same fields and the stored target to null, and a second call
 * throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.GradientProgressBar;

public class TreasureBoxRankDialog_ViewBinding implements Unbinder {
	/**
	 * Held only until unbind. Null afterwards means the bindings are cleared.
	 */
	private TreasureBoxRankDialog target;

	public TreasureBoxRankDialog_ViewBinding(TreasureBoxRankDialog target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view is not of the given
		// class, and the quoted field name is used in that error.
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
	}

	@Override
	public void unbind() {
		TreasureBoxRankDialog target = this.target;
		// Guards against a second unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields stops the dialog from holding its views once they are unbound.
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
	}
}
