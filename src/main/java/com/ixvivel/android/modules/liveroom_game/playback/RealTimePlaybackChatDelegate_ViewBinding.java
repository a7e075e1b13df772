/*
 * Connects a RealTimePlaybackChatDelegate to its layout. The constructor looks up each view by id
 * in source, casts it and stores it in the delegate's fields. It wires eight text views to the
 * delegate's onClick through debouncing listeners and also keeps those eight views here so unbind
 * can detach their listeners. The constructor must run before the delegate touches any bound
 * field, and unbind may run only once; after it, every bound field on the delegate is null.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RealTimePlaybackChatDelegate_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone, and a further
   * unbind throws.
   */
  private RealTimePlaybackChatDelegate target;

  /**
   * Each clickable view is kept here because unbind nulls the delegate's fields before it detaches
   * listeners, so those fields can't be used for that step.
   */
  private View landscapeChatLiveView;
  private View landscapePlaybackLiveView;
  private View theaterChatLiveView;
  private View theaterPlaybackLiveView;
  private View portChatLiveView;
  private View portPlaybackLiveView;
  private View chatLiveView;
  private View playbackLiveView;

  /**
   * findRequiredView and findRequiredViewAsType throw IllegalStateException naming the quoted
   * field if the id is absent from source, and castView throws if the view is not the given class,
   * so a layout that drops or retypes any of these views fails here rather than later.
   */
  public RealTimePlaybackChatDelegate_ViewBinding(final RealTimePlaybackChatDelegate target, View source) {
    this.target = target;

    // Temporary reused for each clickable view: it is found once, cast into the delegate field,
    // saved in a field here, then given a listener.
    View view;
    target.mLiveChatContainer = Utils.findRequiredViewAsType(source, R.id.ll_landscape_live_container, "field 'mLiveChatContainer'", LinearLayout.class);
    target.mPlaybackViewStub = Utils.findRequiredViewAsType(source, R.id.landscape_playback_fragment_viewstub, "field 'mPlaybackViewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.land_tv_change_chat_live, "field 'tvLandscapeChatLive' and method 'onClick'");
    target.tvLandscapeChatLive = Utils.castView(view, R.id.land_tv_change_chat_live, "field 'tvLandscapeChatLive'", TextView.class);
    landscapeChatLiveView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick and pass it the clicked view, which is what
        // lets the delegate tell the buttons apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.land_tv_change_chat_playback, "field 'tvLandscapePlaybackLive' and method 'onClick'");
    target.tvLandscapePlaybackLive = Utils.castView(view, R.id.land_tv_change_chat_playback, "field 'tvLandscapePlaybackLive'", TextView.class);
    landscapePlaybackLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_theater_change_chat_live, "field 'tvTheaterChatLive' and method 'onClick'");
    target.tvTheaterChatLive = Utils.castView(view, R.id.tv_theater_change_chat_live, "field 'tvTheaterChatLive'", TextView.class);
    theaterChatLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_theater_change_chat_playback, "field 'tvTheaterPlaybackLive' and method 'onClick'");
    target.tvTheaterPlaybackLive = Utils.castView(view, R.id.tv_theater_change_chat_playback, "field 'tvTheaterPlaybackLive'", TextView.class);
    theaterPlaybackLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Containers like this one are bound with no listener, so unbind only nulls them.
    target.mLandscapeInputLayout = Utils.findRequiredViewAsType(source, R.id.layout_landscape_theater_mode_full_mode, "field 'mLandscapeInputLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.port_tv_chat_live, "field 'portTvChatLive' and method 'onClick'");
    target.portTvChatLive = Utils.castView(view, R.id.port_tv_chat_live, "field 'portTvChatLive'", TextView.class);
    portChatLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.port_tv_chat_playback, "field 'portTvPlaybackLive' and method 'onClick'");
    target.portTvPlaybackLive = Utils.castView(view, R.id.port_tv_chat_playback, "field 'portTvPlaybackLive'", TextView.class);
    portPlaybackLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPortraitInputLayout = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_game_live_bottom_button_layout, "field 'mPortraitInputLayout'", LinearLayout.class);
    target.mPortraitPlaybackLayout = Utils.findRequiredViewAsType(source, R.id.port_ll_playback_chat_container, "field 'mPortraitPlaybackLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_chat_live, "field 'tvChatLive' and method 'onClick'");
    target.tvChatLive = Utils.castView(view, R.id.tv_change_chat_live, "field 'tvChatLive'", TextView.class);
    chatLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_chat_playback, "field 'tvPlaybackLive' and method 'onClick'");
    target.tvPlaybackLive = Utils.castView(view, R.id.tv_change_chat_playback, "field 'tvPlaybackLive'", TextView.class);
    playbackLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liveInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_live_input_container, "field 'liveInputLayout'", LinearLayout.class);
    target.playbackInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_playback_chat_container, "field 'playbackInputLayout'", RelativeLayout.class);
    // This is the last lookup; once it returns, all sixteen delegate fields are set.
    target.mTheaterChatContainer = Utils.findRequiredViewAsType(source, R.id.rl_theater_playback_chat_container, "field 'mTheaterChatContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RealTimePlaybackChatDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws at the check above instead of touching views that
    // are already nulled.
    this.target = null;

    // Nulling these keeps the delegate from holding its views reachable after unbind.
    target.mLiveChatContainer = null;
    target.mPlaybackViewStub = null;
    target.tvLandscapeChatLive = null;
    target.tvLandscapePlaybackLive = null;
    target.tvTheaterChatLive = null;
    target.tvTheaterPlaybackLive = null;
    target.mLandscapeInputLayout = null;
    target.portTvChatLive = null;
    target.portTvPlaybackLive = null;
    target.mPortraitInputLayout = null;
    target.mPortraitPlaybackLayout = null;
    target.tvChatLive = null;
    target.tvPlaybackLive = null;
    target.liveInputLayout = null;
    target.playbackInputLayout = null;
    target.mTheaterChatContainer = null;

    // Each anonymous listener captures the delegate, so removing it breaks the path from these
    // views back to the delegate. Each field here is nulled only after its listener is detached.
    landscapeChatLiveView.setOnClickListener(null);
    landscapeChatLiveView = null;
    landscapePlaybackLiveView.setOnClickListener(null);
    landscapePlaybackLiveView = null;
    theaterChatLiveView.setOnClickListener(null);
    theaterChatLiveView = null;
    theaterPlaybackLiveView.setOnClickListener(null);
    theaterPlaybackLiveView = null;
    portChatLiveView.setOnClickListener(null);
    portChatLiveView = null;
    portPlaybackLiveView.setOnClickListener(null);
    portPlaybackLiveView = null;
    chatLiveView.setOnClickListener(null);
    chatLiveView = null;
    playbackLiveView.setOnClickListener(null);
    playbackLiveView = null;
  }
}
