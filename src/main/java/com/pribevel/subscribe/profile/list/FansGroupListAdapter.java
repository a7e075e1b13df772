/*
 * Binds FansGroupItem rows for the joined-groups list in three layouts chosen by item type:
 * header, group entry and empty notice. Entry rows show the host's level badge, avatar and name,
 * the group's fans badge, the active date and months, and a level label taken from
 * fans_group_type.
 */
package com.pribevel.subscribe.profile.list;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.views.subscribe.BadgeBitmapUtils;
import com.pribevel.common.provider.CommonService;
import com.pribevel.subscribe.profile.list.entity.FansGroupItem;
import com.pribevel.subscribe.profile.list.entity.FansGroupListEntity;

import app.util.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import java.util.Locale;

public class FansGroupListAdapter extends BaseMultiItemQuickAdapter<FansGroupItem, BaseViewHolder> {

    /**
     * Types map as 0 header, 1 entry and 2 empty, matching the types built by
     * FansGroupJoinFragment.buildItems.
     */
    public FansGroupListAdapter(Context context, List<FansGroupItem> data) {
        super(data);
        this.mContext = context;
        addItemType(0, R.layout.nn_fans_group_list_header);
        addItemType(1, R.layout.nn_fans_group_list_item);
        addItemType(2, R.layout.nn_fans_group_join_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansGroupItem item) {
        String groupType;
        int itemType = item.getItemType();
        if (itemType != 0) {
            if (itemType != 1) {
                if (itemType == 2) {
                    helper.setText(R.id.empty_text, this.mContext.getResources().getString(R.string.fansgroup_has_not_join_subscribe_tips));
                }
            } else if (item.getModel() != null && item.getModel().fans_group != null) {
                FansGroupListEntity.Models model = item.getModel();
                FansGroupEntity fansGroupEntity = model.fans_group;
                FansGroupEntity.HostInfo hostInfo = fansGroupEntity.host_info;
                if (hostInfo != null) {
                    ImageView levelImage = (ImageView) helper.getView(R.id.user_level_img);
                    CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
                    levelImage.setImageBitmap(commonService.getLevelBadge(this.mContext, hostInfo.level));
                    ImageView userHead = (ImageView) helper.getView(R.id.user_head_img);
                    // The avatar URL goes through resizeImageUrl with 200 and 200 before loading.
                    String headUrl = commonService.resizeImageUrl(hostInfo.avatar, 200, 200);
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity.
                    commonService.loadImageWithPlaceholder((Activity) this.mContext, headUrl, userHead, R.drawable.nn_icon_me_userhead_default);
                    helper.setText(R.id.tv_name, CommonUtils.truncate(hostInfo.loginname, 10));
                }
                ImageView badgeView = (ImageView) helper.getView(R.id.fg_badge_view);
                float badgeScale = 0.9f;
                BadgeBitmapUtils.loadBadgeInto(this.mContext, badgeScale, badgeView, fansGroupEntity.fans_badge);
                // Locale.US keeps the number formatting the same whatever the device locale is.
                helper.setText(R.id.tv_fans_group_count, String.format(Locale.US, this.mContext.getResources().getString(R.string.fansgroup_subscribe_time_tips), new Object[]{CommonUtils.formatDate(model.active_time), Integer.valueOf(model.active_month)}));
                int fansType = model.fans_group_type;
                // fans_group_type values 1, 2 and 3 each pick a level string wrapped in
                // parentheses; any other value leaves tv_join_level untouched.
                if (fansType == 1) {
                    groupType = String.format("(%s)", new Object[]{this.mContext.getResources().getString(R.string.fansgroup_level1)});
                    helper.setText(R.id.tv_join_level, (CharSequence) groupType);
                } else if (fansType == 2) {
                    groupType = String.format("(%s)", new Object[]{this.mContext.getResources().getString(R.string.fansgroup_level2)});
                    helper.setText(R.id.tv_join_level, (CharSequence) groupType);
                } else if (fansType == 3) {
                    groupType = String.format("(%s)", new Object[]{this.mContext.getResources().getString(R.string.fansgroup_level3)});
                    helper.setText(R.id.tv_join_level, (CharSequence) groupType);
                }
            }
        } else {
            // Header row: spanSize holds the total_rows value set by buildItems, formatted into
            // the join-host string, e.g. 12 for twelve groups.
            helper.setText(R.id.tv_join_info, (CharSequence) String.format(this.mContext.getString(R.string.fansgroup_join_host), new Object[]{Integer.valueOf(item.getSpanSize())}));
        }
    }
}
