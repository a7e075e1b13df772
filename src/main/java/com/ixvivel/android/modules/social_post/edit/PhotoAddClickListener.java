/*
 * Forwards a click to the adapter's change listener, so when that listener is EditPostActivity,
 * its onChanged opens the picker if below the limit.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.view.View;

class PhotoAddClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;

    PhotoAddClickListener(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.changeListener.onChanged();
    }
}
