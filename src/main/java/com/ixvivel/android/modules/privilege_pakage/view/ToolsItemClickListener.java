/*
 * Holds only the owning fragment, set in the package-private constructor. It ignores the adapter
 * and the clicked view, so the position is the only input the fragment receives.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Forwards tool grid taps to ToolsFragment.onToolItemClick with the tapped position.
 */
final class ToolsItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final ToolsFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.fragment.onToolItemClick(position);
    }

    ToolsItemClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }
}
