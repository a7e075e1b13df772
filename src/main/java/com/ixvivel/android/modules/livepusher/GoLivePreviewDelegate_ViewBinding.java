/*
 * Binds rootGoLive, containerGoLiveEdit and imgPause of a GoLivePreviewDelegate from source and
 * routes debounced clicks on the switch-camera view to switchCamera. unbind nulls those fields and
 * removes the listener, and any later unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class GoLivePreviewDelegate_ViewBinding implements Unbinder {
  private GoLivePreviewDelegate target;

  private View switchCameraView;

  public GoLivePreviewDelegate_ViewBinding(GoLivePreviewDelegate target, View source) {
    this.target = target;

    View view;
    target.rootGoLive = Utils.findRequiredViewAsType(source, R.id.root_go_live, "field 'rootGoLive'", ViewGroup.class);
    target.containerGoLiveEdit = Utils.findRequiredViewAsType(source, R.id.container_go_live_edit, "field 'containerGoLiveEdit'", ViewGroup.class);
    // imgPause must be a RecyclingImageView, or the typed lookup fails.
    target.imgPause = Utils.findRequiredViewAsType(source, R.id.img_pause, "field 'imgPause'", RecyclingImageView.class);
    view = Utils.findRequiredView(source, R.id.img_go_live_switch_camera, "method 'switchCamera'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
  }

  @Override
  public void unbind() {
    GoLivePreviewDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, releasePreview finds imgPause null and skips its frame snapshot.
    target.rootGoLive = null;
    target.containerGoLiveEdit = null;
    target.imgPause = null;

    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
  }
}
