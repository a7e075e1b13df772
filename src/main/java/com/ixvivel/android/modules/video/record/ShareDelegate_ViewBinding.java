/*
 * ButterKnife binding for ShareDelegate. The constructor finds the share grid RecyclerView and the
 * download ViewStub in the source view, assigns them to the target's fields, and fails if either
 * is missing or has the wrong type. unbind nulls both fields and can be called only once.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ShareDelegate_ViewBinding implements Unbinder {
  private ShareDelegate target;

  public ShareDelegate_ViewBinding(ShareDelegate target, View source) {
    this.target = target;

    target.shareRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_recycler_view, "field 'shareRecyclerView'", RecyclerView.class);
    target.videoDownloadingStub = Utils.findRequiredViewAsType(source, R.id.video_downloading_stub, "field 'videoDownloadingStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ShareDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareRecyclerView = null;
    target.videoDownloadingStub = null;
  }
}
