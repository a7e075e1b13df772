/*
 * Routes a tap on an interval row to the dialog's selectTime with the option at that position.
 * This depends on timeOptions being the adapter's data in the same order.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ChatTimeItemClickListener implements BaseQuickAdapter.OnItemClickListener {
  final ChatSettingChooseTimeDialog dialog;

  ChatTimeItemClickListener(ChatSettingChooseTimeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    dialog.selectTime(dialog.timeOptions.get(position));
  }
}
