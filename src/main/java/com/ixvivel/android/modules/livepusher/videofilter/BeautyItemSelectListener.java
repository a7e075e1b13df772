/*
 * Reacts to an item picked in the filter list by switching the dialog's panels or the mixing bar's
 * visibility, then refreshing the bars from the manager.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.view.View;

class BeautyItemSelectListener implements BeautyFilterDialog.BeautyItemListener {

    final BeautyFilterDialog dialog;

    BeautyItemSelectListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }

    /**
     * A null item or an unknown type changes nothing; the custom type hides the filter panel and
     * shows the custom one, and the other two types only toggle the mixing bar.
     */
    public void onBeautyItemSelected(BeautyListItem item) {
        if (item != null) {
            if (item.beautyType == BeautyListItem.CUSTOM_BEAUTY_TYPE) {
                dialog.llFilterBeauty.setVisibility(View.GONE);
                dialog.llCustomBeauty.setVisibility(View.VISIBLE);
                dialog.syncSeekBarsFromManager();
            } else if (item.beautyType == BeautyListItem.ORIGINAL_BEAUTY_TYPE) {
                dialog.mxingRatioSeekbar.setVisibility(View.INVISIBLE);
                dialog.syncSeekBarsFromManager();
            } else if (item.beautyType == BeautyListItem.DISPATCH_BEAUTY_TYPE) {
                dialog.mxingRatioSeekbar.setVisibility(View.VISIBLE);
                dialog.syncSeekBarsFromManager();
            }
        }
    }
}
