/*
 * Sends live co-hosting requests over the socket connection inherited from SocketClient. Each
 * method asks LiveMessageBuilder or ChatMessageBuilder for a JSON command and hands it, with the
 * caller's Callback2, to the inherited send. Replies therefore come back through that callback
 * rather than as a return value. The class keeps no state of its own; only the room entry request
 * also reads the logged-in user from UserSession and the inherited retryCount.
 */
package app.live.interactive;

import com.ixvivel.android.websocket.common.SocketClient;
import com.ixvivel.android.websocket.common.SocketListener;

import app.session.UserSession;
import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.SocketChannel;

import org.json.JSONObject;

/**
 * 发送连麦直播相关请求
 */

public class InteractiveSender extends SocketClient {

    public InteractiveSender(String url, SocketListener listener) {
        super(url, listener);
    }


    /**
     * 离开房间
     */
    public void sendLeaveRoom(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.leaveRoom(userId), callback);
    }

    /**
     * 关闭连麦
     */
    public void sendExitGuestLink(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.exitGuestLink(userId), callback);
    }

    /**
     * 取消排队
     */
    public void sendExitWaitQueue(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.exitWaitQueue(userId), callback);
    }

    /**
     * Counterpart of sendExitWaitQueue: the same user_id payload, sent under the joinWaitQueue
     * command.
     */
    public void sendJoinWaitQueue(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.joinWaitQueue(userId), callback);
    }

    /**
     * 踢人
     */
    public void sendKickOutGuestLink(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.kickOutGuestLink(userId), callback);
    }

    public void sendChangeMicrophoneStatus(int operatorId, int status, int currentId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.changeMicrophoneStatus(operatorId, status, currentId), callback);
    }

    public void sendChangeCameraStatus(int status, int currentId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.changeCameraStatus(status, currentId), callback);
    }

    public void sendConfirmGuestLinkInvite(int status, int currentId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.confirmGuestLinkInvite(status, currentId), callback);
    }

    public void sendConfirmGuestLinkWait(int status, int currentId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.confirmGuestLinkWait(status, currentId), callback);
    }

    /**
     * room_id and the userId argument go into the request together with the session's own user id
     * and login name. The last flag is true once the inherited retryCount is above zero, so a
     * second or later attempt is sent marked as a retry.
     */
    public void sendRoomRequest(int room_id, int userId, int isFirstLogin, SocketChannel.Callback2 callback) {
        JSONObject loginRequest = ChatMessageBuilder.buildEnterRoomMsgRequest(room_id, UserSession.getUserId(), UserSession.getLoginName(), userId, isFirstLogin, retryCount > 0);
        send(loginRequest, callback);
    }

    /**
     * Both query methods below carry only user_id; the server's answer is delivered to the given
     * callback.
     */
    public void sendGetContributionRanking(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.getContributionRanking(userId), callback);
    }

    public void sendGetInteractiveLiveData(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.getInteractiveLiveData(userId), callback);
    }

    /**
     * 发出连麦邀请
     */
    public void sendInviteGuestLink(int userId, SocketChannel.Callback2 callback) {
        send(LiveMessageBuilder.inviteGuestLink(userId), callback);
    }
}
