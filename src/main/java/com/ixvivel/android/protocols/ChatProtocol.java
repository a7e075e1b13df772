/*
 * Sends the app's chat requests to the cloud server and hands each outcome to a caller-supplied
 * callback. Every public method reads the base URL from DispatcherUrls first and stops at once if
 * it is empty, so the callback is then never invoked. Otherwise it builds a SortedMap of query
 * parameters, issues the request through getWithCommonParams, and turns the response into a typed
 * result. Read requests succeed when the body parses into an entity. Write requests succeed only
 * on result code 0. A transport failure forwards the library's FailEntity, while an unusable
 * response reports onFail(null), so callers can tell the two apart.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.chat.ChatConfigEntity;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntityList;
import com.ixvivel.android.protocols.entity.chat.ChatUserStatus;
import com.ixvivel.android.protocols.entity.chat.ChatUserStatusList;

import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.List;

public class ChatProtocol extends BaseProtocol {

    /**
     * Loads the chat settings for the logged-in user, whose id is read from UserSession at call
     * time rather than passed in.
     */
    public void getConfig(ConfigCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        getWithCommonParams(url + "/nonolive/gappserv/chat/getConfig", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                // parseEntity yields null when the body cannot be read as a ChatConfigEntity, and
                // that case becomes onFail(null).
                ChatConfigEntity chatConfigEntity = parseEntity(result.getBody(), ChatConfigEntity.class);
                if (chatConfigEntity != null) {
                    if (callback != null) {
                        callback.onSuccess(chatConfigEntity);
                    }
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Turns no-disturb on or off for another user; status is sent unchanged as "op", so the
     * meaning of each value is decided by the server.
     */
    public void setNoDisturb(int noDisturbUserId, int status, NoDisturbCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("no_disturb_user_id", String.valueOf(noDisturbUserId));
        params.put("op", String.valueOf(status));
        getWithCommonParams(url + "/nonolive/gappserv/chat/noDisturb", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                // Success depends only on the result code, and any body is ignored; if callback is
                // null neither branch has any effect.
                if (result.getCode() == 0 && callback != null) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * A negative chatUserId ends the call silently, like an empty URL, while 0 is still sent.
     */
    public void getUserStatus(int chatUserId, StatusCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url) || chatUserId < 0) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("chat_user_id", String.valueOf(chatUserId));
        getWithCommonParams(url + "/nonolive/gappserv/chat/getUserStatus", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                // A missing or malformed body gives null here and so goes down the onFail(null)
                // path.
                ChatUserStatus chatUserStatus = parseEntity(result.getBody(), ChatUserStatus.class);
                if (chatUserStatus != null && callback != null) {
                    callback.onSuccess(chatUserStatus);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Unlike the other methods, this sends the userId argument as user_id instead of the session
     * user. idList must be non-null because joinIds iterates it, and an empty list sends an empty
     * string.
     */
    public void getUserStatusList(int userId, List<Integer> idList, StatusListCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        // The joined ids go to AppUtils.putAndConcat under the key chat_user_ids, and its return
        // value replaces url as the full request address.
        url = AppUtils.putAndConcat(params, "chat_user_ids", joinIds(idList), url, "/nonolive/gappserv/chat/getUserStatusList");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                ChatUserStatusList chatUserStatusList = parseEntity(result.getBody(), ChatUserStatusList.class);
                // Both the wrapper and its list must be non-null; an empty list still counts as
                // success.
                if (chatUserStatusList != null && chatUserStatusList.list != null && callback != null) {
                    callback.onSuccess(chatUserStatusList.list);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Shares the updateConfig endpoint with updateGreetLevelLimit; each call sends only its own
     * key, so only that one setting is included in the request.
     */
    public void updateGreetLimit(int greetLimit, UpdateConfigCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("greet_limit", String.valueOf(greetLimit));
        getWithCommonParams(url + "/nonolive/gappserv/chat/updateConfig", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                if (result.getCode() == 0 && callback != null) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Sends greet_level_limit to the same endpoint as updateGreetLimit, with identical success and
     * failure handling.
     */
    public void updateGreetLevelLimit(int greetLevelLimit, UpdateConfigCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("greet_level_limit", String.valueOf(greetLevelLimit));
        getWithCommonParams(url + "/nonolive/gappserv/chat/updateConfig", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                if (result.getCode() == 0 && callback != null) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Reports another user with a free-text reason, which is put into the parameters as given,
     * including null.
     */
    public void reportUser(int reportUserId, String reason, ReportCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("report_user_id", String.valueOf(reportUserId));
        params.put("reason", reason);
        // The address is built with AppUtils.appendTwoStrings instead of "+" concatenation; the
        // request itself is the same kind of GET as in the other methods.
        url = AppUtils.appendTwoStrings(new StringBuilder(), url, "/nonolive/gappserv/chat/report");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                if (result.getCode() == 0 && callback != null) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Fetches one page of the users the current user has blocked; limit and page are forwarded
     * without range checks.
     */
    public void getBlockList(int limit, int page, BlockListCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        getWithCommonParams(url + "/nonolive/gappserv/chat/blockList", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                ChatUserEntityList chatUserEntityList = parseEntity(result.getBody(), ChatUserEntityList.class);
                // The blocked users arrive in the models field, and a null models list is treated
                // as failure.
                if (chatUserEntityList != null && chatUserEntityList.models != null && callback != null) {
                    callback.onSuccess(chatUserEntityList.models);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Looks up profiles for several users. A null or empty idList returns silently, before any
     * request is made.
     */
    public void findUsers(List<Integer> idList, FindUsersCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url) || idList == null || idList.isEmpty()) {
            return;
        }

        SortedMap params = new SortedMap();
        // The joined ids are sent under the key user_id, so here that parameter holds the
        // looked-up users, not the session user.
        url = AppUtils.putAndConcat(params, "user_id", joinIds(idList), url, "/nonolive/appserv/user/find");
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                ChatUserEntityList chatUserEntityList = parseEntity(result.getBody(), ChatUserEntityList.class);
                if (chatUserEntityList != null && chatUserEntityList.models != null && callback != null) {
                    callback.onSuccess(chatUserEntityList.models);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Blocks or unblocks a user, with status sent as "op" in the same way as setNoDisturb.
     */
    public void setBlocked(int blockUserId, int status, BlockCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(UserSession.getUserId()));
        params.put("block_user_id", String.valueOf(blockUserId));
        params.put("op", String.valueOf(status));
        getWithCommonParams(url + "/nonolive/gappserv/chat/block", params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                if (result.getCode() == 0 && callback != null) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }

        });
    }

    /**
     * Appends each id followed by a comma, so the result always ends with a comma unless the list
     * is empty. For example, [3, 7] gives "3,7," and an empty list gives "". A null element is
     * appended as "null".
     */
    private String joinIds(List<Integer> idList) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : idList) {
            sb.append(id);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Each callback pairs a success method with onFail, where a null error means the server
     * answered but the response was rejected.
     */
    public interface UpdateConfigCallback {
        void onSuccess();
        void onFail(FailEntity error);
    }

    public interface ReportCallback {
        void onSuccess();
        void onFail(FailEntity error);
    }

    public interface BlockCallback {
        void onSuccess();
        void onFail(FailEntity error);
    }

    public interface BlockListCallback {
        void onSuccess(List<ChatUserEntity> list);
        void onFail(FailEntity error);
    }

    public interface FindUsersCallback {
        void onSuccess(List<ChatUserEntity> list);
        void onFail(FailEntity error);
    }

    public interface NoDisturbCallback {
        void onSuccess();
        void onFail(FailEntity error);
    }

    public interface StatusListCallback {
        void onSuccess(List<ChatUserStatus> statusList);
        void onFail(FailEntity error);
    }

    public interface StatusCallback {
        void onSuccess(ChatUserStatus status);
        void onFail(FailEntity error);
    }

    public interface ConfigCallback {
        void onSuccess(ChatConfigEntity chatConfigEntity);
        void onFail(FailEntity error);
    }

}
