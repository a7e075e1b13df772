/*
 * Controls the loading overlay inside the floating window: a host picture layer plus two animated
 * images. bindViews must run first, because it fills the view fields through ButterKnife and loads
 * the picture; until then the null checks skip most of the work in showLoading and hideLoading.
 * showLoading and hideLoading toggle the overlay, and the animations run only on devices that are
 * not low-end.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class LiveLoadingView {
    @BindView(R.id.loading_blur_layout)
    RelativeLayout loadingBlurLayout;

    @BindView(R.id.loading_blur_img)
    RecyclingImageView loadingImageView;

    @BindView(R.id.loading_anim_container)
    View mAnimContainerView;
    @BindView(R.id.iv_loading_left)
    ImageView mLoadingLeftIv;
    @BindView(R.id.iv_loading_right)
    ImageView mLoadingRightIv;

    private Animation enterAnim;
    private Animation exitAnim;

    private Context context;
    private String hostPic = null;

    public LiveLoadingView(Context context, String hostPic) {
        this.context = context;
        this.hostPic = hostPic;
    }

    /**
     * Loads the picture only when the image view was found under the given root.
     */
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
        if (loadingImageView != null) {
            loadHostPic();
        }
    }

    /**
     * Resolves the host picture path to a full image URL and loads it with the background shape as
     * the third argument; with no picture, the shape is shown directly.
     */
    private void loadHostPic() {
        if (!TextUtils.isEmpty(hostPic)) {
            String path = DispatcherUrls.resolveImgUrl(hostPic);
            AppInitHelper.getImageLoader().loadImage(path, loadingImageView, R.drawable.nn_liveroom_bg_shape);
        } else {
            loadingImageView.setImageResource(R.drawable.nn_liveroom_bg_shape);
        }
    }

    public void showLoading() {
        if(loadingBlurLayout != null) {
            loadingBlurLayout.setVisibility(View.VISIBLE);
        }
        if (loadingImageView != null) {
            // hideLoading clears the drawable, so each show after a hide loads the picture again.
            if (loadingImageView.getDrawable() == null) {
                loadHostPic();
            }
            loadingImageView.setVisibility(View.VISIBLE);
        }
        if(loadingBlurLayout != null) {
            loadingBlurLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingLeftIv == null || mLoadingRightIv == null || mAnimContainerView == null) {
            return;
        }

        // Low-end devices get no animation and the animation container stays hidden; other devices
        // get a hardware layer and two animations loaded fresh on each call.
        if (!DevicePerformance.isLowEnd(context)) {
            CommonHelper.enableHardwareLayer(context, mAnimContainerView);
            mAnimContainerView.setVisibility(View.VISIBLE);
            enterAnim = AnimationUtils.loadAnimation(context, R.anim.nn_anim_room_loading_left);
            exitAnim = AnimationUtils.loadAnimation(context, R.anim.nn_anim_room_loading_right);
            mLoadingLeftIv.startAnimation(enterAnim);
            mLoadingRightIv.startAnimation(exitAnim);
        } else {
            mAnimContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the drawable releases the picture and triggers a reload on the next showLoading.
     */
    public void hideLoading() {
        if (loadingImageView != null) {
            loadingImageView.setImageDrawable(null);
            loadingImageView.setVisibility(View.GONE);
        }

        // Animation cleanup uses the same low-end test as showLoading, so it runs only where the
        // animations could have started.
        if (!DevicePerformance.isLowEnd(context)) {
            CommonHelper.disableHardwareLayer(context, mAnimContainerView);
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
        if(loadingBlurLayout != null) {
            loadingBlurLayout.setVisibility(View.GONE);
        }
    }
}
