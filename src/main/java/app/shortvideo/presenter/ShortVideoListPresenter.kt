/*
 * Pages short video lists into ShortVideoListView and sends like and favorite actions. Recommend,
 * following and category loads all share one page counter. Each success reports page == 1 as the
 * first-page flag and then advances the counter, and the refresh methods reset it to 1 before
 * loading. Failures leave page unchanged, so the next call asks for the same page again. Category
 * loads and the two action kinds each have a busy flag that drops repeat calls until the callback
 * clears it.
 */
package app.shortvideo.presenter

import android.text.TextUtils
import app.session.UserSession
import app.shortvideo.loader.ShortVideoListLoader
import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.main.short_video_v2.entity.GetShortVideoResult
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.view.ShortVideoListView
import com.ixvivel.android.protocols.ShortVideoProtocol

/**
 * 短视频列表Presenter
 */
class ShortVideoListPresenter : BasePresenter<ShortVideoListView>() {

    /**
     * Next page to request, shared by recommend, following and category loads;
     * refreshRecommendVideos, refreshFollowingVideos and reloadCategory each reset it to 1.
     */
    private var page: Int = 1
    private var pageSize: Int = 20
    var categoryLoading: Boolean = false
        private set
    var endReached: Boolean = false
        private set
    private var likeInProgress: Boolean = false
    private var commentLikeInProgress: Boolean = false

    private val listLoader = ShortVideoListLoader()

    /**
     * 加载推荐视频列表
     */
    fun loadRecommendVideos() {
        ShortVideoProtocol().loadMyFavorites(page, pageSize, object : RequestCallback {
            override fun onFail(failEntity: FailEntity?) {
                view?.onLoadFailed(failEntity ?: FailEntity(-1, null))
            }

            override fun onResult(resultEntity: ResultEntity?) {
                // A missing body, a null parse result and null models all leave this list empty.
                // It is still delivered as a successful page, and page still advances.
                var videoList: MutableList<ShortVideoItem> = ArrayList()
                val response = resultEntity?.getBody()
                if (response != null) {
                    val result = ShortVideoProtocol().parseEntity(response, GetShortVideoResult::class.java)
                    if (result != null) {
                        result.models?.let { videoList.addAll(it) }
                    }
                }
                // 如果是网格模式，设置网格列表
                if (view?.isGridLayout() == true) {
                    for (item in videoList) {
                        item.isGridList = 1
                    }
                }
                // Example: after refreshRecommendVideos page is 1, so the view gets true as the
                // first argument and page becomes 2; the next load requests page 2 and passes
                // false.
                view?.onVideoListLoaded(page == 1, videoList)
                page++
            }
        })
    }

    /**
     * 加载关注视频列表
     */
    fun loadFollowingVideos() {
        // The user id is read from UserSession each time a page is requested.
        ShortVideoProtocol().loadUserVideosV2(UserSession.getUserId(), page, pageSize, object : RequestCallback {
            override fun onFail(failEntity: FailEntity?) {
                view?.onLoadFailed(failEntity ?: FailEntity(-1, null))
            }

            override fun onResult(resultEntity: ResultEntity?) {
                var videoList: MutableList<ShortVideoItem> = ArrayList()
                val response = resultEntity?.getBody()
                if (response != null) {
                    val result = ShortVideoProtocol().parseEntity(response, GetShortVideoResult::class.java)
                    if (result != null) {
                        result.models?.let { videoList.addAll(it) }
                    }
                }
                if (view?.isGridLayout() == true) {
                    for (item in videoList) {
                        item.isGridList = 1
                    }
                }
                view?.onVideoListLoaded(page == 1, videoList)
                page++
            }
        })
    }

    /**
     * 刷新推荐视频
     */
    fun refreshRecommendVideos() {
        page = 1
        loadRecommendVideos()
    }

    /**
     * 刷新关注视频
     */
    fun refreshFollowingVideos() {
        page = 1
        loadFollowingVideos()
    }

    /**
     * 按分类加载视频
     */
    fun loadCategory(category: String?, refresh: Boolean) {
        // A pending category request drops this call; categoryLoading is cleared only inside the
        // loader callbacks.
        if (categoryLoading) return
        // An empty or null category is rejected only when refresh is false; with refresh true it
        // is sent to the loader as an empty string.
        if (TextUtils.isEmpty(category) && !refresh) {
            view.onLoadFailed(FailEntity(-1, "empty Category"))
            return
        }
        categoryLoading = true
        listLoader.loadVideoList(refresh, page, pageSize, category ?: "", object : ShortVideoListLoader.ListLoadCallback {
            override fun onResult(videoList: List<ShortVideoItem>) {
                view?.onVideoListLoaded(page == 1, videoList)
                page++
                categoryLoading = false
            }

            override fun onFail(failEntity: FailEntity) {
                view?.onLoadFailed(failEntity)
                categoryLoading = false
            }
        })
    }

    /**
     * 按分类刷新
     */
    fun reloadCategory(category: String?, refresh: Boolean) {
        // Resetting to 1 first makes a successful result arrive as a first page.
        page = 1
        loadCategory(category, refresh)
    }

    /**
     * 点赞视频
     */
    fun likeVideo(clickPosition: String, videoItem: ShortVideoItem) {
        // A second tap is ignored until the pending like returns; either outcome clears the flag,
        // and the item's is_liked is not changed here.
        if (likeInProgress) return
        if (videoItem.v_id == null) return
        likeInProgress = true
        // An is_liked of 0 sends like = true, and any other value sends false.
        val likeAction = videoItem.is_liked == 0
        listLoader.likeVideo(likeAction, videoItem.v_id, videoItem.author_id, clickPosition, object : ShortVideoProtocol.ActionCallback {
            override fun onFailure() {
                likeInProgress = false
            }

            override fun onSuccess() {
                likeInProgress = false
            }
        })
    }

    /**
     * 更新视频点赞状态
     */
    fun updateVideoLike(position: Int, isLiked: Boolean, vid: String) {
        // All favorite toggles share one flag, so a toggle on any item is dropped until the
        // previous one returns; the view gets position and vid back along with the outcome.
        if (commentLikeInProgress) return
        commentLikeInProgress = true
        ShortVideoProtocol().favoriteVideo(vid, isLiked, object : ShortVideoProtocol.ActionCallback {
            override fun onFailure() {
                commentLikeInProgress = false
                view?.onCollectResult(position, vid, false)
            }

            override fun onSuccess() {
                commentLikeInProgress = false
                view?.onCollectResult(position, vid, true)
            }
        })
    }
}
