/*
 * Binds FansGroupMemberItem rows for the my-group screen, each chosen by item type: a create-group
 * row, an empty notice, two title variants and member entries. Member rows show the avatar, level
 * badge, name, active date and months, and a subscription label taken from fans_group_type.
 */
package com.pribevel.subscribe.profile.list;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.provider.CommonService;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberItem;

import app.util.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.Locale;

public class SubscribeAdapter extends BaseMultiItemQuickAdapter<FansGroupMemberItem, BaseViewHolder> {

    public SubscribeAdapter(Context context, List<FansGroupMemberItem> data) {
        super(data);
        this.mContext = context;
        // Types 3 and 4 share one title layout and differ only in the string bound in convert.
        addItemType(0, R.layout.nn_fans_group_create_subcribe);
        addItemType(2, R.layout.nn_fans_group_my_empty);
        addItemType(3, R.layout.nn_fans_group_my_title);
        addItemType(4, R.layout.nn_fans_group_my_title);
        addItemType(1, R.layout.nn_fans_group_member_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansGroupMemberItem item) {
        int itemType = item.getItemType();
        if (itemType != 0) {
            if (itemType != 1) {
                // Title rows format spanSize as the member count, type 3 into fansgroup_my_members
                // and type 4 into fansgroup_members. Type 2 binds nothing beyond its layout.
                if (itemType == 3) {
                    helper.setText(R.id.tv_title, (CharSequence) String.format(this.mContext.getResources().getString(R.string.fansgroup_my_members), new Object[]{Integer.valueOf(item.spanSize)}));
                } else if (itemType == 4) {
                    helper.setText(R.id.tv_title, (CharSequence) String.format(this.mContext.getResources().getString(R.string.fansgroup_members), new Object[]{Integer.valueOf(item.spanSize)}));
                }
            } else if (item.member != null) {
                ImageView userHead = (ImageView) helper.getView(R.id.user_head_img);
                CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
                commonService.loadImageWithPlaceholder(this.mContext, commonService.resizeImageUrl(item.member.avatar, 200, 200), userHead, R.drawable.nn_icon_me_userhead_default);
                ImageView levelImage = (ImageView) helper.getView(R.id.user_level_img);
                levelImage.setImageBitmap(commonService.getLevelBadge(this.mContext, item.member.level));
                helper.setText(R.id.tv_name, CommonUtils.truncate(item.member.loginname, 10));
                // Locale.US keeps the number formatting the same whatever the device locale is.
                helper.setText(R.id.tv_fans_group_count, String.format(Locale.US, this.mContext.getResources().getString(R.string.fansgroup_subscribe_time_tips), new Object[]{CommonUtils.formatDate(item.member.active_time), Integer.valueOf(item.member.active_month)}));
                int fansType = item.member.fans_group_type;
                // fans_group_type values 1 to 3 pick a subscription label; any other value leaves
                // tv_member_subcribe unchanged.
                if (fansType == 1) {
                    helper.setText(R.id.tv_member_subcribe, this.mContext.getResources().getString(R.string.fansgroup_sucribe_level1));
                } else if (fansType == 2) {
                    helper.setText(R.id.tv_member_subcribe, this.mContext.getResources().getString(R.string.fansgroup_sucribe_level2));
                } else if (fansType == 3) {
                    helper.setText(R.id.tv_member_subcribe, this.mContext.getResources().getString(R.string.fansgroup_sucribe_level3));
                }
            }
        } else {
            // Type 0 only registers a child click on tv_create_fansgroup, so the tap reaches the
            // adapter's item-child click listener; nothing else is bound in that row.
            helper.addOnClickListener(R.id.tv_create_fansgroup);
        }
    }
}
