/*
 * Asks for confirmation on a long-pressed history entry and, on confirm, hands the entry to the
 * fragment's deleteHistory. It returns true to mark the press as handled. With no item at the
 * position it returns false and shows no dialog.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.content.DialogInterface;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;

class RecentHistoryItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    final RecentHistoryFragment fragment;

    RecentHistoryItemLongClickListener(RecentHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        CategoryLiveItem item = this.fragment.adapter.getItem(position);
        if (item == null) {
            return false;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.create(this.fragment.getBaseActivity());
        confirmDialog.setCancelButton(this.fragment.getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
        // The button is added without a listener. The confirm action is set separately below, so
        // deletion runs only when the user confirms.
        confirmDialog.setConfirmButton(this.fragment.getString(R.string.cmm_confirm), (ConfirmDialog.OnConfirmListener) null);
        confirmDialog.setMessage(this.fragment.getStringOrEmpty(R.string.recent_history_delete_msg));
        // Captures the item object rather than its position, so the delete callbacks find it by
        // equality even if the list has changed meanwhile.
        confirmDialog.setOnConfirmListener(() -> RecentHistoryItemLongClickListener.this.fragment.deleteHistory(item));
        confirmDialog.setTitle(this.fragment.getString(R.string.cmm_delete));
        confirmDialog.show();
        return true;
    }

}
