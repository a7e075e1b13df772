/*
 * Binds one LuckyDrawParticipateEntity into a list row showing the host name and avatar, the
 * creation date, the prize kind and whether the user won. Texts and colours are resolved through
 * the application context from AppInitHelper, and the avatar is loaded through its image loader.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.multitype.ItemViewBinder
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.LuckyDrawParticipateEntity
import java.text.SimpleDateFormat
import java.util.Date

class ParticipateItemBinder : ItemViewBinder<LuckyDrawParticipateEntity, ParticipateItemBinder.ParticipateViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ParticipateViewHolder {
        val view = inflater.inflate(R.layout.nn_luckdraw_participate_list_item, parent, false)
        return ParticipateViewHolder(view)
    }

    override fun onBindViewHolder(holder: ParticipateViewHolder, item: LuckyDrawParticipateEntity) {
        // A null host_info leaves the name text null, which a TextView shows as empty.
        holder.hostName.text = item.host_info?.loginname
        // The avatar is requested at 200x200 with the default head as placeholder. Without a host
        // or an avatar, the default is set directly so a recycled row does not keep another host's
        // picture.
        if (item.host_info != null && item.host_info.avatar != null) {
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.appendImageSize(item.host_info.avatar, 200, 200), holder.hostHead, R.drawable.nn_icon_me_userhead_default)
        } else {
            holder.hostHead.setImageResource(R.drawable.nn_icon_me_userhead_default)
        }
        // The date is formatted in the default locale and time zone, with create_time read as
        // epoch milliseconds.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        holder.createTime.text = sdf.format(Date(item.create_time))

        // Only draw types 1 and 2 set the label. Any other type, or a null config, keeps whatever
        // text the view already had.
        if (item.draw_config != null) {
            if (item.draw_config.draw_type == 1) {
                holder.commentsLabel.text = resolveString(R.string.cmm_coin)
            } else if (item.draw_config.draw_type == 2) {
                holder.commentsLabel.text = resolveString(R.string.luckydraw_other_gifts)
            }
        }

        // Only is_winner equal to 1 counts as a win. A value of 0 or any other value shows the
        // no-prize tip in the muted colour.
        if (item.is_winner==1) {
            holder.obtain.text = resolveString(R.string.cmm_win)
            holder.obtain.setTextColor(resolveColor(R.color.color_f3a425))
        } else {
            holder.obtain.text = resolveString(R.string.luckydraw_no_prizes_tip)
            holder.obtain.setTextColor(resolveColor(R.color.default_theme_text_006))
        }
    }

    private fun resolveString(id: Int): String {
        return AppInitHelper.getContext().getString(id)
    }

    private fun resolveColor(id: Int): Int {
        val context = AppInitHelper.getContext()
        return context.resources.getColor(id)
    }

    class ParticipateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hostName: TextView= itemView.findViewById(R.id.tv_host_name)
        val hostHead: ImageView = itemView.findViewById(R.id.iv_host_head)
        val createTime: TextView = itemView.findViewById(R.id.tv_createTime)
        val commentsLabel: TextView = itemView.findViewById(R.id.tv_comments_label)
        val obtain: TextView = itemView.findViewById(R.id.tv_obtain)
    }
}
