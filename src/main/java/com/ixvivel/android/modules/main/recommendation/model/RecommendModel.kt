/*
 * Supplies the recommendation screen with followed users, recent history and playback pages. load
 * pairs the disk-cached follow list with the disk-cached watch history. loadFollowingHosts pairs
 * the network following hosts with the network recent history. Both zip their two sources into a
 * RecentAndFollowResultEntity and apply RxSchedulers' transformer before reaching the observer.
 * The companion functions let the cache sources reuse the private converters, which copy
 * UserEntityCache records into UserEntity lists in reverse order.
 */
package com.ixvivel.android.modules.main.recommendation.model

import app.util.CommonUtils
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.common.utils.RxSchedulers
import com.ixvivel.android.modules.main.recommendation.RecentHistoryList
import com.ixvivel.android.modules.main.recommendation.presenter.RecommendFollowPresenter
import com.ixvivel.android.modules.privilege.FollowCacheEntity
import com.ixvivel.android.modules.privilege.RecentHistoryCacheResultEntity
import com.ixvivel.android.modules.privilege.UserEntityCache
import com.ixvivel.android.protocols.UserProtocol
import com.ixvivel.android.protocols.entity.UserList
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction

class RecommendModel {
    /**
     * Zip pairs the first value of each source, so the observer gets a result only after both
     * cache reads have emitted; an exception thrown inside either subscribe goes to
     * observer.onError.
     */
    fun load(observer: Observer<in RecentAndFollowResultEntity>) {
        val userListZip = Observable.create(FollowCacheSource(this))
        val recentHistoryListZip = Observable.create(WatchHistorySource(this))
        Observable.zip(userListZip, recentHistoryListZip, CombineFollowCacheAndHistory)
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(observer)
    }

    /**
     * Both requests start when the zip subscribes; the combined entity arrives once both replies
     * are in, and a failure from either source ends the stream with that RxFailEntity.
     */
    fun loadFollowingHosts(type: Int, observer: Observer<in RecentAndFollowResultEntity>) {
        val userListZip = Observable.create(FollowingHostsSource(type))
        val recentHistoryListZip = Observable.create(RecentHistorySource)
        Observable.zip(userListZip, recentHistoryListZip, CombineFollowingAndHistory)
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(observer)
    }

    /**
     * FollowPlaybackCallback casts callback to RecommendFollowPresenter.PlaybackCallback, so
     * passing any other RecommendBaseItem throws ClassCastException once the reply or failure
     * arrives.
     */
    fun loadFollowPlaybackList(index: Int, count: Int, callback: RecommendBaseItem) {
        UserProtocol().fetchFollowPlaybackList(index, count, FollowPlaybackCallback(callback))
    }

    companion object {
        /**
         * A null entity, or one whose followUserIdList is null, gives a UserList with an empty
         * models list.
         */
        fun userListFrom(model: RecommendModel, entity: FollowCacheEntity?): UserList {
            return model.toUserList(entity)
        }

        /**
         * A null entity, or a null history list inside it, gives a RecentHistoryList with an empty
         * models list.
         */
        fun recentHistoryFrom(model: RecommendModel, entity: RecentHistoryCacheResultEntity?): RecentHistoryList {
            return model.toRecentHistoryList(entity)
        }
    }

    /**
     * Walks the collection from its last element to its first, so a cache iterating A, B, C
     * produces models C, B, A.
     */
    private fun toUserList(entity: FollowCacheEntity?): UserList {
        return UserList().apply {
            models = ArrayList()
            entity?.followUserIdList?.let { infoList ->
                var model: UserEntityCache?
                // cached entries are copied in reverse order
                var i = infoList.size - 1
                while (i >= 0) {
                    // infoList and entity.followUserIdList are the same collection here; when it
                    // is not a List, elementAt steps through it from the start on each call.
                    model = entity.followUserIdList.elementAt(i)
                    // Only these ten fields are copied; every other property of the new UserEntity
                    // keeps whatever its constructor sets.
                    models.add(UserEntity().apply {
                        this.user_id = model.user_id
                        this.loginname = model.loginname
                        this.avatar = model.avatar
                        this.watch_time_ms = model.watch_time_ms
                        this.pic = model.pic
                        this.anchor_group = model.anchor_group
                        this.anchor_intro = model.anchor_intro
                        this.anchor_live = model.anchor_live
                        this.anchor_type = model.anchor_type
                        this.anchor_type_logo = model.anchor_type_logo
                    })
                    --i
                }
            }
        }
    }

    /**
     * Reverses the cached history: cached models [A, B, C] become [C, B, A] in the result.
     */
    private fun toRecentHistoryList(entity: RecentHistoryCacheResultEntity?): RecentHistoryList {
        return RecentHistoryList().apply {
            models = ArrayList()
            entity?.recentHistoryCacheList?.models?.let { infoList ->
                var model: UserEntityCache?
                // cached entries are copied in reverse order
                var i = infoList.size - 1
                while (i >= 0) {
                    model = infoList[i]
                    models.add(UserEntity().apply {
                        this.user_id = model.user_id
                        this.loginname = model.loginname
                        this.avatar = model.avatar
                        this.watch_time_ms = model.watch_time_ms
                        this.pic = model.pic
                        this.anchor_group = model.anchor_group
                        this.anchor_intro = model.anchor_intro
                        this.anchor_live = model.anchor_live
                        this.anchor_type = model.anchor_type
                        this.anchor_type_logo = model.anchor_type_logo
                    })
                    --i
                }
            }
        }
    }

    /**
     * Stores both lists unchanged; CombineFollowingAndHistory does the same pairing for the
     * network path.
     */
    private object CombineFollowCacheAndHistory : BiFunction<UserList, RecentHistoryList, RecentAndFollowResultEntity> {
        override fun apply(userList: UserList, recentHistoryList: RecentHistoryList): RecentAndFollowResultEntity {
            return RecentAndFollowResultEntity().apply {
                this.userList = userList
                this.recentHistoryList = recentHistoryList
            }
        }
    }

    private object CombineFollowingAndHistory : BiFunction<UserList, RecentHistoryList, RecentAndFollowResultEntity> {
        override fun apply(userList: UserList, recentHistoryList: RecentHistoryList): RecentAndFollowResultEntity {
            return RecentAndFollowResultEntity().apply {
                this.userList = userList
                this.recentHistoryList = recentHistoryList
            }
        }
    }

    /**
     * Bridges the request callback to the presenter; a null entity, a null body or a body parsing
     * to null reaches neither presenter method.
     */
    private class FollowPlaybackCallback(private val callback: RecommendBaseItem) : RequestCallback {
        override fun onFail(entity: FailEntity?) {
            (callback as RecommendFollowPresenter.PlaybackCallback).onFail(entity)
        }

        override fun onResult(entity: ResultEntity?) {
            entity?.body?.let { body ->
                CommonUtils.fromJsonWithAppGson(body, PlayBackResult::class.java)?.also {
                    (callback as RecommendFollowPresenter.PlaybackCallback).onPlaybackLoaded(it.models)
                }
            }
        }
    }
}
