/*
 * Callbacks the list presenter drives: layout and favourites queries, with isFavouriteVideos false
 * unless overridden, loaded pages with a reload flag, load failures and collect results by
 * position and video id.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.pribevel.common.entity.FailEntity

/**
 * View side of ShortVideoListPresenter: the short-video list fragments.
 */
interface ShortVideoListView : MvpView {
    fun isGridLayout(): Boolean

    fun isFavouriteVideos(): Boolean = false

    fun onVideoListLoaded(isReload: Boolean, dataList: List<ShortVideoItem>)

    fun onLoadFailed(response: FailEntity)

    fun onCollectResult(pos: Int, vid: String, isSuccess: Boolean)
}
