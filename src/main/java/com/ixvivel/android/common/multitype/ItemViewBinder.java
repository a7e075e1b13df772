/*
 * Base for per-type binders that create a view holder and fill it with an item of type T.
 */
package com.ixvivel.android.common.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewBinder<T, V extends RecyclerView.ViewHolder> {
    /**
     * Assigned by the adapter in onCreateViewHolder; null until then.
     */
    RecyclerView.Adapter adapter;

    protected abstract V onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(V holder, T item);

    protected final RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
