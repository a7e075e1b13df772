/*
 * LinkedHashMap of integer keys and values with a size cap. After each insert, removeEldestEntry
 * evicts the eldest entry once the size exceeds capacity; when accessOrder is true, the eldest is
 * the least recently accessed entry.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import java.util.LinkedHashMap;
import java.util.Map;

// bounded map that drops its eldest entry once capacity is exceeded
class EnterRoomCacheManager$1 extends LinkedHashMap<Integer, Integer> {
    final EnterRoomCacheManager manager;
    final int capacity;

    EnterRoomCacheManager$1(EnterRoomCacheManager manager, int initialCapacity, float loadFactor,
                            boolean accessOrder, int capacity) {
        super(initialCapacity, loadFactor, accessOrder);
        this.manager = manager;
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, Integer> eldest) {
        // With capacity 3, putting a fourth key makes size 4 > 3, so the eldest entry is dropped
        // and 3 remain.
        return size() > capacity;
    }
}
