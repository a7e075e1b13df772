/*
 * Turns the callback-based fetchFollowingHosts request into an RxJava source. Each subscription
 * starts one request for the given type. EmitterCallback turns the reply into one UserList
 * followed by completion, or turns a failure into onError carrying an RxFailEntity.
 */
package com.ixvivel.android.modules.main.recommendation.model

import app.util.CommonUtils
import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.protocols.UserProtocol
import com.ixvivel.android.protocols.base.RxFailEntity
import com.ixvivel.android.protocols.entity.UserList
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class FollowingHostsSource(private val type: Int) : ObservableOnSubscribe<UserList> {
    override fun subscribe(emiter: ObservableEmitter<UserList>) {
        val callback = FollowingHostsSource.EmitterCallback(emiter)
        UserProtocol().fetchFollowingHosts(type, callback)
    }

    class EmitterCallback(private val emitter: ObservableEmitter<UserList>) : RequestCallback {
        override fun onFail(entity: FailEntity?) {
            emitter.onError(RxFailEntity(entity))
        }

        /**
         * A null entity or null body emits nothing and never ends the stream. A body that parses
         * to null still emits an empty UserList rather than an error.
         */
        override fun onResult(entity: ResultEntity?) {
            entity?.body?.let { body ->
                emitter.onNext(CommonUtils.fromJsonWithAppGson(body, UserList::class.java) ?: UserList())
                emitter.onComplete()
            }
        }
    }
}
