/*
 * Supplies ViewPager pages for the preview, one inflated PhotoView per ImageInfo, and loads each
 * item's bigImageUrl through the app image loader. Taps on a photo or on its view are routed back
 * to ImagePreviewActivity.toggleToolBar, so the context passed in must be that activity. Each
 * page's root view is both added to the container and returned as the page key, and
 * isViewFromObject and destroyItem rely on that.
 */
package com.ixvivel.android.modules.social_post.ninegrid.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.imageloader.ImageLoadingListener;
import com.ixvivel.android.common.view.photoview.OnPhotoTapListener;
import com.ixvivel.android.common.view.photoview.OnViewTapListener;
import com.ixvivel.android.common.view.photoview.PhotoView;
import com.ixvivel.android.modules.social_post.ninegrid.ImageInfo;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter implements OnViewTapListener, OnPhotoTapListener {
    private List<ImageInfo> images;
    private Context context;

    /**
     * Keeps the list itself; getCount reads its size on each call, so the list must not be null.
     */
    public ImagePreviewAdapter(Context context, List<ImageInfo> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public void onViewTap(ImageView view, float x, float y) {
        ((ImagePreviewActivity) this.context).toggleToolBar();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added explicitly below and returned
        // as the key.
        View view = LayoutInflater.from(this.context).inflate(R.layout.nn_nine_grid_item_photoview, container, false);
        ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
        ImageInfo imageInfo = this.images.get(position);
        photoView.setOnViewTapListener((OnViewTapListener) this);
        photoView.setOnPhotoTapListener((OnPhotoTapListener) this);
        // The bitmap is set only when loading completes with a non-null, non-recycled bitmap; the
        // other callbacks leave the PhotoView unchanged.
        AppHelper.getImageLoader().loadImage(imageInfo.bigImageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, String s2) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (photoView != null && bitmap != null && !bitmap.isRecycled()) {
                    photoView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View view = (View) object;
    }

    @Override
    public void onPhotoTap(ImageView view) {
        ((ImagePreviewActivity) this.context).toggleToolBar();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only by identity, since the key is the view itself.
        if (view == object) {
            return true;
        }
        return false;
    }
}
