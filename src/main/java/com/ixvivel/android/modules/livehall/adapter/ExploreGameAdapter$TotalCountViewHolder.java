/*
 * Empty RecyclerView.ViewHolder subtype whose only constructor is protected and passes null to the
 * superclass as its item view.
 */
package com.ixvivel.android.modules.livehall.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class ExploreGameAdapter$TotalCountViewHolder extends RecyclerView.ViewHolder {
    protected ExploreGameAdapter$TotalCountViewHolder() {
        super(null);
    }
}
