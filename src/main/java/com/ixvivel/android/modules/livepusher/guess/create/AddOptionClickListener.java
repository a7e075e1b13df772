/*
 * Handles a tap on the footer's add card by appending a blank item (empty title, two empty
 * answers) to the dialog's adapter. Once three or more items exist, it hides the add card, so taps
 * through this path stop at three.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import android.view.View;

import app.common.util.view.OnViewClickListener;

import java.util.List;

class AddOptionClickListener extends OnViewClickListener {

    final HostGuessCreateDialog dialog;

    AddOptionClickListener(HostGuessCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View view) {
        if (dialog.addOptionView != null) {
            List<GuessOption> data = dialog.optionAdapter.getData();
            // With a single item, the new one is added straight to the list and the whole list is
            // redrawn instead of inserting one row.
            if (data.size() == 1) {
                data.add(dialog.createEmptyOption());
                dialog.optionAdapter.notifyDataSetChanged();
            } else {
                dialog.optionAdapter.addData(dialog.createEmptyOption());
            }
            if (dialog.optionAdapter.getData().size() >= 3) {
                dialog.addOptionView.setVisibility(View.GONE);
            }
        }
    }
}
