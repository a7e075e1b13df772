/*
 * Calls the prop, noble-effect and privilege endpoints for the signed-in user. useProp alone
 * reports through posted events; the other methods hand their results to caller callbacks.
 * updateNobleEffect and updateNobleConfig post to the same configuration endpoint with different
 * JSON bodies, while the privilege calls send query parameters carrying the session user id. When
 * the base URL is empty, every method returns without a request or a callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.Privilege;
import com.ixvivel.android.protocols.entity.VipRecommendCardResult;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipProtocol extends BaseProtocol {

    /**
     * Answers updateNobleConfig with the server's result code or a failure entity.
     */
    public interface NobleConfigCallback {
        void onConfigFail(FailEntity failEntity);

        void onConfigResult(int i);
    }

    /**
     * Answers updateNobleEffect; onSuccess carries no data.
     */
    public interface NobleUpdateCallback {
        void onUpdateFail(FailEntity failEntity);

        void onSuccess();
    }

    /**
     * Uses a prop on an anchor. The body is JSON such as
     * {"access_token":"…","prop_id":7,"amount":2,"prop_params":{"anchor_id":100}}, with count sent
     * as amount.
     */
    public void useProp(String accessToken, int propId, int count, int anchor_id) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String uri = baseUrl + "/nonolive/propsrv/prop/use";
            JSONObject obj = new JSONObject();
            try {
                obj.put("access_token", accessToken);
                obj.put("prop_id", propId);
                obj.put("amount", count);
                JSONObject object = new JSONObject();
                object.put("anchor_id", anchor_id);
                obj.put("prop_params", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postJson(uri, obj.toString(), new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    postFailEvent(45288, fail);
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity resultEntity) {
                    VipRecommendCardResult resultList = parseEntity(resultEntity.getBody(), VipRecommendCardResult.class);
                    postEvent(new EventWrapper(45287, resultList));
                }
            });
        }
    }

    /**
     * Switches the noble effect by posting only close_noble_effect to the configuration endpoint
     * that updateNobleConfig also uses.
     */
    public void updateNobleEffect(int close_noble_effect, final NobleUpdateCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String uri = baseUrl + "/nonolive/noblesrv/user/noble/update/config";
            JSONObject object = new JSONObject();
            try {
                object.put("close_noble_effect", close_noble_effect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            postJson(uri, object.toString(), new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity dataEntity) {
                    NobleUpdateCallback nobleUpdateCallback = callback;
                    if (nobleUpdateCallback != null) {
                        nobleUpdateCallback.onSuccess();
                    }
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    NobleUpdateCallback nobleUpdateCallback = callback;
                    if (nobleUpdateCallback != null) {
                        nobleUpdateCallback.onUpdateFail(fail);
                    }
                }
            });
        }
    }

    /**
     * callback must be non-null: a null callback fails when a method is called on it.
     */
    public void changePrivilege(String type, String privilegeId, int action, final PrivilegeChangeCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String uri = baseUrl + "/nonolive/gappserv/privilege/change";
            SortedMap params = new SortedMap();
            params.put("user_id", String.valueOf(UserSession.getUserId()));
            params.put("type", type);
            params.put("privilege_id", privilegeId);
            params.put("operate", String.valueOf(action));
            getWithCommonParams(uri, params, new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity dataEntity) {
                    // onChange gets the server code and the raw body string. A null result reaches
                    // neither callback method.
                    if (dataEntity != null) {
                        callback.onChange(dataEntity.getCode(), dataEntity.getBody());
                    }
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    PrivilegeChangeCallback privilegeChangeCallback = callback;
                    // A null failure is replaced with code -1 and an empty message, so the
                    // callback never receives null.
                    if (fail == null) {
                        fail = new FailEntity(-1, "");
                    }
                    privilegeChangeCallback.onFail(fail);
                }
            });
        }
    }

    public void updateNobleConfig(JSONObject object, final NobleConfigCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        // A null object skips both the request and the callback.
        if (!TextUtils.isEmpty(baseUrl) && object != null) {
            postJson(baseUrl + "/nonolive/noblesrv/user/noble/update/config", object.toString(), new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity dataEntity) {
                    if (dataEntity != null) {
                        // Only the server's code is passed on, never the body, so the caller
                        // decides from the code alone.
                        callback.onConfigResult(dataEntity.getCode());
                    }
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    NobleConfigCallback nobleConfigCallback = callback;
                    // Same null-failure substitution as in changePrivilege.
                    if (fail == null) {
                        fail = new FailEntity(-1, "");
                    }
                    nobleConfigCallback.onConfigFail(fail);
                }
            });
        }
    }

    /**
     * callback must be non-null, because both replies are delivered to it.
     */
    public void getExpireList(final ExpireListCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            String uri = baseUrl + "/nonolive/gappserv/privilege/expireList";
            SortedMap params = new SortedMap();
            params.put("user_id", String.valueOf(UserSession.getUserId()));
            getWithCommonParams(uri, params, new RequestCallback() {

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onResult(ResultEntity dataEntity) {
                    // parseList needs an anonymous TypeToken subclass to keep the generic element
                    // type Privilege at run time, because List<Privilege>.class cannot be written
                    // in Java.
                    List<Privilege> list = (List) parseList(dataEntity.getBody(), new TypeToken<List<Privilege>>() {
                    }.getType());
                    ExpireListCallback expireListCallback = callback;
                    // A body that yields no list becomes an empty list, so onResult never receives
                    // null.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    expireListCallback.onResult(list);
                }

                @Override // com.pribevel.network.protocol.RequestCallback
                public void onFail(FailEntity fail) {
                    ExpireListCallback expireListCallback = callback;
                    if (fail == null) {
                        fail = new FailEntity(-1, "");
                    }
                    expireListCallback.onFail(fail);
                }
            });
        }
    }

    /**
     * The second argument of onChange is the raw response body, not a separate message field.
     */
    public interface PrivilegeChangeCallback {
        void onChange(int code, String message);

        void onFail(FailEntity failEntity);
    }

    /**
     * Delivers the user's expiring privileges; the list passed to onResult is never null.
     */
    public interface ExpireListCallback {
        void onResult(List<Privilege> privilegeList);

        void onFail(FailEntity failEntity);
    }
}
