/*
 * Runs the live room's loading overlay: a blur layout with the user's picture behind it and, on
 * devices not rated low-end, a left and a right animation. bindView and showLoading both show the
 * image and start the animations. hideLoading drops the image and hides everything, and
 * refreshBlurImage reloads the picture only while it is visible. The low-end check gates both
 * starting and stopping, so on low-end devices the animation container is simply kept hidden.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class LoadingDelegate extends LiveRoomDelegate {

    @BindView(R.id.loading_blur_img)
    RecyclingImageView loadingImageView;
    @BindView(R.id.loading_blur_layout)
    RelativeLayout loadingBlurLayout;

    @BindView(R.id.iv_loading_left)
    ImageView mLoadingLeftIv;
    @BindView(R.id.iv_loading_right)
    ImageView mLoadingRightIv;
    @BindView(R.id.loading_anim_container)
    View mAnimContainerView;
    /**
     * Reloaded on every startLoadingAnimation call, so these hold only the most recent pair.
     */
    private Animation rightAnim;
    private Animation leftAnim;

    public LoadingDelegate(BaseActivity activity) {
        super(activity);
    }

    /** The counterpart of hideLoading: the blur image and the loading animation again. */
    public void showLoading() {
        showBlurImage();
        startLoadingAnimation();
    }

    public void hideLoading() {
        if (loadingImageView != null) {
            // Setting the drawable to null before hiding means the hidden view no longer holds the
            // loaded picture.
            loadingImageView.setImageDrawable(null);
            loadingImageView.setVisibility(View.GONE);
        }
        stopAnimations();
        if (loadingBlurLayout != null) {
            loadingBlurLayout.setVisibility(View.GONE);
        }
    }

    public void stopAnimations() {
        // Matches startLoadingAnimation: on low-end devices nothing was started there, and the
        // container was already hidden.
        if (!DevicePerformance.isLowEnd(getActivity())) {
            if (mLoadingLeftIv != null) {
                mLoadingLeftIv.clearAnimation();
            }
            if (mLoadingRightIv != null) {
                mLoadingRightIv.clearAnimation();
            }
            if (mAnimContainerView != null) {
                mAnimContainerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        showBlurImage();
        startLoadingAnimation();
    }

    /**
     * Uses the bound views without null checks, so it must run after bindView.
     * nn_liveroom_bg_shape is passed to the loader and is set directly when getUserEntity returns
     * null.
     */
    public void showBlurImage() {
        loadingBlurLayout.setVisibility(View.VISIBLE);
        loadingImageView.setVisibility(View.VISIBLE);
        UserEntity userEntity = getUserEntity();
        if (userEntity != null) {
            String url = DispatcherUrls.resolveImgUrl(userEntity.pic);
            AppInitHelper.getImageLoader().displayImage(getActivity(), url, loadingImageView, R.drawable.nn_liveroom_bg_shape);
        } else {
            loadingImageView.setImageResource(R.drawable.nn_liveroom_bg_shape);
        }
    }

    public void startLoadingAnimation() {
        // The blur layout is made visible here as well, so calling this alone still shows the
        // overlay frame.
        loadingBlurLayout.setVisibility(View.VISIBLE);
        if (!DevicePerformance.isLowEnd(getActivity())) {
            mAnimContainerView.setVisibility(View.VISIBLE);
            leftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.nn_anim_room_loading_left);
            rightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.nn_anim_room_loading_right);
            mLoadingLeftIv.startAnimation(leftAnim);
            mLoadingRightIv.startAnimation(rightAnim);
        } else {
            mAnimContainerView.setVisibility(View.GONE);
        }
    }


    public void refreshBlurImage() {
        // Acts only while the image is visible, so a call after hideLoading does not bring the
        // picture back.
        if (loadingImageView != null && loadingImageView.getVisibility() == View.VISIBLE) {
            UserEntity userEntity = getUserEntity();
            if (userEntity != null) {
                String url = DispatcherUrls.resolveImgUrl(userEntity.pic);
                AppInitHelper.getImageLoader().displayImage(getActivity(), url, loadingImageView, R.drawable.nn_liveroom_bg_shape);
            } else {
                loadingImageView.setImageResource(R.drawable.nn_liveroom_bg_shape);
            }
        }
    }
}
