/*
 * Feeds RoomNavigator lists of UserEntity rooms through updateRooms, then checks the filtered
 * count, the current user and what enterNextRoom returns.
 */
package com.ixvivel.android.modules.liveroom.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribevel.base.protocol.entity.UserEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The swipe list keeps the current room and the living show rooms, and wraps at its end. */
public class RoomNavigatorTest {

    /**
     * In these tests live_type 1 with anchor_live 11 is a living show room, and anchor_live 0 is
     * offline.
     */
    private static UserEntity room(int userId, int liveType, int anchorLive) {
        UserEntity user = new UserEntity();
        user.user_id = userId;
        user.live_type = liveType;
        user.anchor_live = anchorLive;
        return user;
    }

    @Test
    public void keepsCurrentAndLivingShowRoomsAndWraps() {
        RoomNavigator navigator = new RoomNavigator();
        ArrayList<UserEntity> list = new ArrayList<>(Arrays.asList(
                room(1, 1, 0),      // offline: dropped
                room(2, 1, 0),      // current: kept although offline
                room(3, 2, 11),     // not a show room: dropped
                room(4, 1, 11)));   // living show room: kept
        // Index 1 makes user 2 current, so it survives the filter; the list shrinks from 4 rooms
        // to 2.
        navigator.updateRooms(list, 1);

        assertEquals(2, navigator.getRoomCount());
        assertEquals(2, navigator.getCurrentUserId());
        assertTrue(navigator.enterNextRoom());
        assertEquals(4, navigator.getCurrentUserId());
        // Going on from the last room, 4, wraps to the first, 2, and still returns true.
        assertTrue(navigator.enterNextRoom());
        assertEquals(2, navigator.getCurrentUserId());
    }

    @Test
    public void aSingleRoomHasNoNextAndABadIndexChangesNothing() {
        RoomNavigator navigator = new RoomNavigator();
        navigator.updateRooms(new ArrayList<>(Arrays.asList(room(5, 1, 11))), 0);
        // With one room there is nowhere to move, so enterNextRoom returns false.
        assertFalse(navigator.enterNextRoom());

        // Index 2 is past the end of the two-entry list, so the earlier single room, user 5, stays
        // current.
        navigator.updateRooms(new ArrayList<>(Arrays.asList(room(6, 1, 11), room(7, 1, 11))), 2);
        assertEquals(1, navigator.getRoomCount());
        assertEquals(5, navigator.getCurrentUserId());
    }
}
