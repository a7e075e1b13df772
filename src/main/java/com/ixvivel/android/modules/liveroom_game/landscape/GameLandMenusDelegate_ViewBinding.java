/*
 * Binds the landscape game-room menu views from a source view tree onto fields of a
 * GameLandMenusDelegate, and routes their clicks to its single onClick method. The constructor
 * looks up each view by resource id; views that take clicks also get a debouncing listener and are
 * remembered in a private field of this binder. Calling unbind clears the delegate's fields, then
 * detaches those listeners. Construct first, then call unbind exactly once; a second call throws.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.VipAvatarView;
import com.opensource.svgaplayer.SVGAImageView;

public class GameLandMenusDelegate_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-state flag: it is non-null from construction until unbind, which checks
   * it and then sets it to null.
   */
  private GameLandMenusDelegate target;

  /**
   * Each view that got a click listener is kept here as well as on the target, because unbind
   * nulls the target fields before it detaches listeners and still needs these references.
   */
  private View viewFollowState;

  private View viewCloseBtn;

  private View viewTopGoldLayoutLandscape;

  private View viewVideoModelBtn;

  private View viewFansgroupBtn;

  private View viewBtnRotate;

  private View viewLivePlayLandscape;

  private View viewSendGiftLand;

  private View viewSendGiftLandTheater;

  private View viewSendGiftLandFull;

  private View viewLandEntranceBtn;

  private View viewRecordLive;

  public GameLandMenusDelegate_ViewBinding(final GameLandMenusDelegate target, View source) {
    this.target = target;

    // Reused for every clickable lookup, so each listener below is attached to the view found just
    // before it.
    View view;
    target.wrap_live_top_info_layout = Utils.findRequiredView(source, R.id.wrap_live_top_info_layout, "field 'wrap_live_top_info_layout'");
    target.hostHeadImage = Utils.findRequiredViewAsType(source, R.id.host_head_image, "field 'hostHeadImage'", VipAvatarView.class);
    target.officialImage = Utils.findRequiredViewAsType(source, R.id.iv_official_image, "field 'officialImage'", ImageView.class);
    target.hostNickname = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'hostNickname'", TextView.class);
    target.viewerCount = Utils.findRequiredViewAsType(source, R.id.tv_viewer_count, "field 'viewerCount'", TextView.class);
    // The description string only feeds the error message thrown when the id is missing from the
    // source tree, so it names both the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_follow_state, "field 'followState' and method 'onClick'");
    // The cast to ImageView fails with an exception if the layout declares another view class
    // under this id.
    target.followState = Utils.castView(view, R.id.iv_follow_state, "field 'followState'", ImageView.class);
    viewFollowState = view;
    // Debouncing drops a tap that arrives before the previous debounced click has been re-enabled,
    // so a fast double tap normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler calls the same target.onClick, so the delegate must tell buttons apart by
        // the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_game_land_close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.iv_game_land_close_btn, "field 'closeBtn'", ImageView.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_gold_layout_landscape, "field 'topGoldLayoutLandscape' and method 'onClick'");
    // Stored as a plain View with no cast, so any layout type is accepted for this id.
    target.topGoldLayoutLandscape = view;
    viewTopGoldLayoutLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCoinNumLandscape = Utils.findRequiredViewAsType(source, R.id.tv_coins_num_landscape, "field 'tvCoinNumLandscape'", TextView.class);
    view = Utils.findRequiredView(source, R.id.land_btn_video_model, "field 'videoModelBtn' and method 'onClick'");
    target.videoModelBtn = Utils.castView(view, R.id.land_btn_video_model, "field 'videoModelBtn'", TextView.class);
    viewVideoModelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_landscape_fansgroup_buy, "field 'mFansgroupBtn' and method 'onClick'");
    target.mFansgroupBtn = Utils.castView(view, R.id.iv_landscape_fansgroup_buy, "field 'mFansgroupBtn'", ImageView.class);
    viewFansgroupBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.land_btn_rotate, "field 'btnRotate' and method 'onClick'");
    // Also kept as a plain View, like the gold layout above.
    target.btnRotate = view;
    viewBtnRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_play_pause_landscape, "field 'ivLivePlayLandscape' and method 'onClick'");
    target.ivLivePlayLandscape = Utils.castView(view, R.id.iv_live_play_pause_landscape, "field 'ivLivePlayLandscape'", ImageView.class);
    viewLivePlayLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three send-gift buttons bind to separate ids and fields, but all share the same onClick
    // route.
    view = Utils.findRequiredView(source, R.id.land_btn_send_gift, "field 'ivSendGiftLand' and method 'onClick'");
    target.ivSendGiftLand = Utils.castView(view, R.id.land_btn_send_gift, "field 'ivSendGiftLand'", ImageView.class);
    viewSendGiftLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.land_theater_btn_send_gift, "field 'ivSendGiftLandTheater' and method 'onClick'");
    target.ivSendGiftLandTheater = Utils.castView(view, R.id.land_theater_btn_send_gift, "field 'ivSendGiftLandTheater'", ImageView.class);
    viewSendGiftLandTheater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.land_full_btn_send_gift, "field 'ivSendGiftLandFull' and method 'onClick'");
    target.ivSendGiftLandFull = Utils.castView(view, R.id.land_full_btn_send_gift, "field 'ivSendGiftLandFull'", ImageView.class);
    viewSendGiftLandFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The loading wrapper and its SVGA image are bound for display only and get no listener.
    target.gameLiveLoadingWrapper = Utils.findRequiredView(source, R.id.game_live_pb_wrapper_land, "field 'gameLiveLoadingWrapper'");
    target.svgaLoadingLive = Utils.findRequiredViewAsType(source, R.id.svga_loading_live_land, "field 'svgaLoadingLive'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.land_btn_entrance, "field 'mLandEntranceBtn' and method 'onClick'");
    target.mLandEntranceBtn = Utils.castView(view, R.id.land_btn_entrance, "field 'mLandEntranceBtn'", ImageView.class);
    viewLandEntranceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This button has no field on the target; the binder's viewRecordLive is the only reference,
    // used solely to detach the listener later.
    view = Utils.findRequiredView(source, R.id.land_btn_record_live, "method 'onClick'");
    viewRecordLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Works on a local copy so the field can be cleared first, marking the binder as used even if
    // a later line throws.
    GameLandMenusDelegate target = this.target;
    // A second unbind, or an unbind after an earlier one, fails here instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the delegate outlive its views without holding them.
    target.wrap_live_top_info_layout = null;
    target.hostHeadImage = null;
    target.officialImage = null;
    target.hostNickname = null;
    target.viewerCount = null;
    target.followState = null;
    target.closeBtn = null;
    target.topGoldLayoutLandscape = null;
    target.tvCoinNumLandscape = null;
    target.videoModelBtn = null;
    target.mFansgroupBtn = null;
    target.btnRotate = null;
    target.ivLivePlayLandscape = null;
    target.ivSendGiftLand = null;
    target.ivSendGiftLandTheater = null;
    target.ivSendGiftLandFull = null;
    target.gameLiveLoadingWrapper = null;
    target.svgaLoadingLive = null;
    target.mLandEntranceBtn = null;

    // Each anonymous listener captures target, so leaving it attached would keep the delegate
    // reachable from any view that outlives this binding.
    viewFollowState.setOnClickListener(null);
    viewFollowState = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewTopGoldLayoutLandscape.setOnClickListener(null);
    viewTopGoldLayoutLandscape = null;
    viewVideoModelBtn.setOnClickListener(null);
    viewVideoModelBtn = null;
    viewFansgroupBtn.setOnClickListener(null);
    viewFansgroupBtn = null;
    viewBtnRotate.setOnClickListener(null);
    viewBtnRotate = null;
    viewLivePlayLandscape.setOnClickListener(null);
    viewLivePlayLandscape = null;
    viewSendGiftLand.setOnClickListener(null);
    viewSendGiftLand = null;
    viewSendGiftLandTheater.setOnClickListener(null);
    viewSendGiftLandTheater = null;
    viewSendGiftLandFull.setOnClickListener(null);
    viewSendGiftLandFull = null;
    viewLandEntranceBtn.setOnClickListener(null);
    viewLandEntranceBtn = null;
    // The record-live button is cleared here like the others even though the target never held it.
    viewRecordLive.setOnClickListener(null);
    viewRecordLive = null;
  }
}
