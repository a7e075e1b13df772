/*
 * Binds each Privilege to a row about an expired privilege. A "fans_badge" type shows the badge
 * view and loads no icon. Every other type hides the badge and loads the resolved preview image.
 * Every row then gets its name, its intro and an expiry label.
 */
package com.ixvivel.android.modules.privilege_pakage.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.views.subscribe.FansGroupBadgeView
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.Privilege
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExpiredPrivilegeAdapter : BaseQuickAdapter<Privilege, BaseViewHolder>(R.layout.nn_expired_privilege_list_item, mutableListOf<Privilege>()) {

    override fun convert(helper: BaseViewHolder, item: Privilege) {
        item.apply {
            // Only this exact type string shows the badge view, and it skips the icon load
            // entirely.
            if (type == "fans_badge") {
                helper.getView<FansGroupBadgeView>(R.id.fans_badge).visibility = View.VISIBLE
            } else {
                helper.getView<FansGroupBadgeView>(R.id.fans_badge).visibility = View.GONE
                AppInitHelper.getImageLoader().displayFallbackImage(DispatcherUrls.resolveImgUrl(preview), helper.getView(R.id.iv_expired_privilege_icon), 0)
            }

            helper.setText(R.id.tv_expired_privilege_name, item.name).setText(R.id.tv_expired_privilege_intro, item.intro)
            // expired_time is read as epoch milliseconds and formatted as "yyyy-MM-dd HH:mm" with
            // Locale.US in the device time zone; when it is null, only the label prefix is shown.
            helper.setText(R.id.tv_expired_privilege_time, StringBuilder().append(mContext.getString(R.string.setting_expired_time))
                    .append(expired_time?.let { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(it)) } ?: "").toString())
        }
    }
}
