/*
 * Handles a tap on a pay-chat config row by selecting that item in the dialog, updating the
 * dialog's input and moving the adapter's highlight.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;

class PayChatItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final PayChatDialog dialog;

    PayChatItemClickListener(PayChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the dialog's adapter data by position. A null item leaves the
        // selection and the highlight unchanged.
        PayChatConfigEntity.BaseConfig.PayChatConfigItem item = dialog.adapter.getData().get(position);
        if (item != null) {
            dialog.selectItem(item);
            dialog.updateInput();
            // The adapter receives dialog.selectedItem only after selectItem and updateInput have
            // run; the full redraw that follows clears the old highlight and draws the new one.
            dialog.adapter.setSelectedConfig(dialog.selectedItem);
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
