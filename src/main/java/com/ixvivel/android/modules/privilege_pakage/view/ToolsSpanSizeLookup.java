/*
 * Grid span lookup that takes each cell's span count from the PrivilegeToolItem at that index in
 * the fragment's tools adapter. Every item must be a PrivilegeToolItem, or the cast throws
 * ClassCastException.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.privilege_pakage.adapter.PrivilegeToolItem;

final class ToolsSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
    final ToolsFragment fragment;

    @Override
    public final int getSpanSize(GridLayoutManager layoutManager, int index) {
        Object item = this.fragment.getToolsAdapter().getData().get(index);
        PrivilegeToolItem toolItem = (PrivilegeToolItem)item;
        return toolItem.getSpanSize();
    }

    ToolsSpanSizeLookup(ToolsFragment fragment) {
        this.fragment = fragment;
    }
}
