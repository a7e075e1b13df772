/*
 * Binds a GameVideoPlayerController's view fields to views found by resource ID under a source
 * view, using Butter Knife helpers. The constructor fills sixteen fields at once, and unbind()
 * later sets the same sixteen fields back to null. The controller reference held here is what ties
 * the two steps together, so unbind() must follow a successful construction and can run only once.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameVideoPlayerController_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings were already released.
   */
  private GameVideoPlayerController target;

  /**
   * Every ID below must exist under source, or the lookup throws and construction stops, leaving
   * earlier fields assigned; the quoted string names the field in that error message.
   */
  public GameVideoPlayerController_ViewBinding(GameVideoPlayerController target, View source) {
    this.target = target;

    target.layoutTop = Utils.findRequiredView(source, R.id.layout_video_player_top, "field 'layoutTop'");
    target.layoutBottomLanscape = Utils.findRequiredView(source, R.id.layout_video_player_bottom_lanscape, "field 'layoutBottomLanscape'");
    target.layoutBottomPortrait = Utils.findRequiredView(source, R.id.layout_video_player_bottom_portrait, "field 'layoutBottomPortrait'");
    target.layoutLeftLanscape = Utils.findRequiredView(source, R.id.layout_video_player_left_lanscape, "field 'layoutLeftLanscape'");
    target.layoutRight = Utils.findRequiredView(source, R.id.layout_video_player_right, "field 'layoutRight'");
    target.layoutCenter = Utils.findRequiredView(source, R.id.layout_video_player_center, "field 'layoutCenter'");
    target.layoutFlowTip1 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip, "field 'layoutFlowTip1'");
    target.layoutFlowTip2 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip_second, "field 'layoutFlowTip2'");
    // The typed lookup also casts the found view to the given class, failing if the view has a
    // different type.
    target.seekBarPortrait = Utils.findRequiredViewAsType(source, R.id.nonoSeekBar_portrait, "field 'seekBarPortrait'", SeekBar.class);
    target.seekBarLanscape = Utils.findRequiredViewAsType(source, R.id.nonoSeekBar_lanscape, "field 'seekBarLanscape'", SeekBar.class);
    target.bottomProgressbarPortrait = Utils.findRequiredViewAsType(source, R.id.bottom_progress_portrait, "field 'bottomProgressbarPortrait'", ProgressBar.class);
    target.layoutLastTimeTip = Utils.findRequiredView(source, R.id.layout_video_player_last_time_tip, "field 'layoutLastTimeTip'");
    target.layoutLoading = Utils.findRequiredView(source, R.id.layout_video_player_loading, "field 'layoutLoading'");
    target.layoutComplete = Utils.findRequiredView(source, R.id.layout_video_player_complete, "field 'layoutComplete'");
    target.layoutError = Utils.findRequiredView(source, R.id.layout_video_player_error, "field 'layoutError'");
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameVideoPlayerController target = this.target;
    // A second unbind() call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind() call fail at the check above.
    this.target = null;

    // Setting each field to null drops the controller's references to these views, so it does not
    // keep the view tree reachable after unbinding.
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
    target.ivCover = null;
  }
}
