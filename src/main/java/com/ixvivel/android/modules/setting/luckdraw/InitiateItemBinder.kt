/*
 * Binds each initiated lucky draw entity to a list row that shows its creation date and a label
 * chosen by draw type. The row's click listener is a LuckyDrawInitiateClickListener built from
 * this binder and the bound entity. The onIconClick listener passed in is kept as a public
 * property.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import com.pribevel.android.R
import com.ixvivel.android.common.multitype.ItemViewBinder
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity
import java.text.SimpleDateFormat
import java.util.Date

class InitiateItemBinder(val onIconClick: OnIconClickListener) : ItemViewBinder<LuckyDrawInitiateEntity, InitiateItemBinder.InitiateItemViewHolder>() {
    class InitiateItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val createTimeView = itemView.findViewById<TextView>(R.id.tv_create_time)
        val commentsLabelView = itemView.findViewById<TextView>(R.id.tv_comments_label)
    }

    interface OnIconClickListener

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): InitiateItemViewHolder {
        val view = inflater.inflate(R.layout.nn_luckdraw_initiate_list_item, parent, false)
        return InitiateItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: InitiateItemViewHolder, entity: LuckyDrawInitiateEntity) {
        // A new SimpleDateFormat is built on every bind and uses the device's default locale and
        // time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        holder.createTimeView.text = dateFormat.format(Date(entity.create_time))
        entity.draw_config?.also {
            // Type 1 shows the coin label and type 2 the other-gifts label. Any other value, or a
            // null draw_config, sets no text here, so the view keeps what it showed before.
            when (it.draw_type) {
                1 -> holder.commentsLabelView.text = getString(R.string.cmm_coin)
                2 -> holder.commentsLabelView.text = getString(R.string.luckydraw_other_gifts)
            }
        }
        holder.itemView.setOnClickListener ( LuckyDrawInitiateClickListener(this, entity) )
    }

    /**
     * The binder holds no Context of its own, so strings come from the application context.
     */
    private fun getString(@StringRes resId: Int): String {
        return AppContext.getContext().getString(resId)
    }

}
