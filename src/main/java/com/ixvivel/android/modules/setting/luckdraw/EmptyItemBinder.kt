/*
 * Binds a placeholder row into the multitype list. The holder shows a message text and a progress
 * bar, and EmptyEntity decides which of the two is shown. Setting a message, calling reset or
 * calling clear each turn the spinner off, so a new entity shows the spinner until one of them
 * runs.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.ixvivel.android.common.multitype.ItemViewBinder

class EmptyItemBinder : ItemViewBinder<EmptyItemBinder.EmptyEntity, EmptyItemBinder.EmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        val view = inflater.inflate(R.layout.nn_luckdraw_initiate_detail_empty_list_item, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * An empty message hides the text view instead of leaving a blank line. Both branches set
     * visibility explicitly because holders are recycled between rows.
     */
    override fun onBindViewHolder(holder: EmptyViewHolder, item: EmptyEntity) {
        holder.emptyText.text = item.message
        if (item.message=="") {
            holder.emptyText.visibility = View.GONE
        } else {
            holder.emptyText.visibility = View.VISIBLE
        }
        if (item.isVisible) {
            holder.progressBar.visibility =View.VISIBLE
        } else {
            holder.progressBar.visibility = View.GONE
        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyText: TextView = itemView.findViewById(R.id.tv_empty)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    }

    class EmptyEntity{
        var message: String = ""
            set(value) {
                field = value
                visible = false
            }

        private var visible = true

        val isVisible
            get() = visible

        fun reset() {
            message = ""
            visible = false
        }

        fun clear() {
            message = ""
            visible = false
        }
    }
}
