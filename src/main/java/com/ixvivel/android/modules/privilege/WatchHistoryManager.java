/*
 * Keeps a list of recently watched users in the disk cache under the key CACHE_KEY_WATCH_HISTORY,
 * and lets callers add, remove, load, sync and clear it. Add, remove and load each run their cache
 * work inside Observable.create, go through the RxSchedulers transformer, and report to an
 * RxFailObserver. A successful add or removal posts event code 8315 through notifyHistoryChanged.
 * syncHistory loads the pruned list and passes it to PrivilegeProtocol. On success,
 * WatchHistorySyncCallback calls clearHistory.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.helper.DiskCache;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.RxSchedulers;

import app.util.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class WatchHistoryManager {

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches Holder, and class
     * initialization makes that creation thread-safe without locking.
     */
    static class Holder {
        final static WatchHistoryManager INSTANCE = new WatchHistoryManager();
    }

    public static WatchHistoryManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stores a snapshot of the user's fields in a new UserEntityCache rather than the entity
     * itself, with anchor_live always reset to 0.
     */
    public void addWatchHistory(UserEntity user) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                UserEntityCache userEntityCache = new UserEntityCache();
                userEntityCache.user_id = user.user_id;
                userEntityCache.loginname = user.loginname;
                userEntityCache.avatar = user.avatar;
                // This timestamp is what removeExpired later ages against the current time.
                userEntityCache.watch_time_ms = System.currentTimeMillis();
                userEntityCache.anchor_live = 0;
                userEntityCache.pic = user.pic;
                userEntityCache.anchor_group = user.anchor_group;
                userEntityCache.anchor_intro = user.anchor_intro;
                userEntityCache.anchor_type = user.anchor_type;
                userEntityCache.anchor_type_logo=user.anchor_type_logo;
                RecentHistoryCacheResultEntity recentHistoryList = (RecentHistoryCacheResultEntity) DiskCache.getInstance(AppInitHelper.getContext()).get("CACHE_KEY_WATCH_HISTORY");
                // An absent cache entry is treated as an empty history, so the first add starts a
                // fresh list.
                if (recentHistoryList == null) {
                    recentHistoryList = new RecentHistoryCacheResultEntity();
                    recentHistoryList.recentHistoryCacheList = new RecentHistoryCacheList();
                    recentHistoryList.recentHistoryCacheList.models = new ArrayList<>();
                }
                if (recentHistoryList != null && recentHistoryList.recentHistoryCacheList != null && recentHistoryList.recentHistoryCacheList.models != null) {
                    // 达到20条时，删除最早的一条
                    if (recentHistoryList.recentHistoryCacheList.models.size() >= 20) {
                        // New entries are appended at the tail, so the head is the oldest. When
                        // the list already holds 20 or more, only that one head entry is dropped
                        // before adding. For example, 20 entries drop to 19 and return to 20 after
                        // the add.
                        Iterator<UserEntityCache> iterator = recentHistoryList.recentHistoryCacheList.models.iterator();
                        if (iterator.hasNext() && iterator.next() != null) {
                            // 删除
                            iterator.remove();
                        }
                    }
                    // List.remove uses UserEntityCache.equals to find an earlier copy. Removing it
                    // and re-adding places this user at the tail as the most recent entry.
                    recentHistoryList.recentHistoryCacheList.models.remove(userEntityCache);
                    user.watch_time_ms = System.currentTimeMillis();
                    recentHistoryList.recentHistoryCacheList.models.add(userEntityCache);
                    // The whole list is rewritten under the same key after each change.
                    DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_WATCH_HISTORY", recentHistoryList, -1);
                    // This emission is what reaches onNext below, which posts the change event.
                    emitter.onNext(true);
                }
            }
        }).compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(new RxSchedulers.RxFailObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        notifyHistoryChanged();
                    }
                });
    }

    /**
     * Posts event code 8315 on the default EventBus so that subscribers can refresh their view of
     * the history.
     */
    public void notifyHistoryChanged() {
        AppUtils.postEvent(8315, EventBus.getDefault());
    }

    /**
     * Sync reuses loadHistory, so entries older than 30 days are already filtered out before
     * upload.
     */
    public void syncHistory() {
        /*********** 查询历史足迹后，将其同步到服务器 ***********/
        loadHistory(new RxSchedulers.RxFailObserver<RecentHistoryCacheResultEntity>() {
            @Override
            public void onNext(RecentHistoryCacheResultEntity resultEntity) {
                // A missing or empty list sends nothing to the server and leaves the cache
                // untouched.
                if (resultEntity == null
                        || resultEntity.recentHistoryCacheList == null
                        || resultEntity.recentHistoryCacheList.models == null
                        || resultEntity.recentHistoryCacheList.models.size() <= 0) {
                    return;
                }
                PrivilegeProtocol protocol = new PrivilegeProtocol();
                // The observer passed here is accepted by the callback's constructor but not kept.
                protocol.syncWatchHistory(resultEntity.recentHistoryCacheList.models, new WatchHistorySyncCallback(this));
            }
        });
    }

    /**
     * Removes every entry whose user_id matches. Each match rewrites the cache, posts the change
     * event and emits true. If nothing matches, nothing is emitted, so the callback's onNext never
     * runs.
     */
    public void removeHistory(final long user_id, RxSchedulers.RxFailObserver<Boolean> callback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                RecentHistoryCacheResultEntity recentHistoryList = (RecentHistoryCacheResultEntity) DiskCache.getInstance(AppInitHelper.getContext()).get("CACHE_KEY_WATCH_HISTORY");
                if (recentHistoryList == null) {
                    recentHistoryList = new RecentHistoryCacheResultEntity();
                    recentHistoryList.recentHistoryCacheList = new RecentHistoryCacheList();
                    recentHistoryList.recentHistoryCacheList.models = new ArrayList<>();
                }
                if (recentHistoryList != null && recentHistoryList.recentHistoryCacheList != null && recentHistoryList.recentHistoryCacheList.models != null) {
                    Iterator<UserEntityCache> iterator = recentHistoryList.recentHistoryCacheList.models.iterator();
                    while (iterator.hasNext()) {
                        // 遍历
                        UserEntityCache tmp = iterator.next();
                        if (tmp != null && tmp.user_id == user_id) {
                            // 删除
                            iterator.remove();
                            DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_WATCH_HISTORY", recentHistoryList, -1);
                            notifyHistoryChanged();
                            emitter.onNext(true);
                        }
                    }
                }
            }
        }).compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(callback);
    }

    /**
     * Emits exactly one list, which is empty when nothing is cached. Expired entries are removed
     * only from the emitted copy; the disk copy changes only at the next put.
     */
    public void loadHistory(RxSchedulers.RxFailObserver<RecentHistoryCacheResultEntity> callback) {
        //读取本地历史足迹，并清除过期数据
        Observable.create(new ObservableOnSubscribe<RecentHistoryCacheResultEntity>() {
            @Override
            public void subscribe(ObservableEmitter<RecentHistoryCacheResultEntity> emitter) throws Exception {
                RecentHistoryCacheResultEntity recentHistoryList = (RecentHistoryCacheResultEntity) DiskCache
                        .getInstance(AppInitHelper.getContext()).get("CACHE_KEY_WATCH_HISTORY");
                if (recentHistoryList == null) {
                    recentHistoryList = new RecentHistoryCacheResultEntity();
                    recentHistoryList.recentHistoryCacheList = new RecentHistoryCacheList();
                    recentHistoryList.recentHistoryCacheList.models = new ArrayList<>();
                }
                removeExpired(recentHistoryList);
                emitter.onNext(recentHistoryList);
            }
        }).compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(callback);
    }

    /**
     * Drops entries in place, and does nothing when the list or its wrappers are null.
     */
    public void removeExpired(RecentHistoryCacheResultEntity result) {
        if (result == null
                || result.recentHistoryCacheList == null
                || result.recentHistoryCacheList.models == null) {
            return;
        }
        Iterator<UserEntityCache> iterator = result.recentHistoryCacheList.models.iterator();
        while (iterator.hasNext()) {
            // 遍历
            long time = iterator.next().watch_time_ms;
            // Integer division gives whole elapsed days. An entry watched 30 days and 23 hours ago
            // gives 30 and is kept, while one watched 31 days ago gives 31 and is removed.
            long diff = (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24);
            if (diff > 30) {
                iterator.remove();
            }
        }
    }

    /**
     * Overwrites the stored list with an empty string under the same key rather than removing the
     * key.
     */
    public void clearHistory() {
        DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_WATCH_HISTORY", "");
    }
}
