/*
 * Binds MorePlatformListItem entries into grid cells that all come from one layout. A cell shows a
 * Twitter or Mobile entry according to the item name, and any other name hides the cell. A click
 * goes to a PlaceholderClickListener built from the holder, the list and the resolved index.
 */
package com.ixvivel.android.modules.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R

class PlatformAdapter(private val mContext: Context, private val mDataList: List<MorePlatformListItem>) : RecyclerView.Adapter<PlatformAdapter.PlatformViewHolder>() {


    class PlatformViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: PlatformViewHolder, position: Int) {
        val dataList = mDataList
        /**
         * The list index is the adapter position modulo 3, so position 4 reads item 1, and
         * positions 0 to 2 map to themselves.
         */
        val itemPosition = position % 3
        val itemView = holder.itemView
        /**
         * Visibility is reset first because a recycled holder may have been hidden by the else
         * branch below.
         */
        itemView.visibility = View.VISIBLE

        /**
         * With exactly two items, the cell at index 0 also shows its left placeholder and the cell
         * at index 1 its right one.
         */
        if (dataList.size == 2) {
            when (itemPosition) {
                0 -> itemView.findViewById<View>(R.id.placeholder_more_platform_left).visibility = View.VISIBLE
                1 -> itemView.findViewById<View>(R.id.placeholder_more_platform_right).visibility = View.VISIBLE
            }
        }

        /**
         * Names are compared in lower case, so "Twitter" and "TWITTER" both match.
         */
        when (dataList[itemPosition].name.toLowerCase()) {
            "twitter" -> {
                itemView.findViewById<TextView>(R.id.tv_splash_more_platform_name).text = "Twitter"
                itemView.findViewById<ImageView>(R.id.iv_splash_more_platform_icon).setImageResource(R.drawable.nn_start_login_twitter)
                itemView.setOnClickListener(PlaceholderClickListener(holder, dataList, itemPosition))
            }
            "mobile" -> {
                itemView.findViewById<TextView>(R.id.tv_splash_more_platform_name).text = "Mobile"
                itemView.findViewById<ImageView>(R.id.iv_splash_more_platform_icon).setImageResource(R.drawable.nn_start_login_phone)
                itemView.setOnClickListener(PlaceholderClickListener(holder, dataList, itemPosition))
            }
            else -> {
                // An unknown name hides the whole cell, but the cell still counts toward
                // getItemCount.
                holder.itemView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlatformViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.nn_splash_more_platform_list_item, parent, false)

        return PlatformViewHolder(view)
    }

    /**
     * The count is the full list size, including cells hidden during binding.
     */
    override fun getItemCount() = mDataList.size

}
