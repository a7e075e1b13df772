/*
 * Builds the JSON command objects that a chat or live-room client sends, each a JSONObject whose
 * "cmd" string names the operation. Two shapes are produced. Flat requests put the shared user and
 * device fields beside "cmd" at the top level, while nested requests put those fields and the
 * command's own fields inside a "msg_data" object. The shared fields come from putCommonParams
 * (through putNonoPara) or from the narrower putGuestParams; both read the static sharedParams
 * given to setSharedParams, plus UserSession and the guest id, so until setSharedParams has run,
 * platform, version and the other device values go out as zeros and nulls. Each builder that
 * catches an exception prints it and returns null, except buildResultResponse, so callers must
 * check for null before sending.
 */
package app.chat.protocol;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.EventReporter;
import app.session.UserSession;
import app.util.CommonUtils;

public class ChatMessageBuilder {
    /**
     * Process-wide counter behind nextSequenceId; it starts at 0, so the first id adds an
     * increment of 1.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);

    // Counter wraps back to 1 once it passes 999999 and is mixed with the current time
    public static int nextSequenceId() {
        // Once the counter has reached 1000000 it is set to 1 and then incremented, so after the
        // first wrap the counter part cycles over 2 to 1000000, while the first pass covers 1 to
        // 1000000.
        if (sequenceCounter.get() > 999999)
            sequenceCounter.set(1);

        // The cast applies to currentTimeMillis before the multiplication, so only the low 32 bits
        // of the clock are kept, and the times-100 product is computed in int arithmetic and wraps
        // on overflow.
        int base = (int) System.currentTimeMillis() * 100;
        // Calls in the same millisecond share the same base, so the incremented counter is what
        // separates their ids.
        return Math.abs(sequenceCounter.incrementAndGet() + base);
    }


    /**
     * Writes the fansName, fansLevel and fansBgPic trio onto the given object, always all three
     * keys, so receivers see one consistent shape. Real values are used only when the store holds
     * a badge and its fans group type is above 0; otherwise the fields are empty strings and level
     * 0. It throws instead of catching, so a failure here makes the calling builder return null.
     */
    private static void putFansBadge(JSONObject data) throws Exception {
        FansGroupEntity.FansBadge badge = FansGroupStore.getInstance().getFansBadge();
        if (badge != null && FansGroupStore.getInstance().getFansGroupType() > 0 ) {
            // An illegal badge still sends its level and background picture; only the name is
            // blanked to an empty string.
            if (!badge.isIllegal()) {
                data.put("fansName", badge.name);
                data.put("fansLevel", badge.fans_group_level);
                data.put("fansBgPic", badge.bg_pic);
            } else {
                data.put("fansName", "");
                data.put("fansLevel", badge.fans_group_level);
                data.put("fansBgPic", badge.bg_pic);
            }
        }
        else {
            data.put("fansName", "");
            data.put("fansLevel", 0);
            data.put("fansBgPic", "");
        }
    }

