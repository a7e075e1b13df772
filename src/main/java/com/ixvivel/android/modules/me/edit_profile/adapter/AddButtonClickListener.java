/*
 * Click handler for the add tile that AlbumAdapter shows. Each click is forwarded to the
 * AddClickListener held by the AlbumAdapter stored in activity.
 */
package com.ixvivel.android.modules.me.edit_profile.adapter;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final AlbumAdapter activity;
    
    AddButtonClickListener(AlbumAdapter activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.addClickListener.onAddClick();
    }
}
