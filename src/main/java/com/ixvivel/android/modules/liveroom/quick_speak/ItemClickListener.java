/*
 * Opens the input dialog prefilled with the tapped phrase and stores its position in editingIndex,
 * so the dialog's send callback replaces that item instead of appending.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final QuickSpeakSettingActivity activity;

    ItemClickListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap while a delete row is open is ignored; the list's touch listener is what closes
        // that row.
        if (activity.openedDeleteView != null && activity.openedDeleteView.isOpen()) {
            return;
        }
        activity.editingIndex = position;
        Object itemObject = adapter.getData().get(position);
        String message = (String) itemObject;
        activity.showInputDialog(message);
    }

}
