/*
 * Connects GameGoLiveActivity's go-live screen to its layout. The constructor looks up nineteen
 * views in source and assigns them to the activity's fields, and unbind sets the same nineteen
 * fields back to null. The activity must not touch these fields after unbind.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameGoLiveActivity_ViewBinding implements Unbinder {
  private GameGoLiveActivity target;

  /**
   * Every lookup is required, so one id missing from the inflated layout throws at bind time, and
   * the message names the field.
   */
  public GameGoLiveActivity_ViewBinding(GameGoLiveActivity target, View source) {
    this.target = target;

    target.ivGoLiveClose = Utils.findRequiredViewAsType(source, R.id.img_go_live_close, "field 'ivGoLiveClose'", ImageView.class);
    target.tvGoGameLiveBtn = Utils.findRequiredViewAsType(source, R.id.tv_go_game_live_btn, "field 'tvGoGameLiveBtn'", TextView.class);
    target.tvGameLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_live_title, "field 'tvGameLiveTitle'", TextView.class);
    target.wrapGameLiveTitleLayout = Utils.findRequiredViewAsType(source, R.id.wrap_game_live_title_layout, "field 'wrapGameLiveTitleLayout'", RelativeLayout.class);
    // This field is bound to the wrap_live_params_layout id. The field name and the id name
    // differ, so search by id when editing the layout.
    target.wrapVideoRateLayout = Utils.findRequiredViewAsType(source, R.id.wrap_live_params_layout, "field 'wrapVideoRateLayout'", RelativeLayout.class);
    target.mVideoModelTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_model_title, "field 'mVideoModelTitle'", TextView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.wrapGameTypeLayout = Utils.findRequiredViewAsType(source, R.id.wrap_game_type_layout, "field 'wrapGameTypeLayout'", LinearLayout.class);
    target.tvPrivacyText = Utils.findRequiredViewAsType(source, R.id.tv_privacy_text, "field 'tvPrivacyText'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.coverImgLayout = Utils.findRequiredViewAsType(source, R.id.cover_img_rl, "field 'coverImgLayout'", RelativeLayout.class);
    target.tvChangeCover = Utils.findRequiredViewAsType(source, R.id.tv_change_cover, "field 'tvChangeCover'", TextView.class);
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.rl_post, "field 'mPostContainer'", RelativeLayout.class);
    target.mPusherContainer = Utils.findRequiredViewAsType(source, R.id.rl_portrait_pusher, "field 'mPusherContainer'", RelativeLayout.class);
    target.mPusherPortraitDetail = Utils.findRequiredViewAsType(source, R.id.tv_portrait_pusher_detail, "field 'mPusherPortraitDetail'", TextView.class);
    // Bound as a LinearLayout, so the layout element with this id must be a LinearLayout or a
    // subclass of it, or the lookup throws.
    target.realTimerPlaybackContainer = Utils.findRequiredViewAsType(source, R.id.ll_realtime_playback, "field 'realTimerPlaybackContainer'", LinearLayout.class);
    target.realTimeSwitch = Utils.findRequiredViewAsType(source, R.id.tv_realtime_switch, "field 'realTimeSwitch'", TextView.class);
    // These two use findRequiredView, which checks only that the view exists and does not check
    // its class.
    target.realTimeDivider = Utils.findRequiredView(source, R.id.realtime_playback_divider, "field 'realTimeDivider'");
    target.anchorAuthorityEntrance = Utils.findRequiredView(source, R.id.anchor_authority_entrance_container, "field 'anchorAuthorityEntrance'");
  }

  @Override
  public void unbind() {
    GameGoLiveActivity target = this.target;
    // unbind may run only once. After the first call target is null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree.
    target.ivGoLiveClose = null;
    target.tvGoGameLiveBtn = null;
    target.tvGameLiveTitle = null;
    target.wrapGameLiveTitleLayout = null;
    target.wrapVideoRateLayout = null;
    target.mVideoModelTitle = null;
    target.tvGameName = null;
    target.wrapGameTypeLayout = null;
    target.tvPrivacyText = null;
    target.coverImg = null;
    target.coverImgLayout = null;
    target.tvChangeCover = null;
    target.mPostContainer = null;
    target.mPusherContainer = null;
    target.mPusherPortraitDetail = null;
    target.realTimerPlaybackContainer = null;
    target.realTimeSwitch = null;
    target.realTimeDivider = null;
    target.anchorAuthorityEntrance = null;
  }
}
