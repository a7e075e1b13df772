/*
 * Adapter that renders each MomentItem as a share platform cell with an icon and a label, using
 * the home share list item layout.
 */
package com.ixvivel.android.modules.video.momentv2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.ixvivel.android.modules.video.momentv2.entity.MomentItem;

public class HomeSharePlatformAdapter extends BaseQuickAdapter<MomentItem, BaseViewHolder> {

    public HomeSharePlatformAdapter() {
        super(R.layout.nn_home_share_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentItem item) {
        // The item's count field is passed as the drawable resource id for the icon, and its text
        // is shown as the platform name.
        helper.setImageResource(R.id.iv_home_share_image, item.count)
                .setText(R.id.tv_home_share_platform_name, item.text);
    }
}
