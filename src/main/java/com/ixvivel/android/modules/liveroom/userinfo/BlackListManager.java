/*
 * Keeps an in-memory set of blocked user ids in one shared instance and keeps it in line with the
 * server's blacklist calls. loadBlackList replaces the whole set from the fetched list. Add and
 * remove change one id, and only after the server call succeeds, so the set never runs ahead of
 * the server. isBlocked answers from the set without a network call, and clearBlackList empties
 * it. Callers get results through the small callback interfaces, with -1 as the error code when no
 * failure details arrive.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.RoomBlackListEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logged-in user's black list: the users whose chat, gifts and speech the rooms hide. The ids
 * are kept in memory from the user blacklist API; adding and removing go through the same API.
 */
public class BlackListManager {

    public interface BlackListCallback {
        void onLoaded(List<RoomBlackListEntity.BlackListEntity> list);

        void onError(int code, String message);
    }

    public interface RemoveCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    public interface AddCallback {
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call.
     */
    public static class Holder {
        public static final BlackListManager INSTANCE = new BlackListManager();
    }

    /**
     * Each single call on the wrapped set takes its lock, so readers and reply handlers on
     * different threads can call it together.
     */
    private final Set<Integer> blockedIds = Collections.synchronizedSet(new HashSet<Integer>());

    public static BlackListManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isBlocked(int userId) {
        return blockedIds.contains(userId);
    }

    public void clearBlackList() {
        blockedIds.clear();
    }

    /**
     * Does the same as loadBlackList.
     */
    public void fetch(BlackListCallback callback) {
        loadBlackList(callback);
    }

    /**
     * Replaces the kept ids with the server's list; the callback, when given, gets the rows.
     */
    public void loadBlackList(final BlackListCallback callback) {
        new UserProtocol().fetchBlacklist(new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                RoomBlackListEntity entity = resultEntity.parseEntityFromBodyJson(RoomBlackListEntity.class);
                List<RoomBlackListEntity.BlackListEntity> list = entity != null ? entity.models : null;
                // The set is cleared before it is refilled. A reply whose body parses to no list
                // therefore empties the set, and the callback then gets null.
                blockedIds.clear();
                if (list != null) {
                    for (RoomBlackListEntity.BlackListEntity item : list) {
                        blockedIds.add(item.user_id);
                    }
                }
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    // A failed fetch leaves the previous ids in place.
                    callback.onError(failEntity != null ? failEntity.code : -1, failEntity != null ? failEntity.message : null);
                }
            }
        });
    }

    public void addBlackListUser(final int userId, AddCallback callback) {
        new UserProtocol().addToBlacklist(userId, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // The id is added locally only once the server has accepted the add.
                blockedIds.add(userId);
            }

            @Override
            public void onFail(FailEntity failEntity) {
            }
        });
    }

    public void removeBlackListUser(final int userId, final RemoveCallback callback) {
        new UserProtocol().removeFromBlacklist(userId, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // The id is removed locally only after the server confirms. On failure it stays in
                // the set and still counts as blocked.
                blockedIds.remove(userId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onError(failEntity != null ? failEntity.code : -1, failEntity != null ? failEntity.message : null);
                }
            }
        });
    }
}
