/*
 * Adapter for the interval options. Each row shows the value followed by the cmm_second string,
 * plus a tick icon that is visible only when the value equals the dialog's selectedTime.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

class ChatTimeAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {
  final ChatSettingChooseTimeDialog dialog;

  ChatTimeAdapter(ChatSettingChooseTimeDialog dialog, int layoutResId) {
    super(layoutResId);
    this.dialog = dialog;
  }

  @Override
  protected void convert(BaseViewHolder helper, Long time) {
    helper.setText(R.id.tv_chat_time, time + mContext.getResources().getString(R.string.cmm_second));
    // Long.equals compares values, and a null selectedTime leaves every tick hidden.
    helper.setVisible(R.id.iv_choose_time, time.equals(dialog.selectedTime));
  }
}
