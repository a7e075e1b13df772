/*
 * Click handler for album cells. It passes the holder's current adapter position and the clicked
 * view to the adapter's itemClickListener.
 */
package com.ixvivel.android.modules.me.edit_profile.adapter;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;
    
    AlbumClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        // Read at click time rather than at bind time, so the position stays right after items
        // move.
        int position = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(position, v);
    }
}
