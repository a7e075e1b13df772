/*
 * Handles the delete icon inside an item row. It removes that item from the dialog's adapter and
 * shows the add card again below three items. It then re-runs the submit check, first clearing
 * duplicate-title marks if the removed item had one.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;

import java.util.List;

class DeleteOptionClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final HostGuessCreateDialog dialog;

    DeleteOptionClickListener(HostGuessCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.iv_delete) {
            List<GuessOption> data = dialog.optionAdapter.getData();
            // Checked before removal, because after it index i no longer refers to the tapped
            // item.
            if ((data.get(i)).isDuplicateTitle) {
                dialog.optionAdapter.clearDuplicateTitles();
            }
            // With two items, the list is edited directly and fully redrawn instead of removing a
            // single row.
            if (data.size() == 2) {
                data.remove(i);
                dialog.optionAdapter.notifyDataSetChanged();
            } else {
                dialog.optionAdapter.remove(i);
            }
            if (dialog.optionAdapter.getData().size() < 3) {
                dialog.addOptionView.setVisibility(View.VISIBLE);
            }
            dialog.updateSubmitEnabled();
        }
    }
}
