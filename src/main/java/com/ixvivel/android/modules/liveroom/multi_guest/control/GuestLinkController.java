/*
 * Runs a multi-guest link session over a socket. setRoomParams stores the room id, mode, key and
 * listener, then asks LiveRoomProtocol for the socket server. When that lookup succeeds,
 * connectSocket builds an InteractiveSender, and when the socket opens, enterRoom sends a seat
 * request. Every other action (invite, kick, wait queue, mic and camera) goes through that sender
 * and does nothing while it is null. Each action's reply comes back through a PendingRequest
 * callback that hands the JSON and the action name to MessageListener.onAction, while socket
 * errors go to onResult. Most public methods are synchronized on the controller, so they share one
 * lock with connectSocket.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.control;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.CateSocketServerEntity;
import com.ixvivel.android.websocket.common.SocketListener;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.chat.protocol.SocketChannel;
import app.live.interactive.InteractiveSender;
import app.session.UserSession;
import app.log.Logger;

import org.json.JSONObject;

/**
 * 多主播连麦控制类，控制连麦逻辑
 *
 */
public class GuestLinkController {
    /**
     * Zero means no room is set, and requestSocketServer then returns without sending a lookup.
     */
    private int roomId;
    private String serverUrl;
    private String roomKey;
    /**
     * Null until the server lookup succeeds. Every send method checks it and does nothing while it
     * is null. connectSocket replaces it and closes the old sender first.
     */
    private InteractiveSender socketClient;

    /**
     * Starts as the session user id. setUserId overrides it for the leave, data fetch, wait queue,
     * exit and invite-confirm messages.
     */
    private int userId = 0;
    /**
     * PendingRequest callbacks read this when a reply arrives, not when the request is sent.
     * Replacing or clearing it therefore redirects or silences replies already on the way.
     */
    private MessageListener messageListener;
    /**
     * Kept for the lookup callback, which passes it to connectSocket so that onOpen can request a
     * seat in this mode.
     */
    private int mode;

    public GuestLinkController() {
        this.userId = UserSession.getUserId();
    }

