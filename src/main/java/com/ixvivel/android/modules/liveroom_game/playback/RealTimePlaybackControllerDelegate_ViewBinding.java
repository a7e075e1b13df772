/*
 * Connects a RealTimePlaybackControllerDelegate to its layout in three matching groups of views,
 * prefixed port, unprefixed and land. Each group has a container, a timer label, a seek bar and
 * five clickable controls. The constructor finds each view by id in source and casts it into the
 * delegate's field. It routes all fifteen clickable views to the delegate's onClick through
 * debouncing listeners and keeps those views here for unbind. unbind must be called at most once;
 * it nulls all thirty-three delegate fields and then detaches the fifteen listeners.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RealTimePlaybackControllerDelegate_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private RealTimePlaybackControllerDelegate target;

  /**
   * Fifteen clickable views, five per group, are held here because unbind nulls the delegate's
   * fields before it detaches listeners.
   */
  private View portPlaybackSwitchView;
  private View portSpeedView;
  private View portModelView;
  private View portForwardView;
  private View portBackwardView;
  private View playbackSwitchView;
  private View speedView;
  private View forwardView;
  private View backwardView;
  private View modelView;
  private View landPlaybackSwitchView;
  private View landForwardView;
  private View landBackwardView;
  private View landSpeedView;
  private View landModelView;

  /**
   * Each lookup throws IllegalStateException naming the quoted field if the id is missing under
   * source or the view has another class, so every id below must be present with the stated type
   * or construction fails.
   */
  public RealTimePlaybackControllerDelegate_ViewBinding(final RealTimePlaybackControllerDelegate target,
      View source) {
    // The listeners below use the final parameter, not this field, so clearing the field in unbind
    // does not stop them; only removing them does.
    this.target = target;

    View view;
    // The port group starts here: the container and timer are plain lookups, while switch, speed,
    // model, forward and backward each get a listener.
    target.portPlaybackContainer = Utils.findRequiredViewAsType(source, R.id.port_ll_playback_controller, "field 'portPlaybackContainer'", LinearLayout.class);
    target.portTvPlaybackTimer = Utils.findRequiredViewAsType(source, R.id.port_tv_playback_timer, "field 'portTvPlaybackTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.port_tv_playback_switch, "field 'portBtnPlaybackSwitch' and method 'onClick'");
    target.portBtnPlaybackSwitch = Utils.castView(view, R.id.port_tv_playback_switch, "field 'portBtnPlaybackSwitch'", TextView.class);
    portPlaybackSwitchView = view;
    // Debouncing drops a repeat click that comes before the previous one is handled, so one quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every control in all three groups calls this same onClick, which receives the clicked
        // view to tell them apart.
        target.onClick(v);
      }
    });
    // The seek bar is bound with no listener, so this binding does nothing about its progress
    // changes.
    target.portPlaybackSeekBar = Utils.findRequiredViewAsType(source, R.id.port_playback_seekbar, "field 'portPlaybackSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.port_tv_playback_speed, "field 'portTvSpeed' and method 'onClick'");
    target.portTvSpeed = Utils.castView(view, R.id.port_tv_playback_speed, "field 'portTvSpeed'", TextView.class);
    portSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.port_tv_playback_model, "field 'portTvPlaybackModel' and method 'onClick'");
    target.portTvPlaybackModel = Utils.castView(view, R.id.port_tv_playback_model, "field 'portTvPlaybackModel'", TextView.class);
    portModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Forward and backward controls are cast to ImageView while the other clickable controls are
    // TextViews; castView enforces each type.
    view = Utils.findRequiredView(source, R.id.port_btn_playback_forward, "field 'portBtnForward' and method 'onClick'");
    target.portBtnForward = Utils.castView(view, R.id.port_btn_playback_forward, "field 'portBtnForward'", ImageView.class);
    portForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.port_btn_playback_backward, "field 'portBtnBackward' and method 'onClick'");
    target.portBtnBackward = Utils.castView(view, R.id.port_btn_playback_backward, "field 'portBtnBackward'", ImageView.class);
    portBackwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The chat delegate's binding looks up this same id as mPortraitPlaybackLayout, so both
    // delegates may hold the same view when given the same source.
    target.portPlaybackChatContainer = Utils.findRequiredViewAsType(source, R.id.port_ll_playback_chat_container, "field 'portPlaybackChatContainer'", LinearLayout.class);
    // The unprefixed group starts here with the same kinds of views in a slightly different order,
    // plus a seek-tip label.
    target.playbackContainer = Utils.findRequiredViewAsType(source, R.id.ll_playback_controller, "field 'playbackContainer'", LinearLayout.class);
    target.tvPlaybackTimer = Utils.findRequiredViewAsType(source, R.id.tv_playback_timer, "field 'tvPlaybackTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_playback_switch, "field 'btnPlaybackSwitch' and method 'onClick'");
    target.btnPlaybackSwitch = Utils.castView(view, R.id.tv_playback_switch, "field 'btnPlaybackSwitch'", TextView.class);
    playbackSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.playbackSeekBar = Utils.findRequiredViewAsType(source, R.id.playback_seekbar, "field 'playbackSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_playback_speed, "field 'tvSpeed' and method 'onClick'");
    target.tvSpeed = Utils.castView(view, R.id.tv_playback_speed, "field 'tvSpeed'", TextView.class);
    speedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_playback_forward, "field 'btnForward' and method 'onClick'");
    target.btnForward = Utils.castView(view, R.id.btn_playback_forward, "field 'btnForward'", ImageView.class);
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_playback_backward, "field 'btnBackward' and method 'onClick'");
    target.btnBackward = Utils.castView(view, R.id.btn_playback_backward, "field 'btnBackward'", ImageView.class);
    backwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_playback_model, "field 'tvPlaybackModel' and method 'onClick'");
    target.tvPlaybackModel = Utils.castView(view, R.id.tv_playback_model, "field 'tvPlaybackModel'", TextView.class);
    modelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Seek-tip labels, this one and landTvSeekTips, exist only in the unprefixed and land groups;
    // the port group has none.
    target.tvSeekTips = Utils.findRequiredViewAsType(source, R.id.tv_seek_plus_decrease, "field 'tvSeekTips'", TextView.class);
    // The land group starts here. Its listeners are wired in switch, forward, backward, speed,
    // model order, which differs from the other groups but changes nothing, since each listener is
    // independent.
    target.landscapeContainer = Utils.findRequiredViewAsType(source, R.id.landscape_ll_playback_controller, "field 'landscapeContainer'", LinearLayout.class);
    target.landTvPlaybackTimer = Utils.findRequiredViewAsType(source, R.id.land_tv_playback_timer, "field 'landTvPlaybackTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.land_tv_playback_switch, "field 'landBtnPlaybackSwitch' and method 'onClick'");
    target.landBtnPlaybackSwitch = Utils.castView(view, R.id.land_tv_playback_switch, "field 'landBtnPlaybackSwitch'", TextView.class);
    landPlaybackSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.landPlaybackSeekBar = Utils.findRequiredViewAsType(source, R.id.land_playback_seekbar, "field 'landPlaybackSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.land_btn_playback_forward, "field 'landBtnForward' and method 'onClick'");
    target.landBtnForward = Utils.castView(view, R.id.land_btn_playback_forward, "field 'landBtnForward'", ImageView.class);
    landForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.land_btn_playback_backward, "field 'landBtnBackward' and method 'onClick'");
    target.landBtnBackward = Utils.castView(view, R.id.land_btn_playback_backward, "field 'landBtnBackward'", ImageView.class);
    landBackwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.land_tv_playback_speed, "field 'landTvSpeed' and method 'onClick'");
    target.landTvSpeed = Utils.castView(view, R.id.land_tv_playback_speed, "field 'landTvSpeed'", TextView.class);
    landSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The land model control is the last clickable view; once it is wired, all fifteen listeners
    // are set.
    view = Utils.findRequiredView(source, R.id.land_tv_playback_model, "field 'landTvPlaybackModel' and method 'onClick'");
    target.landTvPlaybackModel = Utils.castView(view, R.id.land_tv_playback_model, "field 'landTvPlaybackModel'", TextView.class);
    landModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.landTvSeekTips = Utils.findRequiredViewAsType(source, R.id.land_tv_seek_plus_decrease, "field 'landTvSeekTips'", TextView.class);
    // The remaining six labels get no listeners, so unbind only nulls them.
    target.tvHostLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_host_live_time, "field 'tvHostLiveTime'", TextView.class);
    target.tvLandscapeHostLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_host_live_time_landscape, "field 'tvLandscapeHostLiveTime'", TextView.class);
    target.tvHostLiveTimeLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_tv_host_live_time_landscape, "field 'tvHostLiveTimeLandscape'", TextView.class);
    target.tvVideoModel = Utils.findRequiredViewAsType(source, R.id.tv_video_model, "field 'tvVideoModel'", TextView.class);
    target.landTvVideoModel = Utils.findRequiredViewAsType(source, R.id.land_btn_video_model, "field 'landTvVideoModel'", TextView.class);
    target.portTvVideoModel = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_land_btn_video_model, "field 'portTvVideoModel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken into a local so the field can be cleared at once; a second unbind then fails at the
    // next check.
    RealTimePlaybackControllerDelegate target = this.target;
    // The message makes a double unbind fail loudly rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty-three view fields are nulled so the delegate keeps none of these views reachable
    // after unbind.
    target.portPlaybackContainer = null;
    target.portTvPlaybackTimer = null;
    target.portBtnPlaybackSwitch = null;
    target.portPlaybackSeekBar = null;
    target.portTvSpeed = null;
    target.portTvPlaybackModel = null;
    target.portBtnForward = null;
    target.portBtnBackward = null;
    target.portPlaybackChatContainer = null;
    target.playbackContainer = null;
    target.tvPlaybackTimer = null;
    target.btnPlaybackSwitch = null;
    target.playbackSeekBar = null;
    target.tvSpeed = null;
    target.btnForward = null;
    target.btnBackward = null;
    target.tvPlaybackModel = null;
    target.tvSeekTips = null;
    target.landscapeContainer = null;
    target.landTvPlaybackTimer = null;
    target.landBtnPlaybackSwitch = null;
    target.landPlaybackSeekBar = null;
    target.landBtnForward = null;
    target.landBtnBackward = null;
    target.landTvSpeed = null;
    target.landTvPlaybackModel = null;
    target.landTvSeekTips = null;
    target.tvHostLiveTime = null;
    target.tvLandscapeHostLiveTime = null;
    target.tvHostLiveTimeLandscape = null;
    target.tvVideoModel = null;
    target.landTvVideoModel = null;
    target.portTvVideoModel = null;

    // Each anonymous listener captures the delegate, so detaching it removes the reference from
    // the view back to the delegate. Each field here is nulled right after its listener is
    // removed.
    portPlaybackSwitchView.setOnClickListener(null);
    portPlaybackSwitchView = null;
    portSpeedView.setOnClickListener(null);
    portSpeedView = null;
    portModelView.setOnClickListener(null);
    portModelView = null;
    portForwardView.setOnClickListener(null);
    portForwardView = null;
    portBackwardView.setOnClickListener(null);
    portBackwardView = null;
    playbackSwitchView.setOnClickListener(null);
    playbackSwitchView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    backwardView.setOnClickListener(null);
    backwardView = null;
    modelView.setOnClickListener(null);
    modelView = null;
    landPlaybackSwitchView.setOnClickListener(null);
    landPlaybackSwitchView = null;
    landForwardView.setOnClickListener(null);
    landForwardView = null;
    landBackwardView.setOnClickListener(null);
    landBackwardView = null;
    landSpeedView.setOnClickListener(null);
    landSpeedView = null;
    landModelView.setOnClickListener(null);
    landModelView = null;
  }
}
