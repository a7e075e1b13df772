/*
 * ButterKnife binder for LiveLoadingView: its constructor finds each annotated view by id under
 * the given root and assigns it to the matching field, and unbind clears those fields again.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class LiveLoadingView_ViewBinding implements Unbinder {
  private LiveLoadingView target;

  public LiveLoadingView_ViewBinding(LiveLoadingView target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field when the id is missing
    // or the view has the wrong type.
    target.loadingBlurLayout = Utils.findRequiredViewAsType(source, R.id.loading_blur_layout, "field 'loadingBlurLayout'", RelativeLayout.class);
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.loading_blur_img, "field 'loadingImageView'", RecyclingImageView.class);
    target.mAnimContainerView = Utils.findRequiredView(source, R.id.loading_anim_container, "field 'mAnimContainerView'");
    target.mLoadingLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_loading_left, "field 'mLoadingLeftIv'", ImageView.class);
    target.mLoadingRightIv = Utils.findRequiredViewAsType(source, R.id.iv_loading_right, "field 'mLoadingRightIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveLoadingView target = this.target;
    // Unbinding works only once: target is nulled before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingBlurLayout = null;
    target.loadingImageView = null;
    target.mAnimContainerView = null;
    target.mLoadingLeftIv = null;
    target.mLoadingRightIv = null;
  }
}
