/*
 * Butter Knife's binding for SizeWindowSeat. The constructor looks up every annotated view under
 * the given root and stores it on the seat. unbind() sets every field back to null and may run
 * only once per binding. A view that is missing, or that has the wrong type, fails at bind time
 * and not later when the seat uses it.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.seat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * One instance serves one seat and one inflated layout; target is the only state it keeps between
 * binding and unbinding.
 */
public class SizeWindowSeat_ViewBinding implements Unbinder {
  private SizeWindowSeat target;

  /**
   * Every lookup is required, so the source view must contain all eighteen ids or the constructor
   * throws before the seat is fully bound.
   */
  public SizeWindowSeat_ViewBinding(SizeWindowSeat target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view cannot
    // be cast. The quoted field name goes into that message, so the error names the field that
    // failed.
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.seat_btn_container, "field 'btnContainer'", ViewGroup.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgCameraOff = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imgCameraOff'", ImageView.class);
    target.imgSwitchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'imgSwitchCamera'", ImageView.class);
    // The field type is View, so findRequiredView is enough and no cast is checked.
    target.contanerUnlinking = Utils.findRequiredView(source, R.id.container_unlinking, "field 'contanerUnlinking'");
    target.imgUnlinkingBlurAvater = Utils.findRequiredViewAsType(source, R.id.img_container_unlinking_blur_avatar, "field 'imgUnlinkingBlurAvater'", ImageView.class);
    target.tvUnlinking = Utils.findRequiredViewAsType(source, R.id.tv_unlinking, "field 'tvUnlinking'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.containerLoading = Utils.findRequiredViewAsType(source, R.id.container_loading, "field 'containerLoading'", ViewGroup.class);
    target.imgBlurLoadingAvatar = Utils.findRequiredViewAsType(source, R.id.img_multi_loading_blur_avatar, "field 'imgBlurLoadingAvatar'", ImageView.class);
    target.imgLoadingAvatar = Utils.findRequiredViewAsType(source, R.id.img_multi_loading_avatar, "field 'imgLoadingAvatar'", ImageView.class);
    target.imgLoadingRotateBg = Utils.findRequiredViewAsType(source, R.id.img_multi_loading_rotate_bg, "field 'imgLoadingRotateBg'", ImageView.class);
    target.hostWaitingLayout = Utils.findRequiredViewAsType(source, R.id.host_waiting_layout, "field 'hostWaitingLayout'", ViewGroup.class);
    target.imgHostWaitingBlurLoadingAvatar = Utils.findRequiredViewAsType(source, R.id.img_host_waiting_layout_blur_avatar, "field 'imgHostWaitingBlurLoadingAvatar'", ImageView.class);
    target.imgHostWaitingLayoutAvater = Utils.findRequiredViewAsType(source, R.id.img_host_waiting_layout_avatar, "field 'imgHostWaitingLayoutAvater'", ImageView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.imgHostRefuse = Utils.findRequiredViewAsType(source, R.id.img_host_refuse, "field 'imgHostRefuse'", ImageView.class);
    target.talkingView = Utils.findRequiredViewAsType(source, R.id.svga_talking_view, "field 'talkingView'", SVGAImageView.class);
  }

  /**
   * Drops the seat's references to its views so they can be collected once the layout goes away.
   */
  @Override
  public void unbind() {
    SizeWindowSeat target = this.target;
    // A second call finds target already null and throws, which makes double unbinding a visible
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so unbind() fails fast even if one of the later steps
    // throws.
    this.target = null;

    target.btnContainer = null;
    target.imgClose = null;
    target.imgCameraOff = null;
    target.imgSwitchCamera = null;
    target.contanerUnlinking = null;
    target.imgUnlinkingBlurAvater = null;
    target.tvUnlinking = null;
    target.tvUserName = null;
    target.containerLoading = null;
    target.imgBlurLoadingAvatar = null;
    target.imgLoadingAvatar = null;
    target.imgLoadingRotateBg = null;
    target.hostWaitingLayout = null;
    target.imgHostWaitingBlurLoadingAvatar = null;
    target.imgHostWaitingLayoutAvater = null;
    target.tvCountdown = null;
    target.imgHostRefuse = null;
    target.talkingView = null;
  }
}
