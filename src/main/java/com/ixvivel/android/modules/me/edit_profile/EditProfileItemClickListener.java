/*
 * Bridges AlbumAdapter item clicks to EditProfileActivity: the clicked position goes to
 * showAlbumActionDialog and the clicked view is ignored, so the dialog works from the position
 * alone.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;

import com.ixvivel.android.modules.me.edit_profile.adapter.AlbumAdapter;

class EditProfileItemClickListener implements AlbumAdapter.OnItemClickListener {

    final EditProfileActivity activity;

    EditProfileItemClickListener(final EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        activity.showAlbumActionDialog(position);
    }
}
