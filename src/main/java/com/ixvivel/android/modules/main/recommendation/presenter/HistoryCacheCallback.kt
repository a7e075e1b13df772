/*
 * Handles the cached history request that loadHeader starts when no user is logged in, in the same
 * way as the logged-in header callback: the result goes to the presenter's view, isLoadingHeader
 * is cleared so loadHeader may fire again, and each outcome is written to the debug log.
 */
package com.ixvivel.android.modules.main.recommendation.presenter

import app.log.Logger
import com.ixvivel.android.common.utils.RxSchedulers
import com.ixvivel.android.modules.main.recommendation.model.RecentAndFollowResultEntity
import com.ixvivel.android.protocols.base.RxFailEntity

class HistoryCacheCallback internal constructor(private val presenter: RecommendFollowPresenter) : RxSchedulers.RxFailObserver<Any>() {

    override fun onNext(value: Any) {
        val result = value as RecentAndFollowResultEntity
        presenter.view?.showRecentAndFollow(result)
        presenter.view?.hideLoading()

        presenter.isLoadingHeader = false

        Logger.debug("ooo isLoadingHeaderData: onNext: false")
    }

    override fun onFailure(e: RxFailEntity?) {
        if (e != null) {
            // An error is shown only for a non-null, non-empty message, but the loading state and
            // flag are reset either way.
            if (e.failEntity?.message != null && e.failEntity.message!!.isNotEmpty()) {
                presenter.view?.showError(e.failEntity.message)
            }
            presenter.view?.showLoading(true)
            presenter.view?.hideLoading()

            presenter.isLoadingHeader = false

            Logger.debug("ooo isLoadingHeaderData: onHandleErrorfalse")
        }
    }

}
