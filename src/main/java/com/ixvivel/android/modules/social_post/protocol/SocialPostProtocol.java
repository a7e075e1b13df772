/*
 * Client calls for the social post feature: an image upload to the image server, and form, query
 * or JSON requests to postbarserve endpoints on the cloud acsvr host. The callback-style methods
 * read that host from DispatcherUrls and send nothing when it is empty, so their callback is then
 * never called. Parameters go into a SortedMap and are sent through the inherited
 * getWithCommonParams, postFormWithCommonParams or postJson helpers. uploadFile and getPostList
 * wrap this in RxJava Observables that emit one value and then complete, or end in an
 * ObserverError.
 */
package com.ixvivel.android.modules.social_post.protocol;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.MomentFileUploadEntity;
import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.modules.social_post.entity.VoteParam;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.http.callback.HttpCallback;
import app.http.request.RequestBuilder;
import app.util.CommonUtils;
import app.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialPostProtocol extends BaseProtocol {
    /**
     * Each subscription uploads the file again under a fresh random name. The emitted entity
     * carries the local path in originName, so a result can be matched to its input file.
     */
    public Observable<MomentFileUploadEntity> uploadFile(final String filePath, final String virtualUser) {
        return Observable.create(new ObservableOnSubscribe<MomentFileUploadEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<MomentFileUploadEntity> emitter) {
                // The upload goes to the image server host, not the cloud acsvr host that the
                // other calls use.
                String url = DispatcherUrls.getImageUlSvrUrl() + "/upload/file";
                // The server-side name always ends in .jpg, whatever the local file's type.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                File file = new File(filePath);
                // A missing file skips the request and ends the stream with the "file no exists"
                // error at the bottom.
                if (file.exists()) {
                    SortedMap paramMap = new SortedMap();
                    // If building these parameters throws, the trace is printed and the upload
                    // still goes ahead with whatever entries were put before the failure.
                    try {
                        // Client information forwarded to the upload server
                        DeviceInfo deviceInfo = new DeviceInfo(AppHelper.getContext());
                        String userId = String.valueOf(UserSession.getUserId());
                        // Brand and model are concatenated without a separator.
                        String bm = deviceInfo.getBrand() + deviceInfo.getModel();
                        String os = "android";
                        String version = deviceInfo.getAppVersion();
                        String myCountry = DispatcherUrls.getRegionCountry();
                        // __nt carries DeviceInfo's network type, while __location and __cluster
                        // come from DispatcherUrls.
                        JSONObject passParams = new JSONObject();
                        passParams.put("__user_id", userId);
                        passParams.put("__platform", os);
                        passParams.put("__bm", bm);
                        passParams.put("__v", version);
                        passParams.put("__country", myCountry);
                        passParams.put("__location", DispatcherUrls.getLocation());
                        passParams.put("__cluster", DispatcherUrls.getCluster());
                        passParams.put("__nt", deviceInfo.getNetworkType());
                        // The client fields travel as one JSON string inside a single parameter.
                        paramMap.put("x-pass-params", passParams.toString());
                        paramMap.put("virtual_user", virtualUser);
                        // x-file-name repeats the random name given to the file part below.
                        paramMap.put("x-file-name", fileName);
                        // Only for the nnphotos virtual user is virtual_dir set, and it is named
                        // by the current user id.
                        if ("nnphotos".equals(virtualUser)) {
                            paramMap.put("virtual_dir", String.valueOf(UserSession.getUserId()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The default query parameters go on the URL; paramMap is handed to the
                    // builder separately.
                    url = url + "?" + BaseProtocol.buildDefaultQuery();
                    RequestBuilder builder = new RequestBuilder();
                    builder.addFile("file", fileName, file);
                    builder.setUrl(url);
                    builder.setParams(paramMap);
                    builder.setHeaders((Map) null);
                    builder.build().enqueue(new HttpCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            String body = (String) response;
                            // The raw response is a String and is parsed with the base class's
                            // parseEntity.
                            MomentFileUploadEntity momentFileUploadEntity = SocialPostProtocol.this.parseEntity(body, MomentFileUploadEntity.class);
                            if (momentFileUploadEntity != null) {
                                // A code of 0 means success; any other code becomes an error
                                // carrying the server's message, and a null parse result becomes
                                // "onResponse is null".
                                if (momentFileUploadEntity.code == 0) {
                                    momentFileUploadEntity.originName = filePath;
                                    emitter.onNext(momentFileUploadEntity);
                                    emitter.onComplete();
                                    return;
                                }
                                emitter.onError(new ObserverError(-1, momentFileUploadEntity.message));
                                return;
                            }
                            emitter.onError(new ObserverError(-1, "onResponse is null"));
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            String error;
                            // A null exception gives an empty message instead of a
                            // NullPointerException.
                            if (e == null) {
                                error = "";
                            } else {
                                error = e.getMessage();
                            }
                            emitter.onError(new ObserverError(-1, error));
                        }

                        @Override
                        public void onProgress(float v) {
                        }
                    });
                    // Returns so that the missing-file error below is not also emitted.
                    return;
                }
                emitter.onError(new ObserverError(-1, "file no exists"));
            }
        });
    }

    /**
     * Lists one comment's replies page by page; as in every callback method here, an empty host
     * means no request and no callback.
     */
    public void fetchReplies(String commentId, int page, int pageSize, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("comment_id", commentId);
            paramMap.put("page", String.valueOf(page));
            paramMap.put("size", String.valueOf(pageSize));
            getWithCommonParams(serverUrl + "/postbarserve/post/reply/list", paramMap, callback);
        }
    }

    /**
     * Fetches a single comment; the comment id is sent under the key id, as post ids are in
     * fetchPostDetail and deletePost.
     */
    public void fetchCommentDetail(String commentId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("id", commentId);
            getWithCommonParams(serverUrl + "/postbarserve/post/comment/detail", paramMap, callback);
        }
    }

    public void fetchPostDetail(String postId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("id", postId);
            getWithCommonParams(serverUrl + "/postbarserve/post/detail", paramMap, callback);
        }
    }

    /**
     * Report calls send a POST form; comments use comment_id while posts use post_id.
     */
    public void reportComment(String commentId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("comment_id", commentId);
            postFormWithCommonParams(serverUrl + "/postbarserve/comment/report", paramMap, callback);
        }
    }

    public void reportPost(String postId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("post_id", postId);
            postFormWithCommonParams(serverUrl + "/postbarserve/post/report", paramMap, callback);
        }
    }

    /**
     * Queries the post permission check endpoint with type fixed to post; the callback gets the
     * raw result.
     */
    public void checkPostPermission(RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("type", "post");
            getWithCommonParams(serverUrl + "/postbarserve/post/permission/check", paramMap, callback);
        }
    }

    /**
     * Unlike the plain methods, an empty host here is reported as an error, so subscribers get an
     * error instead of silence.
     */
    public Observable<SocialPostList> getPostList(final int targetId, final int offset, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<SocialPostList>() {
            @Override
            public void subscribe(final ObservableEmitter<SocialPostList> emitter) throws Exception {
                if (TextUtils.isEmpty(DispatcherUrls.getCloudAcsvrUrl())) {
                    emitter.onError(new ObserverError(-1, "url is null"));
                } else {
                    // fetchUserPosts reads the host again, and offset is forwarded as its page
                    // value.
                    fetchUserPosts(targetId, offset, pageSize, new RequestCallback() {
                        @Override
                        public void onFail(FailEntity failEntity) {
                            emitter.onError(new ObserverError(failEntity));
                        }

                        @Override
                        public void onResult(ResultEntity resultEntity) {
                            // A body that parses to null is emitted as an empty SocialPostList, so
                            // subscribers get one value either way; a parsed list is filtered
                            // first.
                            SocialPostList list = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), SocialPostList.class);
                            if (list != null) {
                                list.filter();
                                emitter.onNext(list);
                            } else {
                                emitter.onNext(new SocialPostList());
                            }
                            emitter.onComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * offset goes out as the page parameter, and more_type is fixed at "1".
     */
    public void fetchUserPosts(int targetId, int offset, int pageSize, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("user_id", String.valueOf(targetId));
            paramMap.put("page", String.valueOf(offset));
            paramMap.put("size", String.valueOf(pageSize));
            paramMap.put("more_type", "1");
            getWithCommonParams(serverUrl + "/postbarserve/post/user/list", paramMap, callback);
        }
    }

    /**
     * Deletion is a POST form, like the other calls that change server state.
     */
    public void deletePost(String postId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("id", postId);
            postFormWithCommonParams(serverUrl + "/postbarserve/post/delete", paramMap, callback);
        }
    }

    /**
     * Lists a post's comments; page and pageSize are sent as decimal strings, e.g. page 2 with
     * size 20 becomes "2" and "20".
     */
    public void fetchComments(String postId, int page, int pageSize, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("post_id", postId);
            paramMap.put("page", String.valueOf(page));
            paramMap.put("size", String.valueOf(pageSize));
            getWithCommonParams(serverUrl + "/postbarserve/post/comment/list", paramMap, callback);
        }
    }

    /**
     * isLike is sent as its decimal string, e.g. 1 becomes "1"; the same type and host_id pair
     * also appears in addComment.
     */
    public void toggleLike(int isLike, String type, String hostId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("host_id", hostId);
            paramMap.put("type", type);
            paramMap.put("is_like", String.valueOf(isLike));
            postFormWithCommonParams(serverUrl + "/postbarserve/post/toggleLike", paramMap, callback);
        }
    }

    /**
     * Uses id for the comment, unlike reportComment, which uses comment_id.
     */
    public void deleteComment(String commentId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("id", commentId);
            postFormWithCommonParams(serverUrl + "/postbarserve/post/comment/delete", paramMap, callback);
        }
    }

    /**
     * notify_fans is "1" or "0" from isSendToFans, and imageUrls goes out as one string.
     */
    public void addPost(String content, String imageUrls, VoteParam voteParam, boolean isSendToFans, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("content", content);
            paramMap.put("image_url", imageUrls);
            paramMap.put("notify_fans", isSendToFans ? "1" : "0");
            // A vote turns the post into post_type image_text_vote and adds its options, ratio,
            // expiry, limit and title; without a vote, no post_type is sent.
            if (voteParam != null) {
                paramMap.put("post_type", "image_text_vote");
                paramMap.put("vote_options", voteParam.getVoteOptions());
                paramMap.put("ratio", voteParam.getVoteRatio());
                paramMap.put("expire_time", String.valueOf(voteParam.getVoteExpireTime()));
                paramMap.put("max_vote_num", voteParam.getMaxVoteNum());
                paramMap.put("vote_title", voteParam.getVoteTitle());
            }
            postFormWithCommonParams(serverUrl + "/postbarserve/post/add", paramMap, callback);
        }
    }

    /**
     * replyUserId is always sent, as its decimal string, e.g. 0 becomes "0".
     */
    public void addComment(String content, String hostId, String type, int replyUserId, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            SortedMap paramMap = new SortedMap();
            paramMap.put("type", type);
            paramMap.put("content", content);
            paramMap.put("host_id", hostId);
            paramMap.put("replyed_user_id", String.valueOf(replyUserId));
            postFormWithCommonParams(serverUrl + "/postbarserve/post/comment", paramMap, callback);
        }
    }

    /**
     * Unlike the form calls, the vote is sent as a JSON body through postJson.
     */
    public void updateVote(String postId, String voteId, List<String> optionIds, RequestCallback callback) {
        String serverUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (!TextUtils.isEmpty(serverUrl)) {
            JSONObject body = new JSONObject();
            try {
                body.put("post_id", postId);
                body.put("post_vote_id", voteId);
                JSONArray ids = new JSONArray();
                // A null or empty option list still sends vote_option_ids as an empty array.
                if (optionIds != null && optionIds.size() > 0) {
                    for (String id : optionIds) {
                        ids.put(id);
                    }
                }
                body.put("vote_option_ids", ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
            postJson(serverUrl + "/postbarserve/post/vote/update", body.toString(), callback);
        }
    }
}
