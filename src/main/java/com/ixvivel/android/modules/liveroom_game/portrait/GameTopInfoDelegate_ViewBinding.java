/*
 * Binds GameTopInfoDelegate's views. The constructor looks up each required view by id, assigns it
 * to the target's field, and gives the four clickable views a DebouncingOnClickListener that
 * forwards to target.onClick. Those four views are kept so unbind can detach their listeners after
 * nulling the target's fields. A second unbind throws IllegalStateException.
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

public class GameTopInfoDelegate_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind. This is also how a repeated unbind is detected.
   */
  private GameTopInfoDelegate target;

  /**
   * This view and the three below are kept only so unbind can remove their click listeners.
   */
  private View viewHourRankText;

  private View viewSubscribe;

  private View viewCloseRoom;

  private View viewAnnounceCloseRoom;

  /**
   * The "Required" lookups throw if an id is missing from source. The description strings name the
   * field or method for that error.
   */
  public GameTopInfoDelegate_ViewBinding(final GameTopInfoDelegate target, View source) {
    this.target = target;

    target.viewerCount = Utils.findRequiredViewAsType(source, R.id.viewer_count, "field 'viewerCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.hour_rank_text, "field 'hourRankText' and method 'onClick'");
    target.hourRankText = Utils.castView(view, R.id.hour_rank_text, "field 'hourRankText'", TextView.class);
    viewHourRankText = view;
    // Clicks pass through ButterKnife's debounce first and then through onClick's own 1500 ms
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.announceViewerCount = Utils.findRequiredViewAsType(source, R.id.tv_announce_viewer_count, "field 'announceViewerCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_subscribe, "field 'subscribeContainer' and method 'onClick'");
    target.subscribeContainer = Utils.castView(view, R.id.rl_subscribe, "field 'subscribeContainer'", RelativeLayout.class);
    viewSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAddImageView = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mAddImageView'", ImageView.class);
    target.mtvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_pay, "field 'mtvSubscribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_room, "field 'closeRoomBtn' and method 'onClick'");
    target.closeRoomBtn = Utils.castView(view, R.id.iv_close_room, "field 'closeRoomBtn'", ImageView.class);
    viewCloseRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGameAnnounceRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_room_announce_title, "field 'mGameAnnounceRoomTitle'", TextView.class);
    target.videoMenusContainer = Utils.findRequiredView(source, R.id.game_menus_container, "field 'videoMenusContainer'");
    // iv_announce_close_room has no field in the target, only its click handler.
    view = Utils.findRequiredView(source, R.id.iv_announce_close_room, "method 'onClick'");
    viewAnnounceCloseRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameTopInfoDelegate target = this.target;
    // Fails loudly on a second call instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewerCount = null;
    target.hourRankText = null;
    target.announceViewerCount = null;
    target.subscribeContainer = null;
    target.mAddImageView = null;
    target.mtvSubscribe = null;
    target.closeRoomBtn = null;
    target.mGameAnnounceRoomTitle = null;
    target.videoMenusContainer = null;

    // Detaching the listeners stops the views from calling into the target after unbind.
    viewHourRankText.setOnClickListener(null);
    viewHourRankText = null;
    viewSubscribe.setOnClickListener(null);
    viewSubscribe = null;
    viewCloseRoom.setOnClickListener(null);
    viewCloseRoom = null;
    viewAnnounceCloseRoom.setOnClickListener(null);
    viewAnnounceCloseRoom = null;
  }
}
