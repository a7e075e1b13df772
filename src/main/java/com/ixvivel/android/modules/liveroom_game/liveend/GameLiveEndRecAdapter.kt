/*
 * Live-end recommendation adapter: after the base binding, each item view is passed to
 * BannerHelper with its adapter position and the item count.
 */
package com.ixvivel.android.modules.liveroom_game.liveend

import com.chad.library.adapter.base.BaseViewHolder
import com.ixvivel.android.common.view.banner.BannerHelper
import com.ixvivel.android.modules.liveroom.liveend.BaseLiveEndRecAdapter

class GameLiveEndRecAdapter(private val mCardScaleHelper: BannerHelper) : BaseLiveEndRecAdapter() {
  override fun getItemCount(): Int {
    // Throws if data is null.
    return data?.size!!
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    mCardScaleHelper.decorateItem(holder.itemView, holder.adapterPosition, itemCount)
  }
}
