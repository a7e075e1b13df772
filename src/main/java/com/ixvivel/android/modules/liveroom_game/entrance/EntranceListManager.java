/*
 * Maintains the live room's list of entrance items, which is kept in a MutableLiveData. Each
 * update method reads the current list, or starts a new one when it is null. It then finds an item
 * by identity (for chat activities, by identity plus activity id), changes it in place or appends
 * a new one, re-sorts, and hands the same list back through setValue so observers are notified.
 * LiveData requires setValue to be called on the main thread. The sort puts lower entranceType
 * first, and within equal types it puts higher count first.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskUiEvent;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceConfig;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class EntranceListManager {

    /**
     * Fixed set of recognised identities, filled once in the constructor and read only by
     * isValidKey.
     */
    private Set<String> validKeys;

    EntranceListManager() {
        validKeys = new HashSet<>();
        validKeys.add("lucky-draw");
        validKeys.add("vote");
        validKeys.add("quiz");
        validKeys.add("streamer-task");
        validKeys.add("goldbox");
        validKeys.add("rank");
        validKeys.add("room-enter-config");
        validKeys.add("sign-in-new");
    }

    public boolean isValidKey(String key) {
        return validKeys.contains(key);
    }

    static class SingletonHolder {
        static final EntranceListManager instance = new EntranceListManager();
    }

    /**
     * Linear scan that returns the first index whose identity equals identity. It returns -1 for a
     * null or empty list or an empty identity. The entries are expected to be non-null.
     */
    public int indexOfEntrance(String identity, List<EntranceItem> entries) {
        if (entries == null || entries.size() == 0
                || TextUtils.isEmpty(identity)) return -1;
        for (int i = 0; i < entries.size(); i++) {
            EntranceItem item = entries.get(i);
            if (TextUtils.equals(identity, item.identity)) {
                return i;
            }
        }
        return -1;
    }

    public void sortEntrances(List<EntranceItem> entries) {
        if (entries == null) {
            return;
        }
        // Example: (type 2, count 5), (type 1, count 1), (type 2, count 9) sorts to (1,1), (2,9),
        // (2,5). A null item compares equal to everything.
        Collections.sort(entries, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o1.entranceType == o2.entranceType) {
                return o2.count - o1.count;
            }
            return o1.entranceType - o2.entranceType;
        });
    }

    // 添加或更新互动活动入口
    public void updateInteractionEntrance(String key, InteractionActivityEntity interaction, EntranceConfig.EntranceEntity entity, MutableLiveData<List<EntranceItem>> entriesData) {
        // Adds or updates the entry for an interaction activity such as a lucky draw, vote or
        // quiz, found by key alone.
        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }

        int index = indexOfEntrance(key, entries);
        if (index >= 0) {
            // 已经存在则更新
            if (index < entries.size()) {
                EntranceItem item = entries.get(index);
                item.endTime = interaction.endTime;
                // startTime takes the server's current time from the event, not the activity's
                // start.
                item.startTime = interaction.severNowTime;
                // visible holds the finished flag; bindCountdown in the adapter reads it to show
                // the ended text instead of a timer.
                item.visible = interaction.isFinished();
            }
        } else {
            // 不存在则添加新的
            EntranceItem item = new EntranceItem();
            // A new item gets no startTime; only endTime, the finished flag and the configured
            // priority and name are set.
            item.endTime = interaction.endTime;
            item.visible = interaction.isFinished();

            item.identity = key;
            item.entranceType = entity.priority;
            item.title = entity.entrance_name;
            entries.add(item);
        }

        sortEntrances(entries);

        // The same list instance is set back, so observers are notified even though the reference
        // is unchanged.
        entriesData.setValue(entries);
    }

    /**
     * Removes only the first item whose identity equals key, because the loop stops at the first
     * match.
     */
    public void removeEntranceByKey(MutableLiveData<List<EntranceItem>> entriesData, String key) {
        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }
        if (entries.size() > 0) {
            Iterator<EntranceItem> iterator = entries.iterator();
            while (iterator.hasNext()) {
                EntranceItem entrance = iterator.next();
                if (entrance == null || !TextUtils.equals(entrance.identity, key)) {
                    continue;
                }
                iterator.remove();
                break;
            }
        }

        sortEntrances(entries);

        entriesData.setValue(entries);
    }

    /**
     * Chat activities are matched on both key and activityId. Several items can therefore share
     * one identity, one per activity. Example: key "rank" with activity A already listed and
     * activity B arriving adds a second "rank" item.
     */
    public void updateActivityEntrance(String key, MutableLiveData<List<EntranceItem>> entriesData, ChatActivityEntity chatActivityEntity, EntranceConfig.EntranceEntity entity) {
        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }

        String activityId = chatActivityEntity.activityId;

        int index = -1;
        // An empty key or activityId skips the search, so the activity is always appended as a new
        // item.
        if (entries.size() != 0
                && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(activityId)) {
            for (int i = 0; i < entries.size(); i++) {
                EntranceItem item = entries.get(i);
                if (TextUtils.equals(key, item.identity) && item.roomImActivity != null
                        && TextUtils.equals(item.roomImActivity.activityId, activityId)) {
                    index = i;
                    break;
                }
            }
        }

        if (index >= 0) {
            // 已经存在则更新
            if (index < entries.size()) {
                EntranceItem item = entries.get(index);
                item.identity = key;
                item.roomImActivity = chatActivityEntity;
                // The activity's weight becomes count, which orders items that have the same
                // entranceType, heaviest first.
                item.count = chatActivityEntity.weight;

                item.entranceType = entity.priority;
                item.title = entity.entrance_name;
            }
        } else {
            // 不存在则添加新的
            EntranceItem item = new EntranceItem();

            item.identity = key;

            item.entranceType = entity.priority;
            item.title = entity.entrance_name;
            item.roomImActivity = chatActivityEntity;
            item.count = chatActivityEntity.weight;
            entries.add(item);
        }
        sortEntrances(entries);

        entriesData.setValue(entries);

    }

    /**
     * Unlike removeEntranceByKey, this keeps iterating and removes every item with this key and
     * activity id. Items without a roomImActivity are never removed.
     */
    public void removeActivityEntrance(String key, String activityId, MutableLiveData<List<EntranceItem>> entriesData) {
        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }
        if (entries.size() > 0) {
            Iterator<EntranceItem> iterator = entries.iterator();
            while (iterator.hasNext()) {
                EntranceItem entrance = iterator.next();
                if (entrance == null || !TextUtils.equals(key, entrance.identity)
                        || entrance.roomImActivity == null) {
                    continue;
                }

                if (TextUtils.equals(entrance.roomImActivity.activityId, activityId)) {
                    iterator.remove();
                }
            }
        }

        sortEntrances(entries);
        entriesData.setValue(entries);
    }

    // 更新月度任务
    public void updateMonthTaskEntrance(String key, MutableLiveData<List<EntranceItem>> entriesData, MonthTaskUiEvent event, EntranceConfig.EntranceEntity entity) {
        // Unlike the interaction and activity updates, a null LiveData is tolerated here and
        // nothing changes.
        if (entriesData == null) return;

        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }

        // The lookup uses key, while the identity written below is always "streamer-task".
        int index = indexOfEntrance(key, entries);

        if (index >= 0) {
            // 已经存在则更新
            if (index < entries.size()) {
                EntranceItem item = entries.get(index);
                item.identity = "streamer-task";
                item.title = entity.entrance_name;
                item.entranceType = entity.priority;
                // The event replaces the previous one, and the adapter renders the box, count,
                // countdown and state from it.
                item.monthTaskEvent = event;
            }
        } else {
            // 不存在则添加新的
            EntranceItem item = new EntranceItem();
            item.identity = "streamer-task";
            item.monthTaskEvent = event;
            item.title = entity.entrance_name;
            item.entranceType = entity.priority;
            entries.add(item);
        }

        sortEntrances(entries);

        entriesData.setValue(entries);
    }

    // 更新金宝箱
    public void updateTreasureBoxEntrance(MutableLiveData<List<EntranceItem>> entriesData, TreasureBoxEntity entity, EntranceConfig.EntranceEntity entrantyEntity) {
        if (entriesData == null) return;

        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }

        // There is a single gold-box entry, always identified as "goldbox".
        int index = indexOfEntrance("goldbox", entries);
        if (index >= 0) {
            // 已经存在则更新
            if (index < entries.size()) {
                EntranceItem item = entries.get(index);
                item.identity = "goldbox";
                item.treasureBox = entity;
                item.entranceType = entrantyEntity.priority;
                item.title = entrantyEntity.entrance_name;
            }
        } else {
            // An open box with no existing entry is not added, and the method returns without
            // touching the LiveData; an existing entry is still updated when the box is open.
            if (entity.isOpen) {
                return;
            }
            // 不存在则添加新的
            EntranceItem item = new EntranceItem();
            item.identity = "goldbox";
            item.entranceType = entrantyEntity.priority;
            item.title = entrantyEntity.entrance_name;
            item.treasureBox = entity;
            entries.add(item);
        }

        sortEntrances(entries);

        entriesData.setValue(entries);
    }

    // 更新签到房间内入口
    public void updateSignInEntrance(String key, MutableLiveData<List<EntranceItem>> entriesData, EntranceConfig.EntranceEntity entity) {
        // Keyed lookup as in the month-task update; the stored identity is always "sign-in-new".
        if (entriesData == null) return;

        List<EntranceItem> entries = entriesData.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }

        int index = indexOfEntrance(key, entries);
        if (index >= 0) {
            // 已经存在则更新
            if (index < entries.size()) {
                EntranceItem item = entries.get(index);
                item.identity = "sign-in-new";
                item.title = entity.entrance_name;
                item.entranceType = entity.priority;
            }
        } else {
            // 不存在则添加新的
            EntranceItem item = new EntranceItem();
            item.identity = "sign-in-new";
            item.title = entity.entrance_name;
            item.entranceType = entity.priority;
            entries.add(item);
        }
        sortEntrances(entries);

        entriesData.setValue(entries);
    }

    // 清空标识不是 key1 或 key2 的活动入口
    public void keepOnlyEntrances(MutableLiveData<List<EntranceItem>> source, String key1, String key2) {
        // Removes every entry whose identity is neither key1 nor key2. Null entries are skipped
        // and so stay in the list. Example: identities [vote, goldbox, rank] with key1 "vote" and
        // key2 "rank" leaves [vote, rank].
        List<EntranceItem> entries = source.getValue();
        if (entries == null) {
            entries = new ArrayList<>();
        }
        if (entries.size() > 0) {
            Iterator<EntranceItem> iterator = entries.iterator();
            while (iterator.hasNext()) {
                EntranceItem next = iterator.next();
                if (next == null) {
                    continue;
                }
                if (TextUtils.equals(next.identity, key1) || TextUtils.equals(next.identity, key2)) {
                    continue;
                }
                iterator.remove();
            }
        }

        sortEntrances(entries);

        source.setValue(entries);
    }
}
