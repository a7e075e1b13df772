/*
 * Keeps the ordered list of rooms a viewer can move between and the index of the current one.
 * updateRooms rebuilds that list and index, enterNextRoom steps forward with wrap-around, and
 * tryAutoEnterNextHost drops the current room and moves on after a scroll-entered room fails.
 * onEnterRoomSuccess resets the skip counter and scroll flag that tryAutoEnterNextHost reads.
 * While pinnedUserId is above 0, getCurrentUser, getCurrentUserId and replaceCurrentUser work on
 * pinnedUser and ignore the list.
 */
package com.ixvivel.android.modules.liveroom.navigator;

import com.pribevel.base.protocol.entity.UserEntity;

import app.log.Logger;
import app.util.CommonUtils;

import java.util.ArrayList;

public class RoomNavigator {
    /**
     * The navigable list; currentIndex always points into it, or is -1 when there is no current
     * room.
     */
    private ArrayList<UserEntity> rooms = new ArrayList<>();
    private ArrayList<UserEntity> historyRooms = new ArrayList<>();
    /**
     * -1 means no current room; every reader checks that the index is within 0..rooms.size()-1
     * before using it.
     */
    private int currentIndex = -1;
    public boolean isEnterRoomByScroll = false;//上下滑动
    private int autoSkipCount = 0;//自动滑动次数
    private int direction = 0;//1 进入上一个房间 2 进入下一个房间

    private int pinnedUserId = -1;//大于0时当前用户固定为 pinnedUser
    /**
     * Only replaceCurrentUser assigns this, so after setPinnedUserId alone it can still be null,
     * and getCurrentUser then returns null.
     */
    private UserEntity pinnedUser;

    public RoomNavigator() {
    }

    /**
     * A null list, an out-of-range index or a null current entry leaves the old state. Otherwise
     * it keeps non-null isShowLive rooms: the current one even when not living, the rest only if
     * living. [A not living, B current, C] gives [B, C], index 0. If the current room is not
     * isShowLive, currentIndex becomes -1 and there is no current room.
     */
    public void updateRooms(ArrayList<UserEntity> roomList, int currIndex) {
        if (roomList == null || currIndex <= -1 || currIndex >= roomList.size () ) return;

        UserEntity currRoom = roomList.get(currIndex);

        if(currRoom == null) {
            return;
        }

        // The list is cleared only after the input passes validation, so a rejected call leaves
        // the previous list and index in place.
        rooms.clear();
        currentIndex = -1;
        for (int i = 0; i < roomList.size(); i++) {
            UserEntity u = roomList.get(i);
            if ( u == null ) continue ;
            if (u.isShowLive()) {
                // Every entry equal to currRoom is kept, so with duplicates currentIndex ends on
                // the last matching one.
                if (currRoom.equals(u)) {
                    rooms.add(u);
                    currentIndex = rooms.size() - 1;
                } else if (u.isLiving()) {
                    rooms.add(u);
                }
            }
        }
    }

    public int getAutoSkipCount() {
        return autoSkipCount;
    }

