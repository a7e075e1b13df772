/*
 * Binds one LuckyDrawWinnnerEntity into a numbered winner row with name, ID and level badge. The
 * mode given at construction decides the detail line: mode 1 hides it and mode 2 shows the
 * receiving address.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.multitype.ItemViewBinder
import com.ixvivel.android.protocols.entity.LuckyDrawWinnnerEntity

/**
 * mode is fixed for each binder, so all rows bound by one instance share the same detail
 * behaviour.
 */
class WinnerItemBinder(private val mode: Int) : ItemViewBinder<LuckyDrawWinnnerEntity, WinnerItemBinder.WinnerViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WinnerViewHolder {
        val view = inflater.inflate(R.layout.nn_luckdraw_initiate_detail_list_item, parent, false)
        return WinnerViewHolder(view)
    }

    override fun onBindViewHolder(holder: WinnerViewHolder, item: LuckyDrawWinnnerEntity) {
        // Subtracting one allows for a single row ahead of the winners, so the winner at adapter
        // position 1 is numbered "1. ".
        val position = holder.adapterPosition - 1
        holder.num.text = position.toString() + ". "
        holder.userName.text = item.loginname
        // A user_id of 42 renders as "(ID: 42)".
        holder.userId.text = StringBuilder("(ID: ").append(item.user_id).append(')').toString()
        holder.levelIcon.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(holder.levelIcon.context, item.level))
        // Mode 1 also clears the text. A mode other than 1 or 2 leaves the detail line as the
        // recycled view had it.
        when (mode) {
            1 -> {
                holder.detail.visibility = View.GONE
                holder.detail.text = ""
            }
            2 -> {
                holder.detail.visibility = View.VISIBLE
                // A null address shows as empty text, while the line stays visible.
                holder.detail.text = if (item.receiving_address == null) {
                    ""
                } else {
                    item.receiving_address
                }
            }
        }
    }

    class WinnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val num: TextView = itemView.findViewById(R.id.tv_num)
        val userName: TextView = itemView.findViewById(R.id.tv_user_name)
        val levelIcon: ImageView = itemView.findViewById(R.id.iv_user_level)
        val detail: TextView = itemView.findViewById(R.id.tv_detail)
        val userId: TextView = itemView.findViewById(R.id.tv_user_id)
    }

}
