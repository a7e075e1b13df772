/*
 * Static, process-wide memory of which userId values were already notified, scoped to one roomId.
 * Calling either method with a roomId different from the stored one clears the set first.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import java.util.HashSet;

public class BanNoticeTracker {

    private static final HashSet<Integer> notifiedUserIds = new HashSet<>();
    private static int notifiedRoomId = 0;

    public static boolean wasNotified(int userId, int roomId) {
        if (notifiedRoomId != roomId) {
            notifiedRoomId = roomId;
            notifiedUserIds.clear();
        }
        if (userId > 0) {
            return notifiedUserIds.contains(userId);
        }
        // A non-positive userId reads as already notified.
        return true;
    }

    public static void markNotified(int userId, int roomId) {
        if (notifiedRoomId != roomId) {
            notifiedRoomId = roomId;
            notifiedUserIds.clear();
        }
        if (userId > 0) {
            notifiedUserIds.add(userId);
        }
    }
}
