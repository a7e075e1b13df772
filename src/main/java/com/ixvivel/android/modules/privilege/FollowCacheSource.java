/*
 * Reads the guest follow cache from DiskCache when subscribed and emits its user set once, feeding
 * the sync pipeline that FollowManager builds.
 */
package com.ixvivel.android.modules.privilege;

import com.ixvivel.android.common.helper.DiskCache;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Set;

class FollowCacheSource implements ObservableOnSubscribe<Set<UserEntityCache>> {
    FollowCacheSource(FollowManager manager) {
    }

    @Override
    public void subscribe(ObservableEmitter<Set<UserEntityCache>> emitter) throws Exception {
        FollowCacheEntity cacheEntity = (FollowCacheEntity) DiskCache.getInstance(AppInitHelper.getContext()).get("CACHE_KEY_FOLLOW_V2");
        // A missing or empty entry emits nothing, so the id mapping, the observer and the sync
        // request never run.
        if (cacheEntity != null && cacheEntity.followUserIdList != null && cacheEntity.followUserIdList.size() > 0) {
            emitter.onNext(cacheEntity.followUserIdList);
        }

    }
}
