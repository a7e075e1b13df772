/*
 * Fills the header row of a lucky-draw detail list from a LuckyDrawInitiateEntity. Every label
 * text comes from string resources through the application context. Each value line is derived
 * from the entity: prize kind and amount from draw_config, entry condition from join_premises,
 * draw length in minutes, join count, end date and winner count.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.multitype.ItemViewBinder
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity
import java.text.SimpleDateFormat
import java.util.Date

class HeaderItemBinder : ItemViewBinder<LuckyDrawInitiateEntity, HeaderItemBinder.HeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        val view = inflater.inflate(R.layout.nn_luckdraw_initiate_detail_header_list_item, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, item: LuckyDrawInitiateEntity) {
        holder.commentsLabel.text = resolveString(R.string.luckydraw_prize_type)
        holder.awardLabel.text = resolveString(R.string.cmm_prize)

        // With draw_type 1 the award shows the coin count, so 500 coins per winner gives "500 "
        // followed by the coins word. With draw_type 2 it shows the prize field as given. Any
        // other type leaves both message views untouched.
        if (item.draw_config != null) {
            if (item.draw_config.draw_type == 1) {
                holder.commentsLabelMsg.text = resolveString(R.string.cmm_coin)
                holder.awardMsg.text = item.draw_config.coins_per_winner.toString()+" "+resolveString(R.string.cmm_coins)
            } else if (item.draw_config.draw_type == 2) {
                holder.commentsLabelMsg.text = resolveString(R.string.luckydraw_other_gifts)
                holder.awardMsg.text = item.draw_config.prize
            }

            // The condition views are only made visible here. When join_premises is null, this
            // method does not change them.
            if (item.draw_config.join_premises != null) {
                holder.conditionLabel.visibility = View.VISIBLE
                holder.conditionMsg.visibility = View.VISIBLE
                holder.conditionLabel.text = resolveString(R.string.luckydraw_open_label)

                val join_premises = item.draw_config.join_premises

                // text排列顺序，第一个是加入粉丝团，第二个是成为粉丝，第三个是无条件
                if (join_premises.fans_group_member == 1) {
                    holder.conditionMsg.text = resolveString(R.string.luckydraw_open_msg_fansgroup)
                } else if (join_premises.fans == 1) {
                    holder.conditionMsg.text = resolveString(R.string.luckydraw_open_msg_fans)
                } else {
                    holder.conditionMsg.text = resolveString(R.string.luckydraw_open_msg_nomal)
                }
            }
        }

        holder.timeLabel.text = resolveString(R.string.luckydraw_time_for_prize_draw)

        // The duration is in whole minutes, truncated by integer division. For example, 150000 ms
        // gives 2, and 30000 ms gives 0, which is then shown as 1. A negative span such as -120000
        // ms gives -2, which falls through to the waiting text.
        var time = (item.end_time - item.create_time) / 1000 / 60

        if(time == 0L)
            time =1L

        if (time >= 0) {
            holder.timeMsg.text = time.toString() + " " + resolveString(R.string.cmm_min)
        } else {
            holder.timeMsg.text = resolveString(R.string.luckydraw_waiting_for_result)
        }

        holder.numParticipateLabel.text = resolveString(R.string.luckydraw_pusher_number)

        holder.numParticipateMsg.text = item.join_count.toString()

        holder.endTimeLabel.text = resolveString(R.string.luckydraw_room_end_time)

        // The date is formatted with the device's default locale and time zone, and end_time is
        // read as milliseconds since the epoch.
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        holder.endTimeMsg.text = sdf.format(Date(item.end_time))

        // winnersSize appears in parentheses after the winner-list label, so three winners end the
        // text with " (3)".
        holder.winnerListLabel.text = resolveString(R.string.luckydraw_winner_list) + " (" + item.winnersSize + ")"
    }

    /**
     * Strings are looked up through the application context held by AppInitHelper, not through the
     * holder's view context.
     */
    private fun resolveString(id: Int): String {
        return AppInitHelper.getContext().getString(id)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val commentsLabel: TextView = itemView.findViewById(R.id.tv_comments_label)
        val commentsLabelMsg: TextView = itemView.findViewById(R.id.tv_comments_label_msg)

        // 我的奖励和奖励内容
        val awardLabel: TextView = itemView.findViewById(R.id.tv_award_label)
        val awardMsg: TextView = itemView.findViewById(R.id.tv_award_msg)

        //抽奖时间
        val timeLabel: TextView = itemView.findViewById(R.id.tv_time_for_prize_draw_label)
        val timeMsg: TextView = itemView.findViewById(R.id.tv_time_for_prize_draw_label_msg)

        //参与抽奖文案
        val numParticipateLabel: TextView = itemView.findViewById(R.id.tv_num_participate_label)
        val numParticipateMsg: TextView = itemView.findViewById(R.id.tv_num_participate_label_msg)

        //抽奖结束时间
        val endTimeLabel: TextView = itemView.findViewById(R.id.tv_end_time_label)
        val endTimeMsg: TextView = itemView.findViewById(R.id.tv_end_time_label_msg)

        //中奖名单
        val winnerListLabel: TextView = itemView.findViewById(R.id.tv_prize_winner_list_label)
        //参与抽奖条件
        val conditionLabel: TextView = itemView.findViewById(R.id.tv_condition_label)
        val conditionMsg: TextView = itemView.findViewById(R.id.tv_condition_msg)
    }

}