    /**
     * The success callback builds the URL with getFinalPath(roomId, true) and reads mode and
     * messageListener from the fields at that moment, so setRoomParams must fill them first. A
     * failed lookup leaves socketClient as it was.
     */
    private synchronized void requestSocketServer() {
        if (this.roomId == 0) {
            return;
        }
        new LiveRoomProtocol().loadCateSocketServer(this.roomId, this.roomKey, new LiveRoomProtocol.SocketServerCallback() {
            @Override
            public void onSuccess(CateSocketServerEntity cateSocketServerEntity) {
                GuestLinkController.this.serverUrl = cateSocketServerEntity.getFinalPath(roomId, true);
                GuestLinkController.this.connectSocket(GuestLinkController.this.serverUrl, GuestLinkController.this.mode, GuestLinkController.this.messageListener);
            }

            @Override
            public void onFail(FailEntity failEntity) {

            }
        });
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * onOpen calls this after the socket connects. The reply reaches onAction with the action name
     * enterRoom.
     */
    public synchronized void enterRoom(int mode) {
        PendingRequest pendingRequest = new PendingRequest("enterRoom");
        requestSeat(mode, pendingRequest.callback);
    }

    /**
     * Sent with a null callback, so the listener never sees a reply to leaving.
     */
    public synchronized void leaveRoom() {
        if (socketClient != null) {
            socketClient.sendLeaveRoom(this.userId, null);
        }
    }

    public synchronized void kickOutGuest(int seatId) {
        if (socketClient == null) {
            return;
        }
        PendingRequest pendingRequest = new PendingRequest("kickOutGuestLink");
        socketClient.sendKickOutGuestLink(seatId, pendingRequest.callback);
    }

    /**
     * The fields are assigned before the lookup because its callback reads them. Calling this
     * again starts a new lookup, and the new connection closes the previous sender.
     */
    public synchronized void setRoomParams(int roomId, int mode, String roomKey, MessageListener messageListener) {
        this.roomId = roomId;
        this.mode = mode;
        this.roomKey = roomKey;
        this.messageListener = messageListener;
        requestSocketServer();
    }

    /**
     * The reply arrives at onAction as getInteractiveLiveData.
     */
    public synchronized void fetchInteractiveData() {
        if (socketClient != null) {
            PendingRequest pendingRequest = new PendingRequest("getInteractiveLiveData");
            socketClient.sendGetInteractiveLiveData(this.userId, pendingRequest.callback);
        }
    }

    /**
     * The parameter, not the userId field, names the user being invited.
     */
    public synchronized void inviteGuest(int userId) {
        if (socketClient != null) {
            PendingRequest pendingRequest = new PendingRequest("inviteGuestLink");
            socketClient.sendInviteGuestLink(userId, pendingRequest.callback);
        }
    }

    /**
     * Closes the sender, detaches its socket listener and clears messageListener, so replies after
     * this reach no listener. socketClient itself is not set to null.
     */
    public void release() {
        if (socketClient != null) {
            socketClient.close();
            socketClient.setListener(null);
        }
        if (messageListener != null) {
            messageListener = null;
        }
    }

    /**
     * Unlike the other actions, the caller's own callback gets the contribution ranking reply
     * directly, with sort passed through unchanged.
     */
    public synchronized void sendGuestRequest(int sort, SocketChannel.Callback2 callback) {
        if (socketClient != null) {
            socketClient.sendGetContributionRanking(sort, callback);
        }
    }

    /**
     * An empty or null URL leaves the current connection untouched. Otherwise the old sender is
     * closed so that the controller keeps one connection. The given listener is also stored in the
     * field, where PendingRequest callbacks look for it.
     */
    private synchronized void connectSocket(final String url, final int mode, final MessageListener messageListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (socketClient != null) {
            socketClient.close();
        }
        this.messageListener = messageListener;
        socketClient = new InteractiveSender(url, new SocketListener() {
            @Override
            public void onOpen() {
                // The seat request waits until the socket is open and uses the mode captured when
                // connecting.
                enterRoom(mode);
            }

            @Override
            public void onClose() {
                Logger.debug("e", "dq mg2 onWsClose " + url, null);
            }

            @Override
            public void onError(String message) {
                // If the error text is not valid JSON, parsing fails and the listener gets null,
                // so onResult must accept null. messageListener here is the captured parameter,
                // not the field, so clearing the field does not stop error reports.
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (messageListener != null) {
                    messageListener.onResult(resultObj);
                }
            }

            @Override
            public void onMessage(String message) {

            }
        });
        // A heartbeat is sent right after the sender is created, before onOpen has necessarily
        // fired.
        socketClient.sendHeartbeat();
    }

    /**
     * Passes the session's avatar decoration id as the fans level and a fixed 0 as the second
     * argument. Callers supply their own callback; enterRoom passes one that reports to onAction.
     */
    public synchronized void requestSeat(int mode, SocketChannel.Callback2 callback) {
        if (socketClient != null) {
            int fansLevel = UserSession.getAvatarDecorationId();
            socketClient.sendRoomRequest(mode, 0, fansLevel, callback);
        }
    }

    /**
     * true sends joinWaitQueue and false sends exitWaitQueue. Each reply is reported under its own
     * action name.
     */
    public synchronized void setWaitQueue(boolean join) {
        if (socketClient == null) {
            return;
        }
        if (join) {
            PendingRequest pendingRequest = new PendingRequest("joinWaitQueue");
            socketClient.sendJoinWaitQueue(this.userId, pendingRequest.callback);
        } else {
            PendingRequest pendingRequest = new PendingRequest("exitWaitQueue");
            socketClient.sendExitWaitQueue(this.userId, pendingRequest.callback);
        }
    }

    /**
     * onResult receives socket error payloads, which may be null. onAction receives replies to
     * named actions together with a target user id, which is 0 unless the request set one.
     */
    public interface MessageListener {
        void onResult(JSONObject object);

        void onAction(String action, int guestId, JSONObject object);
    }

    /**
     * An inner, non-static class, so its callback reads the controller's current messageListener
     * at the moment the reply arrives.
     */
    class PendingRequest {

        private String actionName;
        /**
         * Only the two-argument constructor sets this, and only confirmWaitingUser uses that
         * constructor. Everywhere else it stays 0.
         */
        public int targetUserId;
        private SocketChannel.Callback2 callback;

        private PendingRequest(String action) {
            this.actionName = action;
            this.bindCallback();
        }

        private PendingRequest(String action, int targetUserId) {
            this.actionName = action;
            this.targetUserId = targetUserId;
            this.bindCallback();
        }

        /**
         * Built once per request. The action name and target id are fixed at construction and sent
         * back with whatever JSON the server returns.
         */
        private void bindCallback() {
            callback = new SocketChannel.Callback2() {
                @Override
                public void onResult(JSONObject object) {
                    if (messageListener != null) {
                        messageListener.onAction(actionName, targetUserId, object);
                    }
                }
            };
        }
    }

    /**
     * A null entity is ignored. The waiting user's id is both the message argument and the target
     * reported to onAction, with a fixed second argument of 1.
     */
    public synchronized void confirmWaitingUser(MsgOnLiveData.WaitingUser entity) {
        if (socketClient != null && entity != null) {
            PendingRequest pendingRequest = new PendingRequest("confirmGuestLinkWait", entity.user_id);
            socketClient.sendConfirmGuestLinkWait(entity.user_id, 1, pendingRequest.callback);
        }
    }

    public synchronized void exitGuestLink() {
        if (socketClient != null) {
            PendingRequest pendingRequest = new PendingRequest("exitGuestLink");
            socketClient.sendExitGuestLink(this.userId, pendingRequest.callback);
        }
    }

    /**
     * Sends the controller's own userId together with the chosen seat id.
     */
    public synchronized void confirmGuestInvite(int seatId) {
        if (socketClient != null) {
            PendingRequest pendingRequest = new PendingRequest("confirmGuestLinkInvite");
            socketClient.sendConfirmGuestLinkInvite(this.userId, seatId, pendingRequest.callback);
        }
    }

    /**
     * The user id comes from the parameter rather than the field, and index and mute pass through
     * unchanged.
     */
    public synchronized void setMicrophoneStatus(int userId, int index, int mute) {
        if (socketClient != null) {
            PendingRequest pendingRequest = new PendingRequest("changeMicrophoneStatus");
            socketClient.sendChangeMicrophoneStatus(userId, index, mute, pendingRequest.callback);
        }
    }

    /**
     * Like the microphone call, this takes the user id from the parameter and passes status
     * through unchanged.
     */
    public synchronized void setCameraStatus(int userId, int status) {
        if (socketClient != null) {
            PendingRequest pendingRequest = new PendingRequest("changeCameraStatus");
            socketClient.sendChangeCameraStatus(userId, status, pendingRequest.callback);
        }
    }
}
