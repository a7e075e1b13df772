/*
 * Connects each view field of a Seat to its view in a layout, and clears those fields again on
 * unbind.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.seat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

public class Seat_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind fails.
   */
  private Seat target;

  /**
   * Finds each id under source and casts it to the field's type. findRequiredViewAsType throws
   * with the quoted field name if an id is missing or has another type, so the layout must contain
   * all nineteen views.
   */
  public Seat_ViewBinding(Seat target, View source) {
    this.target = target;

    target.containerContent = Utils.findRequiredViewAsType(source, R.id.container_content, "field 'containerContent'", ViewGroup.class);
    target.imgVolume = Utils.findRequiredViewAsType(source, R.id.img_volume, "field 'imgVolume'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvSeatNum = Utils.findRequiredViewAsType(source, R.id.tv_seat_num, "field 'tvSeatNum'", TextView.class);
    target.imgHostSeatBadge = Utils.findRequiredViewAsType(source, R.id.img_host_seat_badge, "field 'imgHostSeatBadge'", ImageView.class);
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'containerEmpty'", ViewGroup.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
    target.tvEmptySeatNum = Utils.findRequiredViewAsType(source, R.id.tv_empty_seat_num, "field 'tvEmptySeatNum'", TextView.class);
    target.tvRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_reward_num, "field 'tvRewardNum'", TextView.class);
    target.containerLoading = Utils.findRequiredViewAsType(source, R.id.container_loading, "field 'containerLoading'", ViewGroup.class);
    target.imgBlurLoadingAvatar = Utils.findRequiredViewAsType(source, R.id.img_multi_loading_blur_avatar, "field 'imgBlurLoadingAvatar'", ImageView.class);
    target.imgLoadingAvatar = Utils.findRequiredViewAsType(source, R.id.img_multi_loading_avatar, "field 'imgLoadingAvatar'", ImageView.class);
    target.imgLoadingRotateBg = Utils.findRequiredViewAsType(source, R.id.img_multi_loading_rotate_bg, "field 'imgLoadingRotateBg'", ImageView.class);
    // The field imgCameraOff is bound to the id img_camera, so the field and id names differ here.
    target.imgCameraOff = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imgCameraOff'", ImageView.class);
    target.ivRankTopOne = Utils.findRequiredViewAsType(source, R.id.iv_rank_top_one, "field 'ivRankTopOne'", ImageView.class);
    // This view must be an SVGAImageView, because Seat plays the talk animation in it.
    target.talkingView = Utils.findRequiredViewAsType(source, R.id.svga_talking_view, "field 'talkingView'", SVGAImageView.class);
    target.ivIconReward = Utils.findRequiredViewAsType(source, R.id.iv_icon_reward, "field 'ivIconReward'", ImageView.class);
    target.wrap_username_reward = Utils.findRequiredViewAsType(source, R.id.wrap_username_reward, "field 'wrap_username_reward'", RelativeLayout.class);
  }

  /**
   * Throws IllegalStateException if the bindings were already cleared. Otherwise it drops the
   * target and nulls every view field, after which Seat's view methods must not be called.
   */
  @Override
  public void unbind() {
    // The local copy lets the field be cleared first while the view fields are still reachable
    // through the copy.
    Seat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerContent = null;
    target.imgVolume = null;
    target.tvUserName = null;
    target.imgClose = null;
    target.tvSeatNum = null;
    target.imgHostSeatBadge = null;
    target.containerEmpty = null;
    target.tvJoin = null;
    target.tvEmptySeatNum = null;
    target.tvRewardNum = null;
    target.containerLoading = null;
    target.imgBlurLoadingAvatar = null;
    target.imgLoadingAvatar = null;
    target.imgLoadingRotateBg = null;
    target.imgCameraOff = null;
    target.ivRankTopOne = null;
    target.talkingView = null;
    target.ivIconReward = null;
    target.wrap_username_reward = null;
  }
}
