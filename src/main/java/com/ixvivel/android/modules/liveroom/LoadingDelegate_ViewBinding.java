/*
 * Fills a LoadingDelegate's view fields from a root view and clears them again, in the Butter
 * Knife binding pattern. The constructor looks up five required views by id and stores each in the
 * delegate; unbind nulls those same fields and drops the held target.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class LoadingDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; null marks the binding as cleared.
     */
    private LoadingDelegate target;

    public LoadingDelegate_ViewBinding(LoadingDelegate target, View source) {
        this.target = target;
        // A missing id or a view of another class makes the lookup fail, and the quoted field name
        // is used in the error.
        target.loadingBlurLayout = Utils.findRequiredViewAsType(source, R.id.loading_blur_layout, "field 'loadingBlurLayout'", RelativeLayout.class);
        target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.loading_blur_img, "field 'loadingImageView'", RecyclingImageView.class);
        // Kept as a plain View, so no class check is made for this one.
        target.mAnimContainerView = Utils.findRequiredView(source, R.id.loading_anim_container, "field 'mAnimContainerView'");
        target.mLoadingLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_loading_left, "field 'mLoadingLeftIv'", ImageView.class);
        target.mLoadingRightIv = Utils.findRequiredViewAsType(source, R.id.iv_loading_right, "field 'mLoadingRightIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoadingDelegate target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.loadingBlurLayout = null;
        target.loadingImageView = null;
        target.mAnimContainerView = null;
        target.mLoadingLeftIv = null;
        target.mLoadingRightIv = null;
    }
}
