/*
 * Callbacks the detail presenter drives: video info or its failure, first-layer comments keyed by
 * vid and second-layer ones by cpid, each with a loadMore flag, related videos, clearing of either
 * layer, a posted comment with its position or a failure, and favourite changes.
 */
package com.ixvivel.android.modules.video.momentv2.view

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.adapter.VideoCommentItem
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment
import com.ixvivel.android.modules.video.momentv2.entity.VideoDetailInfo

/**
 * View side of VideoDetailPresenter: the show-video detail screen.
 */
interface VideoDetailView : MvpView {
    fun bindVideoDetail(detail: VideoDetailInfo)

    fun onVideoInfoLoadFailed()

    fun showCommentList(data: MutableList<VideoCommentItem>)

    fun updateFirstLayerComments(data: MutableList<VideoCommentItem>, loadMore: Boolean, vid: String)

    fun updateSecondLayerComments(data: MutableList<VideoCommentItem>, loadMore: Boolean, cpid: String)

    fun onVideoListLoaded(data: List<ShortVideoItem>)

    fun onCommentsCleared(vid: String)

    fun onReplyCleared(cpid: String)

    fun onCommentPosted(videoComment: VideoComment, cpid: String?, commentPosition: Int)

    fun onCommentFailed()

    fun onFavoriteChanged(vid: String, isChange: Boolean)
}
