/*
 * Connects VideoControllerDelegate to its layout. The constructor looks up each annotated field in
 * source, stores it on the target, and routes clicks on the mode, rotate and play/pause views to
 * target.onClick. unbind reverses this: it nulls every field and removes the three listeners, and
 * may be called only once. After unbind, the delegate's null checks guard against the cleared
 * fields.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.opensource.svgaplayer.SVGAImageView;

public class VideoControllerDelegate_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private VideoControllerDelegate target;

  /**
   * These views are kept here so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  private View videoModelView;
  private View rotateView;
  private View playPauseView;

  public VideoControllerDelegate_ViewBinding(final VideoControllerDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when source lacks the id or the view has
    // another type; the message names the field.
    target.tvHostId = Utils.findRequiredViewAsType(source, R.id.tv_game_host_id, "field 'tvHostId'", PreciousIDTextView.class);
    target.tvAnnounceHostId = Utils.findRequiredViewAsType(source, R.id.tv_announce_game_host_id, "field 'tvAnnounceHostId'", PreciousIDTextView.class);
    target.videoMenusContainer = Utils.findRequiredView(source, R.id.game_menus_container, "field 'videoMenusContainer'");
    target.videoTopContainer = Utils.findRequiredViewAsType(source, R.id.rl_controller_top, "field 'videoTopContainer'", RelativeLayout.class);
    target.gameLiveLoadingWrapper = Utils.findRequiredView(source, R.id.game_live_pb_wrapper, "field 'gameLiveLoadingWrapper'");
    target.svgaLoadingLive = Utils.findRequiredViewAsType(source, R.id.svga_loading_live, "field 'svgaLoadingLive'", SVGAImageView.class);
    View view;
    // A view that is both a field and a click target is looked up once, and its description names
    // both for error messages.
    view = Utils.findRequiredView(source, R.id.tv_video_model, "field 'videoModelBtn' and method 'onClick'");
    target.videoModelBtn = Utils.castView(view, R.id.tv_video_model, "field 'videoModelBtn'", TextView.class);
    videoModelView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's re-enable
    // has run on the main thread. This applies on top of the delegate's own one-second play/pause
    // throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'btnRotate' and method 'onClick'");
    // btnRotate is declared as a plain View, so no cast is needed.
    target.btnRotate = view;
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_play_pause, "field 'ivLivePlay' and method 'onClick'");
    target.ivLivePlay = Utils.castView(view, R.id.iv_live_play_pause, "field 'ivLivePlay'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHostLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_host_live_time, "field 'tvHostLiveTime'", TextView.class);
    target.tvLandscapeHostLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_host_live_time_landscape, "field 'tvLandscapeHostLiveTime'", TextView.class);
    target.tvHostLiveTimeLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_host_live_time_landscape, "field 'tvHostLiveTimeLandscape'", TextView.class);
    target.tvLivingStatus = Utils.findRequiredViewAsType(source, R.id.tv_living_status, "field 'tvLivingStatus'", TextView.class);
    target.tvLandLivingStatus = Utils.findRequiredViewAsType(source, R.id.tv_land_living_status, "field 'tvLandLivingStatus'", TextView.class);
    target.tvPortLivingStatus = Utils.findRequiredViewAsType(source, R.id.tv_port_living_status, "field 'tvPortLivingStatus'", TextView.class);
    target.hourRankText = Utils.findRequiredViewAsType(source, R.id.hour_rank_text, "field 'hourRankText'", TextView.class);
    target.waterMark = Utils.findRequiredViewAsType(source, R.id.tv_user_watermark, "field 'waterMark'", TextView.class);
    target.landscapeIDMark = Utils.findRequiredViewAsType(source, R.id.tv_landscape_user_watermark, "field 'landscapeIDMark'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoControllerDelegate target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHostId = null;
    target.tvAnnounceHostId = null;
    target.videoMenusContainer = null;
    target.videoTopContainer = null;
    target.gameLiveLoadingWrapper = null;
    target.svgaLoadingLive = null;
    target.videoModelBtn = null;
    target.btnRotate = null;
    target.ivLivePlay = null;
    target.tvHostLiveTime = null;
    target.tvLandscapeHostLiveTime = null;
    target.tvHostLiveTimeLandscape = null;
    target.tvLivingStatus = null;
    target.tvLandLivingStatus = null;
    target.tvPortLivingStatus = null;
    target.hourRankText = null;
    target.waterMark = null;
    target.landscapeIDMark = null;

    // Listeners are removed through the kept references, since the target's fields have already
    // been cleared above.
    videoModelView.setOnClickListener(null);
    videoModelView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
  }
}
