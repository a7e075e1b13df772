/*
 * Turns the callback-based recent-history request into an RxJava source. The object holds no state
 * of its own, and each subscription builds a new EmitterCallback around its own emitter. A reply
 * becomes one RecentHistoryList plus completion, and a failure becomes onError with an
 * RxFailEntity.
 */
package com.ixvivel.android.modules.main.recommendation.model

import app.util.CommonUtils
import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.modules.main.recommendation.RecentHistoryList
import com.ixvivel.android.modules.main.recommendation.RecentHistoryProtocol
import com.ixvivel.android.protocols.base.RxFailEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object RecentHistorySource : ObservableOnSubscribe<RecentHistoryList> {
    override fun subscribe(emiter: ObservableEmitter<RecentHistoryList>) {
        RecentHistoryProtocol().fetchHistory(EmitterCallback(emiter))
    }

    class EmitterCallback(private val emitter: ObservableEmitter<RecentHistoryList>) : RequestCallback {
        override fun onFail(entity: FailEntity?) {
            emitter.onError(RxFailEntity(entity))
        }

        /**
         * When the entity or its body is null, neither onNext nor a terminal event is sent, so a
         * zip waiting on this source keeps waiting. A body that fails to parse yields an empty
         * RecentHistoryList.
         */
        override fun onResult(entity: ResultEntity?) {
            entity?.body?.let { body ->
                emitter.onNext(CommonUtils.fromJsonWithAppGson(body, RecentHistoryList::class.java) ?: RecentHistoryList())
                emitter.onComplete()
            }
        }
    }
}
