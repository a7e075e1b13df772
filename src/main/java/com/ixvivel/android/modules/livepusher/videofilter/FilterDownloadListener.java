/*
 * Gives the filter list a load listener tied to the dialog; it keeps the dialog reference and has
 * no callbacks of its own.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

class FilterDownloadListener implements BeautyFilterListFragment.OnFilterLoadListener {

    final BeautyFilterDialog dialog;

    FilterDownloadListener(BeautyFilterDialog dialog) {

        this.dialog = dialog;
    }


}
