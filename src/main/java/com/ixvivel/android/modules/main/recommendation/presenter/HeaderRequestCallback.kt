/*
 * Handles the followed-hosts header request that loadHeader starts for a logged-in user: the
 * result goes to the presenter's view, and either outcome clears isLoadingHeader so a later
 * loadHeader call can request again.
 */
package com.ixvivel.android.modules.main.recommendation.presenter

import com.ixvivel.android.common.utils.RxSchedulers
import com.ixvivel.android.modules.main.recommendation.model.RecentAndFollowResultEntity
import com.ixvivel.android.protocols.base.RxFailEntity

class HeaderRequestCallback internal constructor(private val presenter: RecommendFollowPresenter) : RxSchedulers.RxFailObserver<Any>() {

    override fun onNext(value: Any) {
        // The cast throws ClassCastException if the model delivers anything other than a
        // RecentAndFollowResultEntity.
        val result = value as RecentAndFollowResultEntity
        presenter.view?.showRecentAndFollow(result)
        presenter.view?.hideLoading()

        presenter.isLoadingHeader = false

    }

    override fun onFailure(e: RxFailEntity?) {
        if (e != null) {
            if (e.failEntity?.message != null && e.failEntity.message!!.isNotEmpty()) {
                presenter.view?.showError(e.failEntity.message)
            }
            presenter.view?.showLoading(true)
            presenter.view?.hideLoading()

            presenter.isLoadingHeader = false
        }
    }

}
