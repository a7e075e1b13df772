/*
 * Renders MomentItem entries as share platform cells exactly as the home variant does, but
 * inflates the plain share list item layout while binding the same two view ids.
 */
package com.ixvivel.android.modules.video.momentv2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.modules.video.momentv2.entity.MomentItem;

public class SharePlatformAdapter extends BaseQuickAdapter<MomentItem, BaseViewHolder> {


    public SharePlatformAdapter() {
        super(R.layout.nn_share_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentItem item) {
        // count supplies the icon's drawable resource id and text supplies the label.
        helper.setImageResource(R.id.iv_home_share_image, item.count)
                .setText(R.id.tv_home_share_platform_name, item.text);
    }
}
