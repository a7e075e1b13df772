/*
 * Grid span lookup that takes each cell's span count from the PackItem at that index in the
 * fragment's adapter. Every adapter item must therefore be a PackItem, or the cast throws
 * ClassCastException.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.privilege_pakage.adapter.PackItem;

final class LiveRoomSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    final LiveRoomPackageFragment fragment;

    @Override
    public final int getSpanSize(GridLayoutManager layoutManager, int index) {
        Object item = this.fragment.adapterOf().getData().get(index);
        PackItem packItem = (PackItem)item;
        return packItem.getSpanSize();
    }

    LiveRoomSpanSizeLookup(LiveRoomPackageFragment fragment) {
        this.fragment = fragment;
    }
}
