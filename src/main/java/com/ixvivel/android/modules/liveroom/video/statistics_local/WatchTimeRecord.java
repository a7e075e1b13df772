/*
 * Holds one day's list of seconds watched per host, which the tracker stores as JSON. Each host
 * has one entry, found by a linear search. The list is trimmed by oldest change once it grows past
 * 1000 entries, and the record is tied to a yyyy-MM-dd date in the device's default time zone.
 */
package com.ixvivel.android.modules.liveroom.video.statistics_local;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WatchTimeRecord implements BaseEntity {

    /**
     * Trimming cuts the list to LIST_LIMIT minus MIN_DELETE entries, so it does not run again for
     * each new host.
     */
    private static final int LIST_LIMIT = 1000;
    private static final int MIN_DELETE = 50;

    /**
     * 一天的主播观看发生变化的主播时间
     */
    public List<WatchTimeEntity> watchTimeArray = new ArrayList<>();
    /**
     * 是那一天
     */
    public String date;

    private static String getDate(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millisecond);
    }

    public static WatchTimeRecord getDefault() {
        WatchTimeRecord record = new WatchTimeRecord();
        record.date = getDate(System.currentTimeMillis());
        return record;
    }

    /**
     * Sorts by oldest change first, then removes size + 50 - 1000 entries: at 1001 entries that is
     * 51, which leaves 950.
     */
    private void limitWatchTimeArray() {
        if (watchTimeArray != null && watchTimeArray.size() > LIST_LIMIT) {
            Collections.sort(watchTimeArray, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                } else {
                    return (int) (o1.modifyTime - o2.modifyTime);
                }
            });
            int count = watchTimeArray.size() + MIN_DELETE - LIST_LIMIT;
            Iterator<WatchTimeEntity> iterator = watchTimeArray.iterator();
            while (iterator.hasNext() && count > 0) {
                WatchTimeEntity w = iterator.next();
                if (w != null) {
                    iterator.remove();
                    count--;
                }
            }
        }
    }

    public void addTime(int host_id, long seconds) {
        WatchTimeEntity watchTimeEntity = findWatchTimeEntity(host_id);
        if (watchTimeEntity == null) {
            watchTimeEntity = new WatchTimeEntity(host_id);
            watchTimeArray.add(watchTimeEntity);
            // Trimming runs after the new entry is added, and that entry has the latest
            // modifyTime, so it sorts last.
            limitWatchTimeArray();
        }
        watchTimeEntity.add(seconds);
    }

    public int getItemCount() {
        return watchTimeArray.size();
    }

    public WatchTimeEntity findWatchTimeEntity(int host_id) {
        for (WatchTimeEntity e : watchTimeArray) {
            if (e.host_id == host_id) {
                return e;
            }
        }
        return null;
    }

    /**
     * Sorts the stored list in place by total, highest first, and returns a live view of the first
     * three; totals 5, 90, 40, 12 give 90, 40, 12, and fewer than three entries give null.
     */
    public List<WatchTimeEntity> getTop3() {
        Collections.sort(watchTimeArray, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            } else {
                return (int) (o2.total - o1.total);
            }
        });
        return watchTimeArray.size() >= 3 ? watchTimeArray.subList(0, 3) : null;
    }

    /**
     * False for a record with no date, so callers treat it as stale and replace it.
     */
    public boolean isSameDate(long timestamp_millisecond) {
        String date = getDate(timestamp_millisecond);
        return CommonUtils.isNotEmpty(this.date) && this.date.equals(date);
    }

    public static class WatchTimeEntity implements BaseEntity {
        public long total;
        public int host_id;
        public long modifyTime;

        /**
         * total starts at 0; modifyTime changes on every add and decides the trimming order.
         */
        public WatchTimeEntity(int host_id) {
            this.host_id = host_id;
            this.modifyTime = System.currentTimeMillis();
        }

        public void add(long seconds) {
            this.total += seconds;
            this.modifyTime = System.currentTimeMillis();
        }
    }
}
