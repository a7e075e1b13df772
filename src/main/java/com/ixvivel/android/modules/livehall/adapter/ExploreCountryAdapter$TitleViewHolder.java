/*
 * Empty RecyclerView.ViewHolder subtype with a protected constructor that passes a null item view
 * to the superclass.
 */
package com.ixvivel.android.modules.livehall.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class ExploreCountryAdapter$TitleViewHolder extends RecyclerView.ViewHolder {
    protected ExploreCountryAdapter$TitleViewHolder() {
        super(null);
    }
}