    /**
     * Nested enterRoom request: the full common fields from putCommonParams go inside msg_data
     * along with the user and decoration fields, unlike buildEnterRoomRequest, which sends a flat
     * object with camelCase keys. The reconnect flag is encoded as an int, for example true gives
     * "re_connect":1.
     */
    public static JSONObject buildEnterRoomV3Request(int userId, String loginName, int nobLevel, int USER_AVATAR_DECORATION_ID, boolean reConnect) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "enterRoom");

            JSONObject msg_data = new JSONObject();

            // putCommonParams runs first. The snake_case user_id and loginname written next sit
            // beside the camelCase userId and userName it adds for a logged-in user; they do not
            // replace them, because the keys differ.
            putCommonParams(msg_data);
            msg_data.put("user_id", userId);
            msg_data.put("loginname", loginName);
            msg_data.put("noble_level", nobLevel);
            msg_data.put("avatar_decortation_id", USER_AVATAR_DECORATION_ID);
            msg_data.put("re_connect", reConnect? 1:0);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Nested startLuckyDraw request holding the draw settings under the host's id, with the
     * identity fields from putGuestParams. The barrage becomes the only join requirement, and
     * fans_condition is not sent itself: it is turned into the join_premises flags.
     */
    public static JSONObject buildStartLuckyDrawRequest(int userId, int startDrawType, int prizeType,
                                                        String prize_type_name,  int winner_count,
                                                        int draw_type, int fans_condition, int coins_per_winner,
                                                        String prize, int effect_minute, String barrage,int giftId,String accessToken) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "startLuckyDraw");

            JSONObject msg_data = new JSONObject();

            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("prize_type", prizeType);
            msg_data.put("prize_type_name", prize_type_name);
            msg_data.put("winner_count", winner_count);
            msg_data.put("draw_type", draw_type);
            msg_data.put("coins_per_winner", coins_per_winner);
            msg_data.put("prize", prize);
            msg_data.put("effect_minute", effect_minute);
            // The passed token overwrites the session accessToken that putGuestParams wrote under
            // the same key for a logged-in user; a null argument removes the key, because
            // org.json's put with a null value deletes the mapping.
            msg_data.put("accessToken", accessToken);
            msg_data.put("start_draw_type", startDrawType);
            msg_data.put("gift_id", giftId);

            // join_requirement is always a one-element array holding a type-1 condition with the
            // barrage text; a null barrage leaves that key out of the condition.
            JSONObject joinCondition = new JSONObject();
            joinCondition.put("type", 1);
            joinCondition.put("barrage", barrage);
            JSONArray jCods = new JSONArray();
            jCods.put(joinCondition);

            // Both flags start at 0, so any fans_condition other than 2 or 3, such as 1, sends no
            // premise; a value of 3 gives {"fans_group_member":1,"fans":0}.
            JSONObject premises = new JSONObject();
            premises.put("fans_group_member", 0);
            premises.put("fans", 0);
            // 2 requires following the host, 3 requires fans group membership
            switch (fans_condition) {
                case 3:
                    premises.put("fans_group_member", 1);
                    break;
                case 2:
                    premises.put("fans", 1);
                    break;
            }

            msg_data.put("join_requirement", jCods);
            msg_data.put("join_premises", premises);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Nested sendBarrage request. The given userId goes out as user_id, not host_id, beside the
     * gift and draw-type values.
     */
    public static JSONObject buildSendBarrageRequest(int userId, int startDrawType, String barrage,int giftId) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "sendBarrage");

            JSONObject msg_data = new JSONObject();

            putGuestParams(msg_data);
            msg_data.put("user_id", userId);
            msg_data.put("gift_id", giftId);
            msg_data.put("start_draw_type", startDrawType);

            // Skipping null keeps the key absent, while an empty string is still sent as an empty
            // barrage.
            if (barrage != null)
                msg_data.put("barrage", barrage);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Unlike the start request, this one uses putCommonParams, so msg_data also carries from_app,
     * level, userImg, myId and, for a logged-in user, isFirstTopup. The passed accessToken
     * overwrites the session token written under the same key, and a null one removes it.
     */
    public static JSONObject buildCloseLuckyDrawRequest(int userId, String accessToken) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "closeLuckyDraw");

            JSONObject msg_data = new JSONObject();

            putCommonParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("accessToken", accessToken);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The room id is sent under the host_id key; this request has no separate room key.
     */
    public static JSONObject buildLuckyDrawConfigRequest(int roomId) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "getLuckyDrawConfig");

            JSONObject msg_data = new JSONObject();
            putCommonParams(msg_data);
            msg_data.put("host_id", roomId);
            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Options are copied into option_array in list order. An empty list sends an empty array,
     * while a null optionList throws in the loop and the catch turns that into a null return.
     */
    public static JSONObject buildStartVoteRequest(int userId, String content, int minuteLimit, List<String> optionList) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "startVoteInteraction");

            JSONObject msg_data = new JSONObject();

            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("content", content);
            msg_data.put("minute_limit", minuteLimit);

            JSONArray arrayOption = new JSONArray();

            for (String option : optionList) {
                arrayOption.put(option);
            }

            msg_data.put("option_array", arrayOption);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Carries only the guest identity fields and host_id, with no vote identifier.
     */
    public static JSONObject buildCloseVoteRequest(int userId) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "closeVoteInteraction");

            JSONObject msg_data = new JSONObject();

            putGuestParams(msg_data);
            msg_data.put("host_id", userId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * content is the caller's JSONArray placed into msg_data; a null content removes the key
     * instead of sending a JSON null.
     */
    public static JSONObject buildStartQuizRequest(int userId, int minuteLimit, JSONArray content) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "startQuizInteraction");

            JSONObject msg_data = new JSONObject();

            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("minute_limit", minuteLimit);

            msg_data.put("content", content);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same shape as buildStartQuizRequest without minute_limit.
     */
    public static JSONObject buildPublishQuizRequest(int userId, JSONArray content) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "publishQuizInteraction");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("content", content);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Query with only the identity fields and host_id.
     */
    public static JSONObject buildQuizDataRequest(int userId) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "getQuizInteractionData");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends a viewer's choice: the chosen option and the coin stake for a quiz title under the
     * host's id. The viewer's own id comes only from putGuestParams' userId, which is written only
     * when logged in, so a guest's request carries just guestId.
     */
    public static JSONObject buildJoinQuizRequest(int userId, String titleId, int optionId, int coins) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "joinQuizInteraction");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("title_id", titleId);
            msg_data.put("option_id", optionId);
            msg_data.put("coins", coins);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Names the quiz to stop by its string title_id under the host's host_id.
     */
    public static JSONObject buildStopQuizRequest(int userId, String titleId) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "stopQuizInteraction");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("title_id", titleId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * selectId goes out under option_id, the same key the quiz join uses for its choice.
     */
    public static JSONObject buildVoteSendRequest(int userId, int selectId) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "sendVoteInteraction");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("option_id", selectId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Query with only the identity fields and host_id.
     */
    public static JSONObject buildVoteDataRequest(int userId) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "getVoteInteractionData");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The userId parameter is sent as host_id, while user_id is read from UserSession when the
     * request is built, so it reflects whoever is logged in at that moment.
     */
    public static JSONObject buildSubscribeTaskRequest(int userId, long levelTaskId) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "subscribeHostTaskProcess");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("user_id", UserSession.getUserId());
            msg_data.put("level_task_id", levelTaskId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Mirror of buildSubscribeTaskRequest with only the cmd string changed; keep the two in step
     * when changing fields.
     */
    public static JSONObject buildUnsubscribeTaskRequest(int userId, long levelTaskId) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "unSubscribeHostTaskProcess");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", userId);
            msg_data.put("user_id", UserSession.getUserId());
            msg_data.put("level_task_id", levelTaskId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * The arguments come level task first, then room id, the reverse of the subscribe builders,
     * and roomId goes out as host_id.
     */
    public static JSONObject buildOpenLevelTaskDrawRequest(long levelTaskId, int roomId) {
        try {
            JSONObject result = new JSONObject();
            result.put("cmd", "openLevelTaskDraw");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("level_task_id", levelTaskId);
            msg_data.put("user_id", UserSession.getUserId());
            msg_data.put("host_id", roomId);

            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The room id is sent as host_id beside the guest identity fields.
     */
    public static JSONObject buildLevelTaskInfoRequest(int roomId) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "getLevelTaskInfo");

            JSONObject msg_data = new JSONObject();
            putGuestParams(msg_data);
            msg_data.put("host_id", roomId);
            result.put("msg_data", msg_data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Flat sendMsg request: the common fields, message fields and fans badge all sit at the top
     * level beside cmd. The sender name, avatar and recipient name are set only when non-empty,
     * and msgType is fixed at 0.
     */
    public static JSONObject buildSendMsgRequest(int roomId, String myName, String myAvatar, int toId, String toName, String msg, int fansGroupType) {
        try {
            JSONObject result = new JSONObject();

            // putCommonParams runs before the explicit fields, so a non-empty myName or myAvatar
            // overwrites the session userName and userImg that putNonoPara wrote; when they are
            // empty, the session values remain.
            putCommonParams(result);

            result.put("cmd", "sendMsg");

            result.put("roomId", roomId);
            result.put("msg", msg);
            if (!TextUtils.isEmpty(myName))
                result.put("userName", myName);
            if (!TextUtils.isEmpty(myAvatar))
                result.put("userImg", myAvatar);

            if (!TextUtils.isEmpty(toName))
                result.put("toName", toName);

            result.put("toId", toId);

            // The timestamp text comes from GuestInfoManager's server time, not the device clock.
            result.put("time", GuestInfoManager.getInstance().getServerTimeText());
            result.put("msgType", 0);

            // The caller's fansGroupType is sent as given, while putFansBadge checks the store's
            // own fans group type to decide whether real badge values are filled in.
            result.put("fansGroupType", fansGroupType);
            putFansBadge(result);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Never returns null: if put fails, the empty object is still returned; rst 0 gives {"rst":0}.
     */
    public static JSONObject buildResultResponse(int rst) {
        JSONObject result = new JSONObject();
        try {
            result.put("rst", rst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Flat login request built with putNonoPara directly, not putCommonParams. The event string is
     * therefore built with zero platform, version and channel and null device fields whatever
     * sharedParams holds, and isFirstTopup is never added.
     */
    public static JSONObject buildLoginRequest(String user, boolean reconnect) {
        try {
            JSONObject result = new JSONObject();

            putNonoPara(result, EventReporter.buildGameEvent(AppInitHelper.getContext(), 0, 0, 0, null, null, null, null));

            result.put("cmd", "login");
            // A non-empty user replaces the session userName that putNonoPara wrote for a
            // logged-in user.
            if (!TextUtils.isEmpty(user))
                result.put("userName", user);

            result.put("reConnect", reconnect ?1 : 0);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Nested enterRoom variant built with putGuestParams; roomId goes out under room_type, not
     * under a room id key.
     */
    public static JSONObject buildEnterRoomMsgRequest(int roomId, int userId, String userName, int nobLevel, int avatarDecorationId, boolean reconnect) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "enterRoom");

            JSONObject msgData = new JSONObject();
            putGuestParams(msgData);
            msgData.put("room_type", roomId);
            msgData.put("user_id", userId);
            msgData.put("loginname", userName);
            msgData.put("noble_level", nobLevel);
            msgData.put("avatar_decortation_id", avatarDecorationId);
            msgData.put("re_connect", reconnect ?1 : 0);

            result.put("msg_data", msgData);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each call gets a fresh random UUID as reqId at the top level, next to cmd, not inside
     * msg_data.
     */
    public static JSONObject buildLoginWithIdRequest(String userName, int userId) {
        try {
            JSONObject result = new JSONObject();

            result.put("cmd", "login");
            result.put("reqId", UUID.randomUUID().toString());

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);
            // loginname is sent only when non-empty and user_id only when positive, so an empty
            // name with id 0 sends just the common fields.
            if (!TextUtils.isEmpty(userName))
                msgData.put("loginname", userName);
            if (userId > 0)
                msgData.put("user_id", userId);

            result.put("msg_data", msgData);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Guest counterpart of buildSendMsgRequest: it has no avatar, fans group type or badge fields,
     * but keeps the server time text and msgType 0.
     */
    public static JSONObject buildSendGuestMsgRequest(int roomId, String myName, int toId, String toName, String msg) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "sendGuestMsg");

            result.put("roomId", roomId);
            result.put("msg", msg);
            if (!TextUtils.isEmpty(myName))
                result.put("userName", myName);

            if (!TextUtils.isEmpty(toName))
                result.put("toName", toName);

            result.put("toId", toId);

            result.put("time", GuestInfoManager.getInstance().getServerTimeText());
            result.put("msgType", 0);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The paid message adds payMsgLevel, payMsgCoin, payMsgTime (a long) and payEmoticon to the
     * sendMsg fields, but sets no msgType.
     */
    public static JSONObject buildSendPayMsgRequest(int roomId, String myName, String myAvatar, int toId, String toName, String msg, int fansGroupType, int payMsgLevel, int payMsgCoin, long payMsgTime, int payEmoticon) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "sendPayMsg");

            result.put("roomId", roomId);
            result.put("msg", msg);
            if (!TextUtils.isEmpty(myName))
                result.put("userName", myName);

            if (!TextUtils.isEmpty(myAvatar))
                result.put("userImg", myAvatar);

            if (!TextUtils.isEmpty(toName))
                result.put("toName", toName);

            result.put("toId", toId);

            result.put("time", GuestInfoManager.getInstance().getServerTimeText());

            result.put("fansGroupType", fansGroupType);

            result.put("payMsgLevel", payMsgLevel);
            result.put("payMsgCoin", payMsgCoin);
            result.put("payMsgTime", payMsgTime);
            result.put("payEmoticon", payEmoticon);

            putFansBadge(result);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Flat enterRoom request. Each boolean is encoded as 1 or 0, and accessInfo is sent under the
     * invisible key, so accessInfo true gives "invisible":1. levelId, pasterId and entranceId go
     * out as nobleLevel, avatarDecortaion and enterroomEffect.
     */
    public static JSONObject buildEnterRoomRequest(int roomId, String myName, String myAvatar, boolean reconnect, int levelId, int pasterId, int entranceId, boolean nobleClose, boolean nobleSeatClose, boolean accessInfo) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "enterRoom");

            result.put("roomId", roomId);
            if (!TextUtils.isEmpty(myName))
                result.put("userName", myName);

            if (!TextUtils.isEmpty(myAvatar))
                result.put("userImg", myAvatar);

            result.put("reConnect", reconnect ? 1 : 0);

            result.put("nobleLevel", levelId);
            result.put("avatarDecortaion", pasterId);
            result.put("enterroomEffect", entranceId);

            result.put("nobleClose", nobleClose ? 1 : 0);

            result.put("nobleSeatClose", nobleSeatClose ? 1 : 0);
            result.put("invisible", accessInfo ? 1: 0);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Target fields are put without empty checks, so a null toName or toPic removes its key.
     * toTime is sent under time, the key other builders use for the server time text, here holding
     * an int.
     */
    public static JSONObject buildForbiddenRequest(int roomId, int adminId, int toId, String toName, String toPic, int toLevel, int toTime) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "forbiddenV2");

            result.put("roomId", roomId);

            result.put("adminId", adminId);

            result.put("toUserId", toId);
            result.put("toUserName", toName);
            result.put("toUserImg", toPic);
            result.put("toLevel", toLevel);

            result.put("time", toTime);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same target keys as the forbidden request, but without picture, level or time.
     */
    public static JSONObject buildCancelForbiddenRequest(int roomId, int adminId, int toId, String toName) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "cancelForbiddenV2");

            result.put("roomId", roomId);

            result.put("adminId", adminId);

            result.put("toUserId", toId);
            result.put("toUserName", toName);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same payload as buildDelAdminRequest; only cmd differs.
     */
    public static JSONObject buildAddAdminRequest(int roomId, int adminId) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "addAdmin");

            result.put("roomId", roomId);

            result.put("adminId", adminId);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same payload as buildAddAdminRequest; only cmd differs.
     */
    public static JSONObject buildDelAdminRequest(int roomId, int adminId) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "delAdmin");

            result.put("roomId", roomId);

            result.put("adminId", adminId);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * msg_ids is added only for a non-empty list; a null or empty list sends msg_data with just
     * the common fields.
     */
    public static JSONObject buildReadSystemMessageRequest(List<String> idsList) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "readSystemMessage");

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);
            if (idsList != null && idsList.size() > 0) {
                msgData.put("msg_ids", new JSONArray(idsList));
            }

            jsonObject.put("msg_data", msgData);

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same shape as buildReadSystemMessageRequest; only cmd differs.
     */
    public static JSONObject buildReceiveSystemMessageRequest(List<String> idsList) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "receiveSystemMessage");

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);
            if (idsList != null && idsList.size() > 0) {
                msgData.put("msg_ids", new JSONArray(idsList));
            }

            jsonObject.put("msg_data", msgData);

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Nested sendChatMessage request for a direct chat. to_id is sent only for a positive userId,
     * and msg_id only for a non-empty client id. The sender and recipient are attached as full
     * user objects when available.
     */
    public static JSONObject buildSendChatMessageRequest(String clientMsgId, int userId,
                                                         ChatUserEntity fromUserEntity, ChatUserEntity toUserEntity,
                                                         String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "sendChatMessage");

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);

            if (userId > 0)
                msgData.put("to_id", userId);

            if (CommonUtils.isNotEmpty(clientMsgId)) {
                msgData.put("msg_id", clientMsgId);
            }

            // The message body sits one level deeper under data, with msg_type fixed at 1 for this
            // text content.
            JSONObject data = new JSONObject();
            data.put("msg_type", 1);
            data.put("msg_content", message);
            msgData.put("data", data);

            // chatUserToJson returns null for a null entity or on failure, and the key is then
            // left out instead of being sent empty.
            JSONObject fromUser = chatUserToJson(fromUserEntity);
            if (fromUser != null)
                msgData.put("from_user", fromUser);

            JSONObject toUser = chatUserToJson(toUserEntity);
            if (toUser != null)
                msgData.put("to_user", toUser);
            
            jsonObject.put("msg_data", msgData);

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts a chat user into an object with four fixed keys and an optional medals array.
     * Medals are written only when the list is non-null, so an empty list gives "medals":[] while
     * null gives no key. Any exception inside is printed and becomes a null return.
     */
    private static JSONObject chatUserToJson(ChatUserEntity entity) {
        if (entity != null) {
            try {
                JSONObject user = new JSONObject();
                user.put("user_id", entity.user_id);
                user.put("loginname", entity.loginname);
                user.put("level", entity.level);
                user.put("avatar", entity.avatar);

                if (entity.medals != null) {
                    JSONArray array = new JSONArray();
                    for (Integer mid : entity.medals)
                        array.put(mid);

                    user.put("medals", array);
                }

                return user;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Marks one chat message as read by its string id; a null msgId removes the key.
     */
    public static JSONObject buildReadChatMessageRequest(String msgId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "readChatMessage");

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);
            msgData.put("msg_id", msgId);

            jsonObject.put("msg_data", msgData);

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * When from is null, msg_data is filled with the common fields but never attached, so the
     * request holds only cmd. With a value such as 1200, msg_data carries "from":1200 beside the
     * common fields.
     */
    public static JSONObject buildSyncChatMessageRequest(Long from) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "syncChatMessage");

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);

            if (from != null) {
                msgData.put("from", from);

                jsonObject.put("msg_data", msgData);
            }

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * user_id is added only when the id list is non-empty and a user is logged in, so an empty
     * list sends neither msg_ids nor user_id.
     */
    public static JSONObject buildDeleteChatMessagesRequest(List<String> idsList) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "deleteBatchChatMessages");

            JSONObject msgData = new JSONObject();
            putCommonParams(msgData);
            if (idsList != null && idsList.size() > 0) {
                msgData.put("msg_ids", new JSONArray(idsList));

                if (UserSession.isLoggedIn())
                    msgData.put("user_id", UserSession.getUserId());
            }

            jsonObject.put("msg_data", msgData);

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Flat request with only the common fields and roomId.
     */
    public static JSONObject buildDelPasterRequest(int roomId) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "delPaster");

            result.put("roomId", roomId);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Flat sendGift request. Unlike sendMsg, the name and avatar are written without empty checks,
     * so they always overwrite the session values putCommonParams set, and a null removes that
     * key.
     */
    public static JSONObject buildSendGiftRequest(int consumeType, int roomId, String myName, String myAvatar, int toId, String toName, String toAvatar, int toPasterId, int toLevel, int giftId, int giftCategory, int giftType,
                                                  int comboEffect, int comboCount, int levelId, int pasterId, String accessToken) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "sendGift");

            result.put("consumeType", consumeType);

            result.put("roomId", roomId);
            result.put("userName", myName);
            result.put("userImg", myAvatar);

            result.put("toId", toId);
            result.put("toName", toName);

            result.put("giftId", giftId);
            result.put("category", giftCategory);
            result.put("giftType", giftType);

            // The combo count goes out under count, while comboEffect keeps its own key.
            result.put("count", comboCount);

            // The passed accessToken overwrites the session token putNonoPara wrote under the same
            // key.
            result.put("accessToken", accessToken);

            result.put("comboEffect", comboEffect);

            result.put("nobleLevel", levelId);
            result.put("avatarDecortaion", pasterId);
            result.put("toUserImg", toAvatar);
            result.put("toAvatarDecortaion", toPasterId);

            result.put("toLevel", toLevel);

            // Badge fields are added last; a failure there discards the whole request and returns
            // null.
            putFansBadge(result);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * first and nobleClose are encoded as 1 or 0, and loveType goes out under loveId.
     */
    public static JSONObject buildSendLoveRequest(int roomId, String myName, String myAvatar, int toId, String toName, int loveType, int count, boolean first, boolean nobleClose) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "sendLove");

            result.put("roomId", roomId);
            result.put("userName", myName);
            result.put("userImg", myAvatar);
            result.put("toId", toId);
            result.put("toName", toName);
            result.put("loveId", loveType);
            result.put("count", count);
            result.put("first", first ? 1 : 0);

            result.put("nobleClose", nobleClose ? 1 : 0);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Names the message to recall by its type plus its string id within the room.
     */
    public static JSONObject buildRecallMsgRequest(int roomId, int msgType, String msgId) {
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd", "recallMsg");

            result.put("roomId", roomId);

            result.put("msgType", msgType);

            result.put("msgId", msgId);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the event string under nonopara, a fixed from_app tag and the guest id. A logged-in
     * user then gets id, token, avatar, name, level and myId; a guest gets only level 1.
     * JSONException is caught here, so a failure leaves the object partly filled and the caller
     * carries on.
     */
    private static void putNonoPara(JSONObject jsonObject, String nonoPara) {
        try {
            jsonObject.put("nonopara", nonoPara);
            jsonObject.put("from_app", "pribevel");
            jsonObject.put("guestId", GuestInfoManager.getInstance().getGuestId());
            if (UserSession.isLoggedIn()) {
                int level = UserSession.currentUser.level;
                // A stored level of 0 is raised to 1, so level is never sent as 0 from here.
                if (level == 0)
                    level = 1;

                jsonObject.put("userId", UserSession.getUserId());
                jsonObject.put("accessToken", UserSession.getAccessToken());
                jsonObject.put("userImg", UserSession.getAvatar());
                jsonObject.put("userName", UserSession.getLoginName());
                jsonObject.put("level", level);

                // myId stays 0 unless the current user opts in through useMyID, in which case
                // my_id is sent.
                int myId = 0;
                if (UserSession.currentUser != null && UserSession.currentUser.useMyID())
                    myId = UserSession.currentUser.my_id;
                jsonObject.put("myId", myId);
            } else {
                jsonObject.put("level", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flat request with only the common fields and roomId.
     */
    public static JSONObject buildAdminListRequest(int roomId) {
        try {
            JSONObject result = new JSONObject();
            putCommonParams(result);
            result.put("cmd", "getAdminUser");
            result.put("roomId", roomId);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Flat request with only the common fields and roomId.
     */
    public static JSONObject buildChatUserListRequest(int roomId) {
        try {
            JSONObject result = new JSONObject();
            putCommonParams(result);
            result.put("cmd", "getChatUser");
            result.put("roomId", roomId);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null from inside the catch, the same outcome as the other builders.
     */
    public static JSONObject buildGoldboxDrawRequest(int roomId, int goldboxId){
        try {
            JSONObject result = new JSONObject();

            putCommonParams(result);
            result.put("cmd","goldboxDrawV2");

            result.put("roomId",roomId);
            result.put("goldboxId",goldboxId);

            return result;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the device and client values passed to EventReporter.buildGameEvent. Fields default to
     * 0 or null, and setters return this so calls can be chained, for example new
     * CommonParams().setPlatform(2).setVersion(310). channel is public and has no setter, so it is
     * assigned directly.
     */
    public static class CommonParams {
        public int channel = 0;
        private int platform = 0;
        private int version = 0;
        private String deviceId = null;
        private String token = null;
        private String language = null;
        private String region = null;

        public CommonParams setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public CommonParams setVersion(int version) {
            this.version = version;
            return this;
        }

        public CommonParams setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public CommonParams setToken(String token) {
            this.token = token;
            return this;
        }

        public CommonParams setLanguage(String language) {
            this.language = language;
            return this;
        }

        public CommonParams setRegion(String region) {
            this.region = region;
            return this;
        }
    }

    /**
     * Static reference read by both parameter helpers on every build; replacing it affects only
     * requests built afterwards, and null makes them fall back to zeros and nulls.
     */
    private static CommonParams sharedParams = null;
    public static void setSharedParams(CommonParams params) {
        sharedParams = params;
    }

    /**
     * Returns 0 when setSharedParams has not been called or was given null.
     */
    public static int getSharedPlatform() {
        return sharedParams != null? sharedParams.platform : 0;
    }

    // Fills the top-level user fields used by the room commands
    private static void putCommonParams(JSONObject jsonObject) {
        // Locals default to 0 and null, so without sharedParams buildGameEvent still gets neutral
        // values.
        int platform = 0;
        int version = 0;
        int channel = 0;
        String deviceId = null;
        String token = null;
        String language = null;
        String region = null;

        if (sharedParams != null) {
            platform = sharedParams.platform;
            version = sharedParams.version;
            channel = sharedParams.channel;
            deviceId = sharedParams.deviceId;
            token = sharedParams.token;
            language = sharedParams.language;
            region = sharedParams.region;
        }

        // Goes through putNonoPara, so these requests also get from_app, level, userImg and myId.
        putNonoPara(jsonObject, EventReporter.buildGameEvent(AppInitHelper.getContext(), platform, version, channel, deviceId, token, language, region));

        // isFirstTopup is added only for a logged-in user and is filled from the first-topup
        // badge flag.
        if (UserSession.isLoggedIn()) {
            // Caught on its own, so a failure here keeps the fields already written.
            try {
                jsonObject.put("isFirstTopup", UserSession.getFirstTopupBadge());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Lighter variant: only the nonopara, guest id and, when logged in, the user credentials
    public static synchronized void putGuestParams(JSONObject jsonObject) {
        // Synchronized on the class, so concurrent calls of this helper run one at a time.
        try {
            int platform = 0;
            int version = 0;
            int channel = 0;
            String deviceId = null;
            String token = null;
            String language = null;
            String region = null;

            if (sharedParams != null) {
                platform = sharedParams.platform;
                version = sharedParams.version;
                channel = sharedParams.channel;
                deviceId = sharedParams.deviceId;
                token = sharedParams.token;
                language = sharedParams.language;
                region = sharedParams.region;
            }

            // Writes the same event string as putCommonParams but adds no from_app, level,
            // userImg, myId or isFirstTopup.
            jsonObject.put("nonopara", EventReporter.buildGameEvent(AppInitHelper.getContext(), platform, version, channel, deviceId, token, language, region));
            jsonObject.put("guestId", GuestInfoManager.getInstance().getGuestId());
            if (UserSession.isLoggedIn()) {
                jsonObject.put("userId", UserSession.getUserId());
                jsonObject.put("userName", UserSession.getLoginName());
                jsonObject.put("accessToken", UserSession.getAccessToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
