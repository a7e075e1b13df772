package com.ixvivel.android.modules.private_chat;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable entity holding a map from Integer keys to Long values. The map stays null until it
 * is set.
 */
public class SyncMessageTimeHelper$SyncUserRecord implements BaseEntity, Serializable {
    public Map<Integer, Long> hasSyncUserMap;
}
