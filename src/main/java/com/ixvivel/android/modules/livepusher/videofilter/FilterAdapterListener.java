/*
 * Keeps a reference to the list fragment, so the adapter can call its applyItem on tap.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

class FilterAdapterListener implements BeautyFilterAdapter.AdapterListener {
    final BeautyFilterListFragment presenter;

    FilterAdapterListener(BeautyFilterListFragment beautyFilterListFragment) {
        this.presenter = beautyFilterListFragment;
    }
}
