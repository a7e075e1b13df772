/*
 * Click handler that asks the fragment's presenter to toggle the selected tool, passing the
 * selected position and the adapter item at that position. Nothing happens while the presenter is
 * null.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import android.view.View;

import com.ixvivel.android.modules.privilege_pakage.presenter.PrivilegeSettingPresenter;

final class ToolsClickListener implements View.OnClickListener {
    final ToolsFragment fragment;

    @Override
    public final void onClick(View view) {
        PrivilegeSettingPresenter presenter = this.fragment.getPresenter();
        if (presenter != null) {
            presenter.toggleItem(this.fragment.getSelectedPosition(), this.fragment.getToolsAdapter().getData().get(this.fragment.getSelectedPosition()));
        }

    }

    ToolsClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }
}
