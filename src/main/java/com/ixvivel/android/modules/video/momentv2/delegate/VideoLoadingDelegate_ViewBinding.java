/*
 * Looks up the blur layout and the cover image of a VideoLoadingDelegate in the source view and
 * assigns them to its fields. unbind clears both fields and the target, and a second unbind
 * throws.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class VideoLoadingDelegate_ViewBinding implements Unbinder {
	private VideoLoadingDelegate target;

	public VideoLoadingDelegate_ViewBinding(VideoLoadingDelegate target, View source) {
		this.target = target;

		// Both views are required, so a layout missing either id fails here rather than later in
		// loadCover.
		target.loadingBlurLayout = Utils.findRequiredViewAsType(source, R.id.loading_blur_layout, "field 'loadingBlurLayout'", ConstraintLayout.class);
		target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.loading_blur_img, "field 'loadingImageView'", RecyclingImageView.class);
	}

	@Override
	public void unbind() {
		VideoLoadingDelegate target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.loadingBlurLayout = null;
		target.loadingImageView = null;
	}
}