    public UserEntity getCurrentUser() {
        // A positive pin wins even when pinnedUser is null; the list is not consulted.
        if (pinnedUserId > 0) {
            return pinnedUser;
        }
        return hasCurrentUser() && currentIndex > -1 && rooms != null && currentIndex < rooms.size() ? rooms.get(currentIndex) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getRoomCount() {
        return rooms.size();
    }

    public int getCurrentUserId() {

        if (pinnedUserId > 0) {
            return pinnedUserId;
        }

        if (hasCurrentUser()) {
            UserEntity user = getCurrentUser();
            if (user != null) {
                return user.user_id;
            }
        }
        // 0 is returned both when nothing is current and when the pinned path is not taken and the
        // slot holds null.
        return 0;
    }

    public boolean hasCurrentUser() {
        return rooms.size() > 0 && currentIndex > -1 && currentIndex < rooms.size();
    }

    /**
     * Steps forward with wrap-around: with 3 rooms, index 2 becomes (2+1)%3 = 0, and an index of
     * -1 becomes 0. It refuses with fewer than 2 rooms because there is nowhere else to go.
     */
    public boolean enterNextRoom() {
        int count = getRoomCount();
        if (count < 2) {
            return false;
        } else {
            currentIndex = (currentIndex + 1) % count;
            Logger.info("manualEnterNextRoom currIndex=" + currentIndex);
            return true;
        }
    }

    public void clear() {
        rooms.clear();
        historyRooms.clear();
        currentIndex = -1;
        isEnterRoomByScroll = false;
        direction = 0;
        autoSkipCount = 0;

        pinnedUserId = -1;
        pinnedUser = null;

    }

    /**
     * Acts only after entry by scroll. A successful pass raises autoSkipCount, and the check runs
     * before that increment, so counts 0..4 pass and the sixth call without onEnterRoomSuccess
     * resets to 0 and returns false. With direction neither 1 nor 2, the counter still rises but
     * nothing moves and false is returned.
     */
    public boolean tryAutoEnterNextHost() {
        boolean enter = false;
        Logger.info("tryAutoEnterNextLiveHost isEnterRoomByScroll=" + isEnterRoomByScroll);
        if (!isEnterRoomByScroll) {
            return enter;
        }
        int count = getRoomCount();
        if (this.autoSkipCount > 4 || count < 2) {
            Logger.info("tryAutoEnterNextLiveHost autoSkipOfflineRoomCount=" + autoSkipCount);
            this.autoSkipCount = 0;
            return enter;
        }
        // An out-of-range index also resets the counter, so a later scroll-entered failure starts
        // counting again from zero.
        if (currentIndex < 0 || currentIndex > count - 1) {
            Logger.info("tryAutoEnterNextLiveHost autoSkipOfflineRoomCount=" + autoSkipCount);
            this.autoSkipCount = 0;
            return enter;

        }
        autoSkipCount++;
        if (direction == 1) {
            Logger.info("tryAutoEnterPreviousRoom start currIndex=" + currentIndex);
            if (this.autoSkipCount > 0) {//移除当前房间记录
                rooms.remove(currentIndex);
            }
            // After removing the current room, this steps back with wrap-around: [A,B,C] at 0
            // becomes [B,C] at 1 (C); at 2 it becomes [A,B] at 1 (B).
            if (this.currentIndex == 0) {
                this.currentIndex = getRoomCount() - 1;
            } else {
                this.currentIndex -= 1;
            }

            enter = true;
            Logger.info("tryAutoEnterPreviousRoom end currIndex=" + currentIndex);

        } else if (direction == 2) {
            Logger.info("tryAutoEnterNextRoom start currIndex=" + currentIndex);
            if (this.autoSkipCount > 0) {//移除当前房间记录
                rooms.remove(currentIndex);
            }
            // Removal slides the next room into currentIndex, so the index stays the same unless
            // it was the last: [A,B,C] at 2 becomes [A,B], and 2 == size wraps to 0.
            if (this.currentIndex == getRoomCount()) {
                this.currentIndex = 0;
            }
            enter = true;
            Logger.info("tryAutoEnterNextRoom end currIndex=" + currentIndex);
        }

        return enter;
    }

    public void setPinnedUserId(int userId) {
        pinnedUserId = userId;
    }

    /**
     * Before storing, empty pic and cluster on the incoming user are filled from the current user.
     * This changes the passed object. When unpinned and no current room exists, the user is not
     * stored at all.
     */
    public void replaceCurrentUser(UserEntity user) {

        if(user != null && CommonUtils.isEmpty(user.pic)) {
            UserEntity old = getCurrentUser();
            user.pic = old != null? old.pic:null;
        }

        if(user != null && CommonUtils.isEmpty(user.cluster)) {
            UserEntity old = getCurrentUser();
            user.cluster = old != null? old.cluster:null;
        }

        if (pinnedUserId > 0) {
            pinnedUser = user;
        } else {
            if (hasCurrentUser()) {
                rooms.set(currentIndex, user);
            }
        }
    }

    /**
     * Clearing the scroll flag means a later failure is not auto-skipped until another scroll
     * entry sets it again.
     */
    public void onEnterRoomSuccess() {
        Logger.info("onEnterRoomWithVideoSuccess");
        autoSkipCount = 0;
        isEnterRoomByScroll = false;
    }

}
