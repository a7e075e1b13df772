/*
 * Holds the views of one seat in the small-window link layout; Butter Knife fills each field from
 * the view id in its @BindView annotation. The fields are package-private so the generated binding
 * class in this package can assign them and later set them back to null.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.seat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

public class SizeWindowSeat {

    @BindView(R.id.seat_btn_container)
    ViewGroup btnContainer;

    @BindView(R.id.img_close)
    ImageView imgClose;

    @BindView(R.id.img_camera)
    ImageView imgCameraOff;

    @BindView(R.id.switch_camera)
    ImageView imgSwitchCamera;

    /**
     * Declared as a plain View rather than a ViewGroup, so the binding looks it up without a type
     * check.
     */
    @BindView(R.id.container_unlinking)
    View contanerUnlinking;

    @BindView(R.id.img_container_unlinking_blur_avatar)
    ImageView imgUnlinkingBlurAvater;

    @BindView(R.id.tv_unlinking)
    TextView tvUnlinking;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.container_loading)
    ViewGroup containerLoading;

    @BindView(R.id.img_multi_loading_blur_avatar)
    ImageView imgBlurLoadingAvatar;

    @BindView(R.id.img_multi_loading_avatar)
    ImageView imgLoadingAvatar;

    @BindView(R.id.img_multi_loading_rotate_bg)
    ImageView imgLoadingRotateBg;

    @BindView(R.id.host_waiting_layout)
    ViewGroup hostWaitingLayout;

    @BindView(R.id.img_host_waiting_layout_blur_avatar)
    ImageView imgHostWaitingBlurLoadingAvatar;

    @BindView(R.id.img_host_waiting_layout_avatar)
    ImageView imgHostWaitingLayoutAvater;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;

    @BindView(R.id.img_host_refuse)
    ImageView imgHostRefuse;

    /**
     * SVGAImageView comes from the svgaplayer library and plays SVGA animations.
     */
    @BindView(R.id.svga_talking_view)
    SVGAImageView talkingView;
}
