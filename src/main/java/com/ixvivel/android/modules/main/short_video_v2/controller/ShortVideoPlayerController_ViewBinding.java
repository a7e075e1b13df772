/*
 * ButterKnife binding that fills the short-video controller's view fields from ids in the source
 * view when it is constructed, and sets them back to null in unbind. Each lookup is required, so a
 * layout that lacks one of these ids makes the constructor throw instead of leaving the field
 * null. The quoted text names that field in the error. Only the first unbind call succeeds,
 * because it clears target and a second call finds it null and throws.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ShortVideoPlayerController_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the binding as released.
   */
  private ShortVideoPlayerController target;

  public ShortVideoPlayerController_ViewBinding(ShortVideoPlayerController target, View source) {
    this.target = target;

    // These fields are declared as plain View, so the untyped lookup is used and no cast is
    // requested.
    target.layoutTop = Utils.findRequiredView(source, R.id.layout_video_player_top, "field 'layoutTop'");
    target.layoutBottomLanscape = Utils.findRequiredView(source, R.id.layout_video_player_bottom_lanscape, "field 'layoutBottomLanscape'");
    target.layoutBottomPortrait = Utils.findRequiredView(source, R.id.layout_video_player_bottom_portrait, "field 'layoutBottomPortrait'");
    target.layoutLeftLanscape = Utils.findRequiredView(source, R.id.layout_video_player_left_lanscape, "field 'layoutLeftLanscape'");
    target.layoutRight = Utils.findRequiredView(source, R.id.layout_video_player_right, "field 'layoutRight'");
    target.layoutCenter = Utils.findRequiredView(source, R.id.layout_video_player_center, "field 'layoutCenter'");
    target.layoutFlowTip1 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip, "field 'layoutFlowTip1'");
    target.layoutFlowTip2 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip_second, "field 'layoutFlowTip2'");
    // The typed lookup also casts, and it throws if the view under that id is not of the requested
    // class.
    target.seekBarPortrait = Utils.findRequiredViewAsType(source, R.id.nonoSeekBar_portrait, "field 'seekBarPortrait'", SeekBar.class);
    target.seekBarLanscape = Utils.findRequiredViewAsType(source, R.id.nonoSeekBar_lanscape, "field 'seekBarLanscape'", SeekBar.class);
    target.bottomProgressbarPortrait = Utils.findRequiredViewAsType(source, R.id.bottom_progress_portrait, "field 'bottomProgressbarPortrait'", ProgressBar.class);
    target.layoutLastTimeTip = Utils.findRequiredView(source, R.id.layout_video_player_last_time_tip, "field 'layoutLastTimeTip'");
    target.layoutLoading = Utils.findRequiredView(source, R.id.layout_video_player_loading, "field 'layoutLoading'");
    target.layoutComplete = Utils.findRequiredView(source, R.id.layout_video_player_complete, "field 'layoutComplete'");
    target.layoutError = Utils.findRequiredView(source, R.id.layout_video_player_error, "field 'layoutError'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShortVideoPlayerController target = this.target;
    // A repeat call finds target already null and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call reaches the guard above.
    this.target = null;

    // After this, the controller no longer holds the inflated views, and any code that reads these
    // fields afterwards sees null.
    target.layoutTop = null;
    target.layoutBottomLanscape = null;
    target.layoutBottomPortrait = null;
    target.layoutLeftLanscape = null;
    target.layoutRight = null;
    target.layoutCenter = null;
    target.layoutFlowTip1 = null;
    target.layoutFlowTip2 = null;
    target.seekBarPortrait = null;
    target.seekBarLanscape = null;
    target.bottomProgressbarPortrait = null;
    target.layoutLastTimeTip = null;
    target.layoutLoading = null;
    target.layoutComplete = null;
    target.layoutError = null;
    target.tvTitle = null;
    target.ivCover = null;
  }
}
