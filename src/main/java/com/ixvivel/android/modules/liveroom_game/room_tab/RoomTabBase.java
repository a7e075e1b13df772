/*
 * Base for room tab fragments, reading the shared room state from whichever room activity hosts
 * them. getLiveRoom resolves that state through the accessor of the normal or the game room
 * activity. Every helper falls back to false, 0 or null when the host is neither type or has no
 * state yet.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

public abstract class RoomTabBase extends BaseModuleFragment {
    public boolean isGameRoom() {
        return getBaseActivity() instanceof GameLiveRoomActivity;
    }

    public boolean isLiveRoom() {
        return getBaseActivity() instanceof LiveRoomActivity;
    }

    protected boolean isFloatWindowShown() {
        RoomState roomState = getLiveRoom();
        if (roomState != null) {
            return roomState.isFloatWindowShown();
        }
        return false;
    }

    protected boolean isFloatWindowActive() {
        RoomState roomState = getLiveRoom();
        if (roomState != null) {
            return roomState.isFloatWindowActive();
        }
        return false;
    }

    protected boolean isRoomTypeTwo() {
        RoomState roomState = getLiveRoom();
        return roomState != null && roomState.getModeType() == 2;
    }

    public int getLiveRoomStatus() {
        RoomState roomState = getLiveRoom();
        if (roomState != null) {
            // This returns the room's total count despite the method name, or 0 when there is no
            // room state.
            return roomState.getTotalCount();
        }
        return 0;
    }

    protected UserEntity getUser() {
        RoomState roomState = getLiveRoom();
        if (roomState != null) {
            return roomState.getUserEntity();
        }
        return null;
    }

    /**
     * The normal room activity is checked first. An activity of neither type gives null, which
     * every caller above handles.
     */
    protected RoomState getLiveRoom() {
        BaseActivity activity = getBaseActivity();
        if (activity instanceof LiveRoomActivity) {
            return ((LiveRoomActivity) activity).getRoomInfo();
        }
        if (activity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) activity).getRoomData();
        }
        return null;
    }
}
