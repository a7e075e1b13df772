/*
 * Drives the follow tab of the recommendation screen. loadHeader restarts paging at page one and
 * reloads the playback list, then, depending on login state, fetches either followed hosts or
 * cached history through the two header callbacks. loadList pages the follow playback list through
 * the model and turns each page into RecommendItem rows for the view. The volatile flags
 * isLoadingList and isLoadingHeader stop a second request of the same kind from starting, and the
 * header callbacks clear isLoadingHeader, so its setter is internal.
 */
package com.ixvivel.android.modules.main.recommendation.presenter

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.main.recommendation.adapter.RecommendItem
import com.ixvivel.android.modules.main.recommendation.model.PlayBackResult
import com.ixvivel.android.modules.main.recommendation.model.RecommendBaseItem
import com.ixvivel.android.modules.main.recommendation.model.RecommendModel
import com.ixvivel.android.modules.main.recommendation.view.RecommendFollowView
import app.log.Logger
import app.session.UserSession

class RecommendFollowPresenter : BasePresenter<RecommendFollowView>() {

    private var page = 1
    private val pageSize = 20
    /**
     * Incremented for each list request; a callback whose captured id no longer matches belongs to
     * a superseded request and does nothing.
     */
    private var listRequestId = 0

    @Volatile
    var isLoadingList: Boolean = false
        private set
    @Volatile
    var isLoadingHeader: Boolean = false
        internal set

    private val model: RecommendModel by lazy {
        RecommendModel()
    }

    fun loadHeader() {
        page = 1
        // Clearing the flag lets a refresh start while an older page request is still pending; the
        // older response is then dropped by the listRequestId check.
        isLoadingList = false
        loadList()

        if (UserSession.isLoggedIn()) {
            if (!isLoadingHeader) {
                isLoadingHeader = true
                model.loadFollowingHosts(UserSession.getUserId(), HeaderRequestCallback(this))
            }
        } else {
            Logger.debug("ooo isLoadingHeaderData: enter " + isLoadingHeader)
            if (!isLoadingHeader) {
                isLoadingHeader = true
                Logger.debug("ooo isLoadingHeaderData: getHistoryFollowListFromCache $isLoadingHeader")
                model.load(HistoryCacheCallback(this))
            }
        }
    }

    fun loadList() {
        if (isLoadingList) {
            return
        }
        isLoadingList = true
        val requestId = ++listRequestId

        model.loadFollowPlaybackList(page, pageSize, object : PlaybackCallback {
            override fun onPlaybackLoaded(result: PlayBackResult.PlakBackModel?) {
                if (requestId != listRequestId) return
                result?.run {
                    if (video_list != null) {
                        val list = arrayListOf<RecommendItem>()
                        // Only the first page gets the header row (type 1000), and only when it
                        // has videos; a first page of 20 videos yields 21 rows.
                        if (page == 1 && video_list.isNotEmpty()) {
                            // header row carrying the section text
                            list.add(RecommendItem(1000, null, text))
                        }

                        // one row per video
                        for (item in video_list) {
                            list.add(RecommendItem(1001, item, ""))
                        }

                        view?.showRecommendList(list, page == 1)
                    } else {
                        view?.showRecommendList(arrayListOf(), page == 1)
                    }

                    // The page advances only when a non-null result arrives, so after a failure or
                    // a null result the next call requests the same page again.
                    page++
                }

                isLoadingList = false
                view?.hideLoading()
            }

            override fun onFail(failEntity: FailEntity?) {
                if (requestId != listRequestId) return
                if (failEntity?.message != null && failEntity.message!!.isNotEmpty()) {
                    view?.showError(failEntity.message)
                }
                view?.setLoadMoreEnabled(page == 1)
                view?.hideLoading()

                isLoadingList = false
            }

        })


    }

    interface PlaybackCallback : RecommendBaseItem {
        fun onPlaybackLoaded(result: PlayBackResult.PlakBackModel?)

        fun onFail(failEntity: FailEntity?)
    }
}
