/*
 * Shows an audience contribution ranking in a RecyclerView. The first three rows use a top-rank
 * layout with a rank icon and an avatar mask; later rows use a plain layout with a numeric rank.
 * setData replaces the list and redraws it. getItemViewType picks the layout by position,
 * onCreateViewHolder inflates it, and onBindViewHolder passes the position to the matching holder,
 * which reads its row from the shared data list. Each holder captures the click listener when it
 * is created, so setOnItemClickListener must be called before rows are built.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.ClickViewHolder
import app.common.util.StringUtils
import com.pribevel.android.R
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.helper.image.ImageLoader
import com.ixvivel.android.common.helper.medalres.MedalResManager
import com.ixvivel.android.common.view.MedalsView
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.websocket.multi_guest.entities.MsgGetContributionRanking

class GiftRankAdapter(
        val context: Context
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    private var listener: OnItemClickListener? = null
    /**
     * Backing list that both holder types read by position. setData replaces its contents
     * wholesale.
     */
    val data: ArrayList<MsgGetContributionRanking.Audiences> = ArrayList()


    override fun getItemCount() = data.size

    /**
     * The holder cast depends on getItemViewType using the same 0–2 rule. If the two checks
     * disagreed, the cast would throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val audiences = data[position]
        if (position == 0 || position == 1 || position == 2) {
            (holder as TopRankViewHolder).bind(position)
        } else {
            (holder as RankViewHolder).bind(position)
        }
    }

    /**
     * viewType 1 gets the top-rank layout. Type 2, and any other value, gets the plain rank
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(context)
        if (viewType == 1) {
            val view = inflater.inflate(R.layout.nn_multi_guest_gift_rank_dialog_item, parent, false)
            holder = TopRankViewHolder(view, listener)
        } else if (viewType == 2) {
            val view = inflater.inflate(R.layout.nn_multi_guest_gift_rank_dialog_item2, parent, false)
            holder = RankViewHolder(view, listener)
        } else {
            val view = inflater.inflate(R.layout.nn_multi_guest_gift_rank_dialog_item2, parent, false)
            holder = RankViewHolder(view, listener)
        }
        return holder
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * have no effect here, then refreshes all rows. An empty list clears the ranking.
     */
    fun setData(data: List<MsgGetContributionRanking.Audiences>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Example: positions 0, 1 and 2 return 1 (top layout); position 3 and later return 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == 1 || position == 2) {
            1
        } else {
            2
        }
    }

    /**
     * Row for rank four and below. Null is passed to ClickViewHolder, and clicks are handled on
     * itemBody instead.
     */
    inner class RankViewHolder(itemView: View, l: OnItemClickListener?)
        : ClickViewHolder(itemView, null) {
        private val itemBody: View = itemView.findViewById(R.id.wrap_rank_item_body)
        private val rankText = itemView.findViewById<View>(R.id.tv_gift_rank_index) as TextView
        private val headImage = itemView.findViewById<View>(R.id.iv_head_image) as ImageView
        private val nameView = itemView.findViewById<View>(R.id.tv_user_name) as TextView
        private val levelIcon = itemView.findViewById<View>(R.id.iv_user_level) as ImageView
        private val rewardView = itemView.findViewById<View>(R.id.tv_reward_num) as TextView
        private val medalsView = itemView.findViewById<View>(R.id.mv_user_medals_view) as MedalsView

        /**
         * Updated on every bind, so a recycled view reports the row it currently shows, not the
         * one it was created for.
         */
        var itemPosition: Int = 0
            private set

        init {
            itemBody.setOnClickListener {
                // The listener is cast to AudienceClickListener, so the adapter's listener must
                // implement that type or a click throws ClassCastException.
                if (null != l) (l as AudienceClickListener).onItemClick(this@RankViewHolder.itemPosition)
            }
        }

        fun bind(position: Int) {
            this.itemPosition = position
            // Ranks are one-based: position 3 shows "4".
            rankText.text = (position + 1).toString()
            val audiences = data[position]
            audiences?.let {
                nameView.text = it.user_name
                val level = LevelBadgeHelper.getCachedLevelBadge(context, it.level)
                levelIcon.setImageBitmap(level)
                // The contribution is shown as its plain number, with no formatting.
                rewardView.text = (it.contribution).toString()
                val medalBitmaps = MedalResManager.getInstance().getMedalBitmaps(it.medals)
                medalsView.setMedalsDefault(medalBitmaps)
                val avatar = it.avatar
                // A non-empty avatar is requested at 200x200, with the default head image as
                // placeholder. An empty avatar sets that default directly, so a recycled row does
                // not keep the previous user's picture.
                if (StringUtils.isNotEmpty(avatar)) {
                    ImageLoader.getInstance().loadImage(DispatcherUrls.appendImageSize(avatar, 200, 200),
                            headImage, R.drawable.nn_icon_me_userhead_default)
                } else {
                    headImage.setImageResource(R.drawable.nn_icon_me_userhead_default)
                }
            }
        }
    }

    /**
     * Row for the first three ranks. It adds a rank icon and an avatar mask, and handles clicks
     * the same way as RankViewHolder.
     */
    inner class TopRankViewHolder(itemView: View, l: OnItemClickListener?)
        : ClickViewHolder(itemView, null) {
        private val itemBody: View = itemView.findViewById(R.id.wrap_rank_item_body)
        private val rankIcon = itemView.findViewById<View>(R.id.iv_gift_rank_index) as ImageView
        private val headImage = itemView.findViewById<View>(R.id.iv_head_image) as ImageView
        private val headMask = itemView.findViewById<View>(R.id.iv_head_mask) as ImageView
        private val nameView = itemView.findViewById<View>(R.id.tv_user_name) as TextView
        private val levelIcon = itemView.findViewById<View>(R.id.iv_user_level) as ImageView
        private val rewardView = itemView.findViewById<View>(R.id.tv_reward_num) as TextView
        private val medalsView = itemView.findViewById<View>(R.id.mv_user_medals_view) as MedalsView

        private var itemPosition: Int = 0

        init {
            itemBody.setOnClickListener {
                if (null != l) (l as AudienceClickListener).onItemClick(itemPosition)
            }
        }

        fun bind(position: Int) {
            this.itemPosition = position
            // Positions 0, 1 and 2 map to the first, second and third icon and mask drawables. Any
            // other position leaves whatever images the view already had.
            if (position == 0) {
                rankIcon.setImageResource(R.drawable.nn_gift_rank_topfans_1)
                headMask.setImageResource(R.drawable.nn_gift_rank_top_mask_1)
            } else if (position == 1) {
                rankIcon.setImageResource(R.drawable.nn_gift_rank_topfans_2)
                headMask.setImageResource(R.drawable.nn_gift_rank_top_mask_2)
            } else if (position == 2) {
                rankIcon.setImageResource(R.drawable.nn_gift_rank_topfans_3)
                headMask.setImageResource(R.drawable.nn_gift_rank_top_mask_3)
            }
            val audiences = data[position]
            audiences?.let {
                nameView.text = it.user_name
                val level = LevelBadgeHelper.getCachedLevelBadge(context, it.level)
                levelIcon.setImageBitmap(level)
                rewardView.text = (it.contribution).toString()
                val medalBitmaps = MedalResManager.getInstance().getMedalBitmaps(it.medals)
                medalsView.setMedalsDefault(medalBitmaps)
                val avatar = it.avatar
                if (StringUtils.isNotEmpty(avatar)) {
                    ImageLoader.getInstance().loadImage(DispatcherUrls.appendImageSize(avatar, 200, 200),
                            headImage, R.drawable.nn_icon_me_userhead_default)
                } else {
                    headImage.setImageResource(R.drawable.nn_icon_me_userhead_default)
                }
            }
        }
    }
}
