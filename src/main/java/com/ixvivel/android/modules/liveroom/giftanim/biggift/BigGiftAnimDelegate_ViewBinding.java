/*
 * ButterKnife binding for BigGiftAnimDelegate: the constructor fills its four view fields from the
 * source view, and unbind sets them back to null.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BigGiftAnimDelegate_ViewBinding implements Unbinder {
	private BigGiftAnimDelegate target;

	/**
	 * Each lookup is required, so a missing id or a view of the wrong type throws
	 * IllegalStateException during binding.
	 */
	public BigGiftAnimDelegate_ViewBinding(BigGiftAnimDelegate target, View source) {
		this.target = target;

		target.svgaLayoutStub = Utils.findRequiredViewAsType(source, R.id.gift_svga_layout_stub, "field 'svgaLayoutStub'", ViewStub.class);
		target.level2BigAnimStub = Utils.findRequiredViewAsType(source, R.id.level_2_big_anim_layout_stub, "field 'level2BigAnimStub'", ViewStub.class);
		target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_svga_notice, "field 'mNoticeLayout'", RelativeLayout.class);
		target.smallgiftStub = Utils.findRequiredViewAsType(source, R.id.new_gift_animation_layout_stub, "field 'smallgiftStub'", ViewStub.class);
	}

	@Override
	public void unbind() {
		BigGiftAnimDelegate target = this.target;
		// A second unbind call throws, because target is set to null on the first call.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.svgaLayoutStub = null;
		target.level2BigAnimStub = null;
		target.mNoticeLayout = null;
		target.smallgiftStub = null;
	}
}
