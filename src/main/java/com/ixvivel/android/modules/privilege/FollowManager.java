/*
 * Sends follow and unfollow actions to the server through UserProtocol when a session is logged
 * in, and otherwise applies them to a guest follow set kept in DiskCache under one shared key.
 * Guest changes are written back to that entry and posted on the default EventBus with isFromCache
 * set to 1. syncFollowCacheToServer reads the set through FollowCacheSource, turns it into ids
 * with FollowUserIdMapper and posts them with PrivilegeProtocol. FollowSyncCallback clears the
 * entry only on success, so a failed sync leaves the cache for a later call.
 */
package com.ixvivel.android.modules.privilege;

import android.content.Context;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.DiskCache;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowManager {
    /**
     * Lazily created singleton: the holder class is initialised on the first call, and JVM class
     * initialisation builds the instance once.
     */
    public static FollowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Package-visible so FollowSyncCallback can reach the same instance directly.
     */
    static class InstanceHolder {
        static final FollowManager INSTANCE = new FollowManager();
    }

    /**
     * 关注用户
     */
    public void followUser(Context context, UserEntity userEntity, String from, String roomInfo) {
        // Logged-in users follow through UserProtocol with the flag true; guests get the user
        // added to the local cache, with isTrailer 1 on the posted event.
        if (UserSession.isLoggedIn()) {
            UserProtocol protocol = new UserProtocol();
            protocol.followUser(userEntity.user_id, userEntity.loginname, from, true, roomInfo);
        } else {
            cacheFollow(context, userEntity, true);
        }
    }

    /**
     * 关注用户
     */
    public void unfollowUser(Context context, UserEntity userEntity, String from, String roomInfo) {
        // Same split as followUser, but the server call passes false and the guest path passes
        // false as isTrailer to cacheFollow.
        if (UserSession.isLoggedIn()) {
            UserProtocol protocol = new UserProtocol();
            protocol.followUser(userEntity.user_id, userEntity.loginname, from, false, roomInfo);
        } else {
            cacheFollow(context, userEntity, false);
        }
    }

    /**
     * 关注用户
     */
    public void followUserWithSource(Context context, UserEntity userEntity, String source) {
        // Passes source as the from argument; the boolean flag and the guest path match
        // unfollowUser.
        if (UserSession.isLoggedIn()) {
            UserProtocol protocol = new UserProtocol();
            protocol.followUser(userEntity.user_id, userEntity.loginname, source, false, "");
        } else {
            cacheFollow(context, userEntity, false);
        }
    }

    /**
     * 发送关注记录
     */
    public void syncFollowCacheToServer() {
        // Only a non-empty id list reaches PrivilegeProtocol.
        RxSchedulers.RxFailObserver<List<Integer>> rxFailObserver = new RxSchedulers.RxFailObserver<List<Integer>>() {
            @Override
            public void onNext(List<Integer> value) {
                if (value != null && value.size() > 0) {
                    PrivilegeProtocol protocol = new PrivilegeProtocol();
                    protocol.syncFollowList(value, new FollowSyncCallback(this));
                }
            }
        };
        // The source reads the disk cache, the mapper turns entries into ids, then the transformer
        // applies the schedulers before the observer posts them; a cache holding users 12 and 5
        // sends [12, 5].
        Observable.create(new FollowCacheSource(this))
                .map(new FollowUserIdMapper(this))
                .compose(RxSchedulers.getSchedulersTransformer()).subscribe(rxFailObserver);
    }

    /**
     * 取消关注
     */
    public void unfollowUserById(int userId, String roomInfo) {
        if (UserSession.isLoggedIn()) {
            UserProtocol protocol = new UserProtocol();
            protocol.unfollowUser(userId, roomInfo);
        } else {
            // Guest path: every cached entry with this id is removed through Iterator.remove,
            // because removing from the set inside a for-each loop would throw
            // ConcurrentModificationException.
            FollowCacheEntity cacheEntity = (FollowCacheEntity) DiskCache.getInstance(AppInitHelper.getContext())
                    .get("CACHE_KEY_FOLLOW_V2");

            if (cacheEntity != null) {
                if (cacheEntity.followUserIdList != null) {
                    Iterator<UserEntityCache> iterator =
                            cacheEntity.followUserIdList.iterator();
                    while (iterator.hasNext()) {
                        UserEntityCache entityCache = iterator.next();
                        if (entityCache.user_id == userId) {
                            iterator.remove();
                            Logger.debug("ooo =========> 取消关注: " + entityCache.user_id);
                        }
                    }
                    // Written back whenever a set exists, even if no entry matched.
                    DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_FOLLOW_V2",
                            cacheEntity, -1);
                }
            }
            // Event 45077 is posted whether or not the id was cached.
            FollowEntity entity = new FollowEntity();
            entity._targetUserId = userId;
            entity.isFromCache = 1;

            EventBus.getDefault().post(new EventWrapper<>(45077,
                    entity));
        }
    }

    /**
     * Copies four profile fields into a UserEntityCache and adds it to the set; since equality is
     * by user_id, re-following a cached id keeps the old entry but still rewrites the cache and
     * posts event 45075.
     */
    private void cacheFollow(Context context, UserEntity userEntity, boolean isTrailer) {
        final UserEntityCache userCache = new UserEntityCache();
        userCache.user_id = userEntity.user_id;
        userCache.loginname = userEntity.loginname;
        userCache.avatar = userEntity.avatar;
        userCache.anchor_intro = userEntity.anchor_intro;

        final FollowCacheEntity followEntity = (FollowCacheEntity) DiskCache.getInstance(AppInitHelper.getContext())
                .get("CACHE_KEY_FOLLOW_V2");

        FollowCacheEntity cacheEntity = null;
        // A missing entry starts an empty set, so the limit branch below is only reached when
        // followEntity came from disk.
        if (followEntity == null) {
            cacheEntity = new FollowCacheEntity();
            cacheEntity.followUserIdList = new LinkedHashSet<>();
        } else {
            cacheEntity = followEntity;
        }
        // Guest limit: with 4 cached users a fifth follow is stored directly and the size becomes
        // 5; a sixth opens login and stores the user only if the callback is invoked.
        if (cacheEntity.followUserIdList.size() >= 5) {
            LoginActivity.startLoginWithCallback(context, context.getResources().getString(R.string.guest_chat_send_not_login_follow_tip), new EntityCallback() {

                @Override
                public void invoke() {
                    // Uses followEntity, which is the same object as cacheEntity here because this
                    // branch needs a stored entry.
                    followEntity.followUserIdList.add(userCache);
                    DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_FOLLOW_V2",
                            followEntity, -1);
                    FollowEntity entity = new FollowEntity();
                    entity._targetUserId = userCache.user_id;
                    entity.isTrailer = isTrailer ? 1 : 0;
                    entity.isFromCache = 1;

                    EventBus.getDefault().post(new EventWrapper<>(45075,
                            entity));
                }
            });
        } else {
            cacheEntity.followUserIdList.add(userCache);
            DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_FOLLOW_V2",
                    cacheEntity, -1);
            FollowEntity entity = new FollowEntity();
            entity._targetUserId = userCache.user_id;
            entity.isTrailer = isTrailer ? 1 : 0;
            entity.isFromCache = 1;
            Logger.debug(AppUtils.newBuilderString("ooo =========> 成功关注: ")
                    .append(userCache.user_id).toString());
            EventBus.getDefault().post(new EventWrapper<>(45075,
                    entity));
        }
    }

    /**
     * 判断是否关注
     */
    public boolean isFollowCached(int userId) {
        // Reads the cache from disk on every call and scans all entries without stopping early; a
        // missing or empty set gives false.
        boolean isFollowed = false;
        FollowCacheEntity cacheEntity = (FollowCacheEntity) DiskCache.getInstance(AppInitHelper.getContext())
                .get("CACHE_KEY_FOLLOW_V2");
        if (cacheEntity != null) {
            if (cacheEntity.followUserIdList != null
                    && cacheEntity.followUserIdList.size() > 0) {
                for (UserEntityCache value : cacheEntity.followUserIdList) {
                    if (userId == value.user_id) {
                        isFollowed = true;
                    }
                }
            }
        }
        return isFollowed;
    }

    public void clearFollowCache() {
        // Overwrites the shared follow key rather than removing it.
        DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_FOLLOW_V2", "");
    }

}
