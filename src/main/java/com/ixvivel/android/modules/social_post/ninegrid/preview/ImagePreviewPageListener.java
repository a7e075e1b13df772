/*
 * Keeps ImagePreviewActivity's current index and page counter in step with the ViewPager. Each
 * selection writes the position into the field that delete later posts and reformats the 1-based
 * counter, e.g. position 2 of 5 shows "3" and "5".
 */
package com.ixvivel.android.modules.social_post.ninegrid.preview;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.android.R;

class ImagePreviewPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ImagePreviewActivity activity;

    ImagePreviewPageListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentIndex = position;
        ImagePreviewActivity imagePreviewActivity = this.activity;
        imagePreviewActivity.pageCounter.setText(String.format(imagePreviewActivity.getString(R.string.img_nine_grid_view_select), String.valueOf(imagePreviewActivity.currentIndex + 1), String.valueOf(this.activity.imageInfos.size())));
    }
}
