/*
 * Shows a loading layer with a blurred cover image over a video. attachAndShow binds the views
 * from a root view, loads the cover and shows the layer; hideLoading hides it again. loadCover and
 * showBlurLayout expect the views to be bound already, while hideLoading also works before
 * binding.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class VideoLoadingDelegate extends BasePresenter {

    @BindView(R.id.loading_blur_layout)
    ConstraintLayout loadingBlurLayout;

    @BindView(R.id.loading_blur_img)
    RecyclingImageView loadingImageView;

    public VideoLoadingDelegate(final BaseActivity activity) {
        super(activity);
    }

    public void attachAndShow(View rootView,String coverImg) {
        // bindView must come first, because loadCover and showBlurLayout use the bound views
        // without null checks.
        super.bindView(rootView);
        loadCover(coverImg);
        showBlurLayout();
    }

    /**
     * 加载封面
     */
    public void loadCover(String coverImg) {
        loadingBlurLayout.setVisibility(View.VISIBLE);
        loadingImageView.setVisibility(View.VISIBLE);
        // A null cover skips the image load and shows the background shape directly. A non-null
        // path is first resolved to a full download URL, and the same shape serves as the
        // placeholder while it loads.
        if (coverImg != null) {
            String coverUrl = DispatcherUrls.resolveImageDlUrl(coverImg);
            AppInitHelper.getImageLoader().loadImage(coverUrl, loadingImageView, R.drawable.nn_liveroom_bg_shape);
        } else {
            loadingImageView.setImageResource(R.drawable.nn_liveroom_bg_shape);
        }
    }

    /**
     * Hide the loading layer
     */
    public void hideLoading() {
        // The null checks let this run before binding or after the views are cleared.
        if (loadingImageView != null) {
            loadingImageView.setVisibility(View.GONE);
        }
        if (loadingBlurLayout != null) {
            loadingBlurLayout.setVisibility(View.GONE);
        }
    }

    //显示
    public void showBlurLayout() {
        // Only the outer layout is made visible; the image keeps whatever visibility loadCover or
        // hideLoading last gave it.
        loadingBlurLayout.setVisibility(View.VISIBLE);
    }
}
