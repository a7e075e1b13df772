/*
 * RecyclerView view holder type that CollapseViewProvider$ViewHolder_ViewBinding takes as its
 * binding target.
 */
package com.ixvivel.android.modules.video.momentdetail;

import androidx.recyclerview.widget.RecyclerView;

public class CollapseViewProvider$ViewHolder extends RecyclerView.ViewHolder {
    protected CollapseViewProvider$ViewHolder() {
        super(null);
    }
}
