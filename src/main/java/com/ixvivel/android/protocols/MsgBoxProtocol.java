/*
 * Reads and updates the user's message and push settings on the message-box endpoints. Most
 * setting changes build a JSONObject body and send it with postJson. They report the outcome by
 * event id rather than to a caller: each method passes its own success id to bindEventBus and a
 * separate failure id with the FailEntity to postFailEvent, so listeners must match on those ids.
 * Every JSON body built for the video and live settings carries is_logout 0. Only getPushConfig
 * takes a callback, and updateCommonConfig discards both outcomes.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.PushConfigEntity;

import app.util.common.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgBoxProtocol extends BaseProtocol {

    /**
     * Loads the current push configuration with an empty parameter map and passes the parsed
     * PushConfigEntity to onSuccess.
     */
    public void getPushConfig(final PushConfigCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = new SortedMap();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/get");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // Parsing runs before the callback check; if the body parses to null, neither
                // onSuccess nor onError is called.
                PushConfigEntity models = parseEntity(resultEntity.getBody(), PushConfigEntity.class);
                if (callback != null && models != null) {
                    callback.onSuccess(models);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onError(failEntity);
                }
            }
        });
    }

    /**
     * For type 1 it sends close_video_comment_msg 0 with close_video_comment_push 1, and for type
     * 2 the liked pair with the same values; any other type sends only is_logout.
     */
    public void disableVideoMessages(int type) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares the checked JSONException, hence the try; if it throws, the
        // fields added so far are still sent.
        try {
            jsonObject.put("is_logout", 0);
            if (type == 1) {
                jsonObject.put("close_video_comment_msg", 0);
                jsonObject.put("close_video_comment_push", 1);
            } else if (type == 2) {
                jsonObject.put("close_video_liked_msg", 0);
                jsonObject.put("close_video_liked_push", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is compact JSON text, for type 1 holding is_logout 0, close_video_comment_msg 0
        // and close_video_comment_push 1, with keys in no guaranteed order.
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/video/update");
        postJson(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // All five video methods post to the same video/update URL, but each has its own
                // success and failure ids, so a listener can tell which one finished.
                bindEventBus(45269);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45270, failEntity);
            }
        });
    }

    /**
     * Clears both flags of the chosen pair to 0: type 1 the comment pair, type 2 the liked pair.
     */
    public void enableVideoMessages(int type) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", 0);
            if (type == 1) {
                jsonObject.put("close_video_comment_msg", 0);
                jsonObject.put("close_video_comment_push", 0);
            } else if (type == 2) {
                jsonObject.put("close_video_liked_msg", 0);
                jsonObject.put("close_video_liked_push", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/video/update");
        postJson(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45271);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45272, failEntity);
            }
        });
    }

    // 禁止全/部分 视频推送
    public void blockVideoNotifications(int type) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        // Sets both the msg and push flags of the chosen pair to 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", 0);
            if (type == 1) {
                jsonObject.put("close_video_comment_msg", 1);
                jsonObject.put("close_video_comment_push", 1);
            } else if (type == 2) {
                jsonObject.put("close_video_liked_msg", 1);
                jsonObject.put("close_video_liked_push", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/video/update");
        postJson(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45273);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45274, failEntity);
            }
        });
    }

    // 只关闭 视频推送
    public void muteVideoPush(int type) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        // Sends only the push flag of the chosen pair, set to 1, and leaves the msg flag out of
        // the body; disableVideoMessages also sends the msg flag as 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", 0);
            if (type == 1) {
                jsonObject.put("close_video_comment_push", 1);
            } else if (type == 2) {
                jsonObject.put("close_video_liked_push", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/video/update");
        postJson(url, params, new RequestCallback() {

            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45277);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45278, failEntity);
            }
        });
    }

    // 允许 全/部分 视频推送
    public void enableVideoNotifications(int type) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;
        // Sends only the push flag of the chosen pair, set to 0; the msg flag is not in the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", 0);
            if (type == 1) {
                jsonObject.put("close_video_comment_push", 0);
            } else if (type == 2) {
                jsonObject.put("close_video_liked_push", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/video/update");
        postJson(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45275);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45276, failEntity);
            }
        });
    }

    // update live setting
    public void setCloseAllLivePush(int closeAll) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        // close_all_live_push takes closeAll exactly as given, while sup_new_live_push is fixed at
        // 1 here and in setDoNotDisturb.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", 0);
            jsonObject.put("close_all_live_push", closeAll);
            jsonObject.put("sup_new_live_push", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/live/update");
        postJson(url, params, new RequestCallback() {

            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45281);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45282, failEntity);
            }
        });
    }

    /**
     * Posts do_not_disturb to the same live/update endpoint as setCloseAllLivePush, with its own
     * event ids.
     */
    public void setDoNotDisturb(int doNotDisturb) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", 0);
            jsonObject.put("do_not_disturb", doNotDisturb);
            jsonObject.put("sup_new_live_push", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/live/update");
        postJson(url, params, new RequestCallback() {

            @Override
            public void onResult(ResultEntity resultEntity) {
                bindEventBus(45386);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45387, failEntity);
            }
        });
    }

    /**
     * The per-anchor push switch is sent as a GET with anchor_id and close_push query parameters
     * rather than as a JSON body.
     */
    public void updateAnchorLivePush(int anchorId, int closePush) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        SortedMap params = new SortedMap();
        params.put("anchor_id", String.valueOf(anchorId));
        params.put("close_push", String.valueOf(closePush));
        getWithCommonParams(baseUrl + "/nonolive/msgbox/message/config/anchorlive/update", params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                // Both outcomes post an EventWrapper carrying anchorId, so a listener can tell
                // which anchor's switch finished; the failure event carries no FailEntity.
                postEvent(new EventWrapper(45283, anchorId));
            }

            @Override
            public void onFail(FailEntity failEntity) {
                postEvent(new EventWrapper(45284, anchorId));
            }
        });
    }

    /**
     * Registers the client's supported message, push and gift types plus its fcmId, if one is
     * given; the server's reply is ignored.
     */
    public void updateCommonConfig(int isLogout, String fcmId, String[] msgTypes, String[] pushTypes, int[] giftTypes) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_logout", isLogout);
            // An empty or null fcmId leaves fcm_id out of the body instead of sending an empty
            // string.
            if (!TextUtils.isEmpty(fcmId)) {
                jsonObject.put("fcm_id", fcmId);
            }
            // Null or empty arrays still produce an empty JSON array, so msgTypes null yields
            // sup_msg_type as [] rather than a missing key.
            JSONArray msgArray = new JSONArray();
            if (msgTypes != null && msgTypes.length > 0) {
                for (String type : msgTypes) {
                    msgArray.put(type);
                }
            }
            JSONArray pushArray = new JSONArray();
            if (pushTypes != null && pushTypes.length > 0) {
                for (String type : pushTypes) {
                    pushArray.put(type);
                }
            }
            JSONArray giftArray = new JSONArray();
            if (giftTypes != null && giftTypes.length > 0) {
                for (int type : giftTypes) {
                    giftArray.put(type);
                }
            }
            jsonObject.put("sup_msg_type", msgArray);
            jsonObject.put("sup_push_type", pushArray);
            jsonObject.put("sup_prop_type", giftArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        String url = AppUtils.concatTwo(baseUrl, "/nonolive/msgbox/message/config/common/update");
        // Both callbacks are empty, so this update gives no feedback of any kind.
        postJson(url, params, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {

            }

            @Override
            public void onFail(FailEntity failEntity) {

            }
        });
    }

    /**
     * Callback used only by getPushConfig; onError receives the transport failure.
     */
    public interface PushConfigCallback {
        void onSuccess(PushConfigEntity pushConfigEntity);

        void onError(FailEntity failEntity);
    }

}
