/*
 * Draws each notice row with its text and a check icon. The checked flag also drives the row's
 * selected state, so a selector background can highlight it.
 */
package com.ixvivel.android.modules.setting.push_notice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.protocols.live.PushNoticeEntity;

import java.util.List;

public class PushNoticeAdapter extends BaseQuickAdapter<PushNoticeEntity, BaseViewHolder> {
    public PushNoticeAdapter(int layoutResId, List<PushNoticeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PushNoticeEntity item) {
        holder.setText(R.id.push_title, item.getPush_content());
        holder.setImageResource(
                R.id.push_check,
                item.isCheck() ? R.drawable.nn_room_followed : R.drawable.nn_push_notice_select_normal);
        // Rows are recycled, so the selected state is set in both branches; otherwise a reused
        // view could stay highlighted.
        if (item.isCheck()) {
            holder.getAdapterPosition();
            holder.itemView.setSelected(true);
            return;
        }
        holder.itemView.setSelected(false);
    }
}
