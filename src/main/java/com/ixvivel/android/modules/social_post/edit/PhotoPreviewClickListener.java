/*
 * Forwards a click on a photo cell, with the cell's current adapter position and the clicked view,
 * to the adapter's PhotoItemClickListener.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.view.View;

class PhotoPreviewClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final PhotoGridAdapter.PhotoViewHolder holder;

    PhotoPreviewClickListener(PhotoGridAdapter adapter, PhotoGridAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time; RecyclerView returns NO_POSITION (-1) when it is not
        // known.
        int position = holder.getAdapterPosition();
        ((PhotoItemClickListener) adapter.listener).onPhotoClick(position, v);
    }
}
