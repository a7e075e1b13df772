package com.ixvivel.android.modules.liveroom.enterroom;

import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.video.SourceUrlHolder;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.SocketProtocol;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AppLogger;

/**
 * Enters a live room: asks the server for the room (enterstudio), fetches a play address for its
 * stream and asks for the room socket's address. The answers go out as events: 45316 with the room,
 * PLAY_URL with the address the video starts from, 45135 (from SocketProtocol) with the socket
 * address, and 24587 with a refused entry.
 */
public class LiveRoomEnterController {

    /** The play address of the current room is set on its RoomState; the data is the URL. */
    public static final int PLAY_URL = 45391;
    /** No play address could be had; the data is the FailEntity, which may be null. */
    public static final int PLAY_URL_FAILED = 45392;

    /**
     * withSocket also asks for the room socket's address; reopen marks that request as a reconnect.
     */
    public void enterLiveRoom(BaseActivity activity, int roomId, String cluster, String cmode, int pixel,
                              boolean withSocket, boolean reopen, int displayCount) {
        new LiveRoomProtocol().enterStudio(roomId, "liveroom", new LiveRoomProtocol.EnterStudioCallback() {
            @Override
            public void onSuccess(LiveEnterStudioEntity body) {
                RoomState roomState = roomStateOf(activity);
                // A late answer for a room the activity has left is dropped.
                if (roomState != null && roomState.getTotalCount() != roomId) {
                    return;
                }
                if (roomState != null) {
                    roomState.setUserEntity(body);
                }
                // Sticky: a room tab whose page is made after the answer still gets it when it registers.
                EventBus.getDefault().postSticky(new EventWrapper<>(45316, body));
                if (!body.isLiving()) {
                    LiveTypeListener listener = listenerOf(activity);
                    if (listener != null) {
                        listener.onStop();
                    }
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                EventBus.getDefault().post(new EventWrapper<>(24587, fail));
            }
        });
        restartPlay(activity, roomId, cluster, cmode, pixel, displayCount);
        if (withSocket) {
            // The room socket takes the address (45135) only for the room it was told of.
            RoomSocketManager.getInstance().setRoomId(roomId);
            connectSocket(roomId, cluster, reopen);
        }
    }

    /**
     * Fetches a play address for the room's stream at the given cmode and pixel height and hands
     * it to the room.
     */
    public void restartPlay(BaseActivity activity, int roomId, String cluster, String cmode, int pixel, int displayCount) {
        LiveUrlFetcher.fetchPlayUrl(activity, displayCount > 0 ? displayCount : roomId, cmode, pixel, new LiveUrlFetcher.LiveUrlCallback() {
            @Override
            public void onUrl(String url) {
                RoomState roomState = roomStateOf(activity);
                if (roomState == null || roomState.getTotalCount() != roomId) {
                    return;
                }
                roomState.setVideoSource(new SourceUrlHolder(url));
                EventBus.getDefault().post(new EventWrapper<>(PLAY_URL, url));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                EventBus.getDefault().post(new EventWrapper<>(PLAY_URL_FAILED, failEntity));
            }
        });
    }

    /**
     * Logs the entry with the room socket's session id (null before the socket has entered).
     */
    public void reportEnterRoom(int roomId, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("host_id", String.valueOf(roomId));
        params.put("session_id", sessionId == null ? "" : sessionId);
        AppLogger.logEvent(AppInitHelper.getContext(), "enter", "liveroom", null, params);
    }

    /**
     * Asks the IM dispatcher for the room socket's address; the answer is event 45135.
     */
    public void connectSocket(int roomId, String cluster, boolean isReconnect) {
        new SocketProtocol().fetchRoomSocketAddr(roomId, cluster, isReconnect);
    }

    private static RoomState roomStateOf(BaseActivity activity) {
        if (activity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) activity).getRoomData();
        }
        return activity instanceof LiveRoomActivity ? ((LiveRoomActivity) activity).getRoomInfo() : null;
    }

    private static LiveTypeListener listenerOf(BaseActivity activity) {
        if (activity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) activity).getControllerPresenter();
        }
        return activity instanceof LiveRoomActivity ? ((LiveRoomActivity) activity).getPortraitController() : null;
    }
}
