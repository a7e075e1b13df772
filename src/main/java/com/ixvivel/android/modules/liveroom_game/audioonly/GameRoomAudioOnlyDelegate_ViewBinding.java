/*
 * ButterKnife binding for the audio-only delegate. The constructor looks up sixteen views by id
 * under a source view, assigns them to the delegate's fields, and gives the six menu and cast
 * buttons click listeners that forward to the delegate's onClick. It keeps those six views so that
 * unbind, after nulling every field, can remove their listeners; unbind may run only once.
 */
package com.ixvivel.android.modules.liveroom_game.audioonly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRoomAudioOnlyDelegate_ViewBinding implements Unbinder {
  /**
   * Delegate being bound; it is null after unbind, which is how a repeat unbind is detected.
   */
  private GameRoomAudioOnlyDelegate target;

  /**
   * The six clickable views are held here only so that unbind can clear their listeners.
   */
  private View menuPortraitView;
  private View menuLandscapeView;
  private View fullScreenMenuView;
  private View screenCastPortraitView;
  private View screenCastLandscapeView;
  private View fullScreenScreenCastView;

  public GameRoomAudioOnlyDelegate_ViewBinding(GameRoomAudioOnlyDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and castView throws when the
    // view is not an ImageView; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtnPortrait' and method 'onClick'");
    target.menuBtnPortrait = Utils.castView(view, R.id.menu_btn, "field 'menuBtnPortrait'", ImageView.class);
    menuPortraitView = view;
    // The listener passes the clicked view to onClick, which switches on its id; ButterKnife's
    // debouncing listener drops clicks that follow too closely, and the delegate's own 1500 ms
    // throttle applies on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The landscape menu button is bound the same way, and all six buttons share the single
    // onClick.
    view = Utils.findRequiredView(source, R.id.menu_btn_landscape, "field 'menuBtnLandscape' and method 'onClick'");
    target.menuBtnLandscape = Utils.castView(view, R.id.menu_btn_landscape, "field 'menuBtnLandscape'", ImageView.class);
    menuLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_fullscreen_menu_btn_landscape, "field 'fullScreenMenuBtnLandscape' and method 'onClick'");
    target.fullScreenMenuBtnLandscape = Utils.castView(view, R.id.p_fullscreen_menu_btn_landscape, "field 'fullScreenMenuBtnLandscape'", ImageView.class);
    fullScreenMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cast buttons are bound the same way; onClick routes them to openScreenCast.
    view = Utils.findRequiredView(source, R.id.screen_cast_btn, "field 'screenCastBtnPortrait' and method 'onClick'");
    target.screenCastBtnPortrait = Utils.castView(view, R.id.screen_cast_btn, "field 'screenCastBtnPortrait'", ImageView.class);
    screenCastPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_cast_btn_landscape, "field 'screenCastBtnLandscape' and method 'onClick'");
    target.screenCastBtnLandscape = Utils.castView(view, R.id.screen_cast_btn_landscape, "field 'screenCastBtnLandscape'", ImageView.class);
    screenCastLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_fullscreen_screen_cast_btn_landscape, "field 'fullScreenScreenCastBtnLandscape' and method 'onClick'");
    target.fullScreenScreenCastBtnLandscape = Utils.castView(view, R.id.p_fullscreen_screen_cast_btn_landscape, "field 'fullScreenScreenCastBtnLandscape'", ImageView.class);
    fullScreenScreenCastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining ten views are only assigned: the first five are plain View lookups that check
    // presence alone, and the last five are also type-checked.
    target.btnRotate = Utils.findRequiredView(source, R.id.btn_rotate, "field 'btnRotate'");
    target.btnRotateLand = Utils.findRequiredView(source, R.id.land_btn_rotate, "field 'btnRotateLand'");
    target.fullScreenBtnRotateLand = Utils.findRequiredView(source, R.id.p_fullscreen_land_btn_rotate, "field 'fullScreenBtnRotateLand'");
    target.tvSwitchModelPortrait = Utils.findRequiredView(source, R.id.tv_video_model, "field 'tvSwitchModelPortrait'");
    target.tvSwitchModelLandscape = Utils.findRequiredView(source, R.id.land_btn_video_model, "field 'tvSwitchModelLandscape'");
    target.fullScreenTvSwitchModelLandscape = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_land_btn_video_model, "field 'fullScreenTvSwitchModelLandscape'", TextView.class);
    target.vCoverImage = Utils.findRequiredViewAsType(source, R.id.v_cover_image, "field 'vCoverImage'", ImageView.class);
    target.tvPlaybackModel = Utils.findRequiredViewAsType(source, R.id.tv_playback_model, "field 'tvPlaybackModel'", TextView.class);
    target.landTvPlaybackModel = Utils.findRequiredViewAsType(source, R.id.land_tv_playback_model, "field 'landTvPlaybackModel'", TextView.class);
    target.portTvPlaybackModel = Utils.findRequiredViewAsType(source, R.id.port_tv_playback_model, "field 'portTvPlaybackModel'", TextView.class);
  }

  /**
   * Nulls the sixteen fields, then detaches and drops the six click listeners.
   */
  @Override
  public void unbind() {
    GameRoomAudioOnlyDelegate target = this.target;
    // Throws on a second call, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuBtnPortrait = null;
    target.menuBtnLandscape = null;
    target.fullScreenMenuBtnLandscape = null;
    target.screenCastBtnPortrait = null;
    target.screenCastBtnLandscape = null;
    target.fullScreenScreenCastBtnLandscape = null;
    target.btnRotate = null;
    target.btnRotateLand = null;
    target.fullScreenBtnRotateLand = null;
    target.tvSwitchModelPortrait = null;
    target.tvSwitchModelLandscape = null;
    target.fullScreenTvSwitchModelLandscape = null;
    target.vCoverImage = null;
    target.tvPlaybackModel = null;
    target.landTvPlaybackModel = null;
    target.portTvPlaybackModel = null;

    // Detaching the listeners lets the views drop their reference to the delegate and stops clicks
    // from reaching its onClick once its fields are null.
    menuPortraitView.setOnClickListener(null);
    menuPortraitView = null;
    menuLandscapeView.setOnClickListener(null);
    menuLandscapeView = null;
    fullScreenMenuView.setOnClickListener(null);
    fullScreenMenuView = null;
    screenCastPortraitView.setOnClickListener(null);
    screenCastPortraitView = null;
    screenCastLandscapeView.setOnClickListener(null);
    screenCastLandscapeView = null;
    fullScreenScreenCastView.setOnClickListener(null);
    fullScreenScreenCastView = null;
  }
}
