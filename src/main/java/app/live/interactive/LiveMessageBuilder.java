/*
 * Builds the JSON commands used for co-hosting in a live room. Each public factory fills a map
 * with its fields, and buildParams turns that map into a msg_data object that starts from the
 * guest fields added by ChatMessageBuilder.putGuestParams. buildCommand then wraps msg_data with
 * the command name. For example, leaveRoom(42) yields {"cmd":"leaveRoom","msg_data":{guest
 * fields..., "user_id":42}}. All methods are static and share no state.
 */
package app.live.interactive;

import app.chat.protocol.ChatMessageBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播连麦相关sendmessage
 */
public class LiveMessageBuilder {

    /**
     * Returns null only if org.json rejects a put. Callers in InteractiveSender pass the result to
     * send without checking, so a null here goes on to the socket layer.
     */
    private static JSONObject buildCommand(String command, JSONObject msgData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", command);
            jsonObject.put("msg_data", msgData);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Guest fields are written first, so a map entry with the same key overwrites them. A null or
     * empty map yields just the guest fields. HashMap iteration order does not matter here because
     * the result is a JSON object.
     */
    private static JSONObject buildParams(Map<String, Object> params) {
        try {
            JSONObject msgData = new JSONObject();
            ChatMessageBuilder.putGuestParams(msgData);
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    msgData.put(next.getKey(), next.getValue());
                }
            }
            return msgData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject exitGuestLink(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("exitGuestLink", buildParams(params));
    }

    public static JSONObject leaveRoom(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("leaveRoom", buildParams(params));
    }

    /**
     * noJoin is sent as confirm_status, the same key confirmGuestLinkInvite uses, so the two
     * commands differ only in their cmd value.
     */
    public static JSONObject confirmGuestLinkWait(int userId, int noJoin) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("confirm_status", noJoin);
        return buildCommand("confirmGuestLinkWait", buildParams(params));
    }

    public static JSONObject confirmGuestLinkInvite(int userId, int confirm_status) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("confirm_status", confirm_status);
        return buildCommand("confirmGuestLinkInvite", buildParams(params));
    }

    public static JSONObject exitWaitQueue(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("exitWaitQueue", buildParams(params));
    }

    public static JSONObject joinWaitQueue(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("joinWaitQueue", buildParams(params));
    }

    /**
     * 踢人
     */
    public static JSONObject kickOutGuestLink(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("kickOutGuestLink", buildParams(params));
    }

    public static JSONObject changeCameraStatus(int userId, int microStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("status", microStatus);
        return buildCommand("changeCameraStatus", buildParams(params));
    }

    /**
     * The only builder that also sends operator_id, taken from its first argument. The argument
     * order differs from the key order, so callers must pass currentId, userId and microStatus in
     * exactly that sequence.
     */
    public static JSONObject changeMicrophoneStatus(int currentId, int userId, int microStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("operator_id", currentId);
        params.put("user_id", userId);
        params.put("status", microStatus);
        return buildCommand("changeMicrophoneStatus", buildParams(params));
    }

    public static JSONObject inviteGuestLink(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("inviteGuestLink", buildParams(params));
    }

    public static JSONObject getContributionRanking(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("getContributionRanking", buildParams(params));
    }

    public static JSONObject getInteractiveLiveData(int userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return buildCommand("getInteractiveLiveData", buildParams(params));
    }
}
