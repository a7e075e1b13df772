package com.ixvivel.android.modules.private_chat;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.session.UserSession;
import app.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per signed-in user, the time up to which private messages were synced; MessageManager's
 * sync starts from it after a restart.
 */
public class SyncMessageTimeHelper {

    static final String KEY = "sp_chat_syn_message_latest_time";

    /**
     * Serializable entity holding a map from Integer keys to Long values. The map stays null until it
     * is set.
     */
    public static class SyncUserRecord implements BaseEntity, Serializable {
        public Map<Integer, Long> hasSyncUserMap;
    }

    /** A null time is not stored. */
    public static void saveSyncTime(Long time) {
        if (time == null) {
            return;
        }
        SyncUserRecord record = (SyncUserRecord) CommonUtils.readObject2(AppInitHelper.getContext(), KEY);
        if (record == null) {
            record = new SyncUserRecord();
        }
        if (record.hasSyncUserMap == null) {
            record.hasSyncUserMap = new HashMap<>();
        }
        record.hasSyncUserMap.put(UserSession.getUserId(), time);
        CommonUtils.saveObject(AppInitHelper.getContext(), KEY, record);
    }
}
