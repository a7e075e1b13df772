/*
 * Page-change listener registered by PicturePreviewActivity whose three callbacks are all empty;
 * the activity argument is not kept, so page changes have no effect.
 */
package com.ixvivel.android.modules.me.edit_profile;

import androidx.viewpager.widget.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    PreviewPageChangeListener(PicturePreviewActivity picturePreviewActivity) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
