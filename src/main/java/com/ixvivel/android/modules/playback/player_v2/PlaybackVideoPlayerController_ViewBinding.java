/*
 * Binds the views of a PlaybackVideoPlayerController to their layout ids and releases them again,
 * following Butterknife's Unbinder contract. The constructor looks up every view under source and
 * writes it straight into the controller's fields, so those fields must be visible from this class
 * and the layout must contain every id. unbind() then nulls the same fields and the stored target,
 * and it can succeed only once per binding.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

/**
 * Holds the controller between binding and unbinding, so the owner can drop all view references
 * with one unbind() call.
 */
public class PlaybackVideoPlayerController_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; null afterwards marks the binding as already
   * released.
   */
  private PlaybackVideoPlayerController target;

  /**
   * All lookups run eagerly here and all are required. If an id is missing from source, or a typed
   * lookup finds a view of another class, Butterknife's Utils throws, and any fields after that
   * line are left unassigned. The quoted string names the field in that exception's message.
   */
  public PlaybackVideoPlayerController_ViewBinding(PlaybackVideoPlayerController target,
      View source) {
    // Stored first so unbind() can later find the controller; the field writes below go straight
    // through the parameter.
    this.target = target;

    // The fullscreen-landscape group starts here. These two containers use the untyped lookup, so
    // they are bound as plain View.
    target.pFullScreenLayoutTopFullScreenMode = Utils.findRequiredView(source, R.id.p_fullscreen_nn_video_player_top_landscape, "field 'pFullScreenLayoutTopFullScreenMode'");
    target.pFullScreenLayoutBottomFullScreenMode = Utils.findRequiredView(source, R.id.p_fullscreen_nn_video_player_bottom_landscape, "field 'pFullScreenLayoutBottomFullScreenMode'");
    // Typed lookups cast the found view to the given class, so each target field must be declared
    // with that class or a supertype of it.
    target.pFullscreenIvBackLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_iv_back_landscape, "field 'pFullscreenIvBackLandscape'", ImageView.class);
    target.pFullscreenTvTitleLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_title_landscape, "field 'pFullscreenTvTitleLandscape'", TextView.class);
    target.pFullscreenTvShareLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_share_landscape, "field 'pFullscreenTvShareLandscape'", ImageView.class);
    target.pFullscreenTvScreenCastLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_screen_cast_landscape, "field 'pFullscreenTvScreenCastLandscape'", ImageView.class);
    target.pFullscreenTvCurrentTimeLanscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_current_time_lanscape, "field 'pFullscreenTvCurrentTimeLanscape'", TextView.class);
    // A separate SeekBar from seekBarLanscape further down; the two come from different ids and
    // nothing here links them.
    target.pFullscreenNonoSeekBarLanscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_nonoSeekBar_lanscape, "field 'pFullscreenNonoSeekBarLanscape'", SeekBar.class);
    target.pFullscreenTvTotalTimeLanscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_total_time_lanscape, "field 'pFullscreenTvTotalTimeLanscape'", TextView.class);
    target.pFullscreenIvPlayPauseLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_iv_play_pause_landscape, "field 'pFullscreenIvPlayPauseLandscape'", ImageView.class);
    target.pFullscreenIvReplayLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_iv_replay_landscape, "field 'pFullscreenIvReplayLandscape'", ImageView.class);
    target.pFullscreenIvPlayForward = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_iv_play_forward, "field 'pFullscreenIvPlayForward'", ImageView.class);
    target.pFullscreenIvPlayBackward = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_iv_play_backward, "field 'pFullscreenIvPlayBackward'", ImageView.class);
    target.pFullscreenTheaterModeBtn = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_theater_mode_btn, "field 'pFullscreenTheaterModeBtn'", ImageView.class);
    target.pFullscreenFullScreenBtn = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_full_screen_btn, "field 'pFullscreenFullScreenBtn'", ImageView.class);
    target.pFullscreenLandBtnRotate = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_land_btn_rotate, "field 'pFullscreenLandBtnRotate'", ImageView.class);
    target.pFullscreenTvSwitchModelLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_video_model_landscape, "field 'pFullscreenTvSwitchModelLandscape'", TextView.class);
    target.pFullscreenTvPlaySpeedLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_play_speed_landscape, "field 'pFullscreenTvPlaySpeedLandscape'", TextView.class);
    // The non-prefixed group binds portrait and landscape variants of the top and bottom bars as
    // separate views under different ids; nothing here ties a portrait view to its landscape
    // counterpart.
    target.layoutTopPortait = Utils.findRequiredView(source, R.id.layout_video_player_top_portrait, "field 'layoutTopPortait'");
    target.layoutTopLandscape = Utils.findRequiredView(source, R.id.layout_video_player_top_landscape, "field 'layoutTopLandscape'");
    target.layoutBottomLanscape = Utils.findRequiredView(source, R.id.layout_video_player_bottom_lanscape, "field 'layoutBottomLanscape'");
    target.layoutBottomPortrait = Utils.findRequiredView(source, R.id.layout_video_player_bottom_portrait, "field 'layoutBottomPortrait'");
    target.layoutCenter = Utils.findRequiredView(source, R.id.layout_video_player_center, "field 'layoutCenter'");
    target.layoutCenterTip = Utils.findRequiredView(source, R.id.layout_video_player_center_tip, "field 'layoutCenterTip'");
    target.layoutFlowTip1 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip, "field 'layoutFlowTip1'");
    target.layoutFlowTip2 = Utils.findRequiredView(source, R.id.layout_video_player_flow_tip_second, "field 'layoutFlowTip2'");
    target.seekBarPortrait = Utils.findRequiredViewAsType(source, R.id.nonoSeekBar_portrait, "field 'seekBarPortrait'", SeekBar.class);
    target.seekBarLanscape = Utils.findRequiredViewAsType(source, R.id.nonoSeekBar_lanscape, "field 'seekBarLanscape'", SeekBar.class);
    // A ProgressBar rather than a SeekBar, bound from its own id alongside the portrait seek bar.
    target.bottomProgressbarPortrait = Utils.findRequiredViewAsType(source, R.id.bottom_progress_portrait, "field 'bottomProgressbarPortrait'", ProgressBar.class);
    // The last-time tip, loading and error overlays are bound as untyped View containers.
    target.layoutLastTimeTip = Utils.findRequiredView(source, R.id.layout_video_player_last_time_tip, "field 'layoutLastTimeTip'");
    target.layoutLoading = Utils.findRequiredView(source, R.id.layout_video_player_loading, "field 'layoutLoading'");
    target.layoutError = Utils.findRequiredView(source, R.id.layout_video_player_error, "field 'layoutError'");
    target.tvTitlePortrait = Utils.findRequiredViewAsType(source, R.id.tv_title_portrait, "field 'tvTitlePortrait'", TextView.class);
    target.tvTitleLandscape = Utils.findRequiredViewAsType(source, R.id.tv_title_landscape, "field 'tvTitleLandscape'", TextView.class);
    target.tvPlaySpeedPortrait = Utils.findRequiredViewAsType(source, R.id.tv_play_speed_portrait, "field 'tvPlaySpeedPortrait'", TextView.class);
    target.tvPlaySpeedLandscape = Utils.findRequiredViewAsType(source, R.id.tv_play_speed_landscape, "field 'tvPlaySpeedLandscape'", TextView.class);
    // The share views use the untyped lookup, while the screen-cast views next to them must be
    // ImageView instances.
    target.sharePortrait = Utils.findRequiredView(source, R.id.tv_share_portrait, "field 'sharePortrait'");
    target.shareLandscape = Utils.findRequiredView(source, R.id.tv_share_landscape, "field 'shareLandscape'");
    target.screenCastLandscape = Utils.findRequiredViewAsType(source, R.id.tv_screen_cast_landscape, "field 'screenCastLandscape'", ImageView.class);
    target.screenCastPortrait = Utils.findRequiredViewAsType(source, R.id.tv_screen_cast_portrait, "field 'screenCastPortrait'", ImageView.class);
    // The rotate buttons are plain View lookups; the mode buttons after them must be ImageView.
    target.btnRotate = Utils.findRequiredView(source, R.id.btn_rotate, "field 'btnRotate'");
    target.btnRotateLand = Utils.findRequiredView(source, R.id.land_btn_rotate, "field 'btnRotateLand'");
    target.fullScreenModeBtn = Utils.findRequiredViewAsType(source, R.id.full_screen_btn, "field 'fullScreenModeBtn'", ImageView.class);
    target.theaterModeBtn = Utils.findRequiredViewAsType(source, R.id.theater_mode_btn, "field 'theaterModeBtn'", ImageView.class);
    // The switch-model labels come as a portrait/landscape TextView pair. A third landscape label
    // in the fullscreen group was bound earlier as pFullscreenTvSwitchModelLandscape.
    target.tvSwitchModelPortrait = Utils.findRequiredViewAsType(source, R.id.tv_video_model_portrait, "field 'tvSwitchModelPortrait'", TextView.class);
    target.tvSwitchModelLandscape = Utils.findRequiredViewAsType(source, R.id.tv_video_model_landscape, "field 'tvSwitchModelLandscape'", TextView.class);
    // Three red-point ImageViews, one per layout variant (portrait, landscape and fullscreen),
    // each from its own id.
    target.ivVideoEnhanceRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_playback_model_point, "field 'ivVideoEnhanceRedPoint'", ImageView.class);
    target.ivVideoEnhanceLandscapeRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_playback_model_landscape_point, "field 'ivVideoEnhanceLandscapeRedPoint'", ImageView.class);
    target.ivVideoEnhanceFullScreenRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_playback_model_fullscreen_point, "field 'ivVideoEnhanceFullScreenRedPoint'", ImageView.class);
  }

  /**
   * Drops every view reference the constructor wrote into the controller; it succeeds only once
   * per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared before the per-view nulling below.
    PlaybackVideoPlayerController target = this.target;
    // A second call fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first is what makes any later unbind() reach the exception above.
    this.target = null;

    // Nulls the same fields the constructor assigned, in the same order. A field added to the
    // constructor needs a matching line here, or its view stays referenced after unbind().
    target.pFullScreenLayoutTopFullScreenMode = null;
    target.pFullScreenLayoutBottomFullScreenMode = null;
    target.pFullscreenIvBackLandscape = null;
    target.pFullscreenTvTitleLandscape = null;
    target.pFullscreenTvShareLandscape = null;
    target.pFullscreenTvScreenCastLandscape = null;
    target.pFullscreenTvCurrentTimeLanscape = null;
    target.pFullscreenNonoSeekBarLanscape = null;
    target.pFullscreenTvTotalTimeLanscape = null;
    target.pFullscreenIvPlayPauseLandscape = null;
    target.pFullscreenIvReplayLandscape = null;
    target.pFullscreenIvPlayForward = null;
    target.pFullscreenIvPlayBackward = null;
    target.pFullscreenTheaterModeBtn = null;
    target.pFullscreenFullScreenBtn = null;
    target.pFullscreenLandBtnRotate = null;
    target.pFullscreenTvSwitchModelLandscape = null;
    target.pFullscreenTvPlaySpeedLandscape = null;
    target.layoutTopPortait = null;
    target.layoutTopLandscape = null;
    target.layoutBottomLanscape = null;
    target.layoutBottomPortrait = null;
    target.layoutCenter = null;
    target.layoutCenterTip = null;
    target.layoutFlowTip1 = null;
    target.layoutFlowTip2 = null;
    target.seekBarPortrait = null;
    target.seekBarLanscape = null;
    target.bottomProgressbarPortrait = null;
    target.layoutLastTimeTip = null;
    target.layoutLoading = null;
    target.layoutError = null;
    target.tvTitlePortrait = null;
    target.tvTitleLandscape = null;
    target.tvPlaySpeedPortrait = null;
    target.tvPlaySpeedLandscape = null;
    target.sharePortrait = null;
    target.shareLandscape = null;
    target.screenCastLandscape = null;
    target.screenCastPortrait = null;
    target.btnRotate = null;
    target.btnRotateLand = null;
    target.fullScreenModeBtn = null;
    target.theaterModeBtn = null;
    target.tvSwitchModelPortrait = null;
    target.tvSwitchModelLandscape = null;
    target.ivVideoEnhanceRedPoint = null;
    target.ivVideoEnhanceLandscapeRedPoint = null;
    target.ivVideoEnhanceFullScreenRedPoint = null;
  }
}
