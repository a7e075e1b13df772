/*
 * Loads the follow list cached on disk, or an empty set when nothing usable is stored. It turns
 * the list into a UserList through RecommendModel and emits it once, without completing.
 * RecommendModel.load zips it with the watch history.
 */
package com.ixvivel.android.modules.main.recommendation.model

import app.log.Logger
import com.ixvivel.android.common.helper.DiskCache
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.privilege.FollowCacheEntity
import com.ixvivel.android.modules.privilege.UserEntityCache
import com.ixvivel.android.protocols.entity.UserList
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.LinkedHashSet

internal class FollowCacheSource(private val model: RecommendModel) : ObservableOnSubscribe<UserList> {
    override fun subscribe(it: ObservableEmitter<UserList>) {
        // The safe cast gives null both when the key is missing and when the stored object is some
        // other type, so both cases take the empty fallback below.
        var follow = DiskCache.get(AppInitHelper.getContext()).getAsObject("CACHE_KEY_FOLLOW_V2") as? FollowCacheEntity
        if (follow == null) {
            follow = FollowCacheEntity()
            follow.followUserIdList = LinkedHashSet<UserEntityCache>()
        }
        val users = RecommendModel.userListFrom(model, follow)
        Logger.debug("ooo: $users")
        // The list is emitted even when it is empty, so the zip in RecommendModel.load still gets
        // its value from this side.
        users?.let { _ -> it.onNext(users) }
    }
}
