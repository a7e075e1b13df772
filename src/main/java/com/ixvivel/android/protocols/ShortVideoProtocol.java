/*
 * Wraps the short-video and cloud server endpoints: each request method resolves a base URL from
 * DispatcherUrls, fills a SortedMap of query parameters and issues a GET through the inherited
 * getWithCommonParams. Results reach callers in one of three ways: as EventBus events with paired
 * success and failure ids, through the small callback interfaces declared at the end, or through a
 * RequestCallback handed straight to the caller for its own parsing. Most methods return silently
 * when the server URL is empty, and many also do when no user is logged in. File uploads run
 * through uploadMediaFile into uploadFile as multipart requests, and publishMoment posts a JSON
 * body instead of query parameters.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.MomentFileUploadEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.main.short_video_v2.entity.GetRecommendVideoResult;
import com.ixvivel.android.modules.video.momentv2.entity.VideoComment;
import com.ixvivel.android.modules.video.momentv2.entity.VideoDetailInfo;
import com.ixvivel.android.modules.video.record.ShareResultCallback;
import com.ixvivel.android.modules.video.record.stats.MomentStatsHelper;
import com.ixvivel.android.modules.video.record.stats.entity.MusicInfo;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.MomentList;
import com.ixvivel.android.protocols.entity.MomentTagList;
import com.ixvivel.android.protocols.entity.StartMomentEntity;
import com.ixvivel.android.protocols.entity.StickerList;
import com.ixvivel.android.protocols.entity.TagBannerEntity;
import com.ixvivel.android.protocols.entity.WaterMarkEntity;

import app.session.UserSession;
import app.log.Logger;
import app.http.call.HttpCall;
import app.http.callback.HttpCallback;
import app.http.request.MultipartRequest;
import app.common.util.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides postEvent and postFailEvent so that events posted through either one carry requestId
 * before they reach the default EventBus.
 */
public class ShortVideoProtocol extends BaseProtocol {
    /**
     * Loads one page of a tag's highlighted moments and posts a MomentList under event 45250, or a
     * failure under 45251. With no server URL, it posts the failure with code -1 at once, so
     * listeners still get a reply without a network call.
     */
    public void loadTagHighlights(String tag, int page, int pageCount) {
        String mdsvrUrl = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(mdsvrUrl)) {
            postFailEvent(45251, new FailEntity(-1, ""));
            return;
        }

        // SortedMap is a TreeMap, as the assignment in uploadMediaFile shows, so parameters are
        // held in key order.
        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageCount));
        // String.valueOf turns a null tag into the text "null" rather than leaving the parameter
        // out.
        params.put("tag", String.valueOf(tag));

        String url = mdsvrUrl + "/nonolive/videocontent/moment/tag/highlist";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45251, failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                MomentList list = MomentList.fromJson(result.getBody());
                postEvent(new EventWrapper(45250, list));
            }
        });
    }

    /**
     * Same flow as loadTagHighlights but against the newest list; success goes out as event 45256
     * and failure as 45257, including the immediate -1 failure when the URL is empty.
     */
    public void loadTagNewest(String tag, int page, int pageCount) {
        String mdsvrUrl = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(mdsvrUrl)) {
            postFailEvent(45257, new FailEntity(-1, ""));
            return;
        }

        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageCount));
        params.put("tag", String.valueOf(tag));

        String url = mdsvrUrl + "/nonolive/videocontent/moment/tag/newestlist";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45257, failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                MomentList list = MomentList.fromJson(result.getBody());
                postEvent(new EventWrapper(45256, list));
            }
        });
    }

    /**
     * Deletes a video and posts its id under event 40964 so listeners can drop that entry. When
     * not logged in or without a URL it returns with no event at all, so nothing tells the caller
     * the request was skipped.
     */
    public void deleteVideo(final String videoId) {
        if (!UserSession.isLoggedIn()) {
            return;
        }

        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("v_id", videoId);
        String url = svr + "/nonolive/videocontent/video/delV2";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(40965, failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                postEvent(new EventWrapper(40964, videoId));
            }
        });
    }

    //region tags
    public void loadTagLocales() {
        String cloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudUrl)) {
            return;
        }

        String url = cloudUrl + "/nonolive/appserv/tags/locales";
        getWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45236, failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                MomentTagList entity = parseEntity(result.getBody(), MomentTagList.class);
                postEvent(new EventWrapper(45235, entity));
            }
        });
    }
    //endregion

    public void uploadFile(String url, String param, String filename, File file,
            Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        // Sends one file as a multipart request, putting it under the form field named by param.
        // Other methods call it with null params and headers built by uploadMediaFile.
        MultipartRequest builder = new MultipartRequest();
        builder.addFile(param, filename, file);
        builder.setUrl(url);
        builder.setHeaders(headers);
        builder.setParams(params);
        HttpCall call = builder.build();
        // Connecting is limited to 10000 ms, while reading and writing get 120000 ms each, leaving
        // room for large bodies to be sent and answered.
        call.setConnectTimeout(10000L);
        call.setReadTimeout(120000L);
        call.setWriteTimeout(120000L);
        // The call is asynchronous: this method returns at once and callback gets the success,
        // progress or failure later.
        call.enqueue(callback);
    }

    public void uploadVideo(String filepath, UploadCallback callback) {
        // A random UUID plus ".mp4" gives each upload its own file name, so two uploads never send
        // the same name.
        String url = DispatcherUrls.getMediaUlSvrUrl() + "/upload/media";
        String filename = UUID.randomUUID().toString() + ".mp4";
        uploadMediaFile(url, filename, filepath, callback);
    }

    //region creation
    public void startMoment(int type) {
        // Opens a recording session by sending device details, then posts the parsed
        // StartMomentEntity under event 40978 or a failure under 40979.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        final String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        String db = new DeviceInfo(AppInitHelper.getContext()).getOsVersion();
        final SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(type));
        params.put("os_version", db);
        params.put("cpu_type", MemoryUtils.getCpuType());
        // Integer division by 1000 drops the remainder, so a value of 2841600 is sent as 2841.
        params.put("cpu_hz", String.valueOf(DevicePerformance.getCpuMaxFreqKhz() / 1000));
        // The RAM figure is divided by 1048576 (1024 * 1024) before it is turned into text.
        params.put("device_ram",
                String.valueOf(MemoryUtils.getDeviceRam(AppInitHelper.getContext()) / (1024 * 1024)));
        // enable_soft_op is always sent as "1", whatever the device.
        params.put("enable_soft_op", String.valueOf(1));

        StringBuilder sb = new StringBuilder();
        sb.append(svr).append("/nonolive/videocontent/moment/start");

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(40979, failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                StartMomentEntity entity = parseEntity(result.getBody(), StartMomentEntity.class);
                postEvent(new EventWrapper(40978, entity));
            }
        });
    }
    //endregion

    //region user videos
    public void loadUserVideos(int userId, int page, int type) {
        // Passes a null callback, so results arrive only as events 45233 and 45234.
        loadUserVideosPage(userId, page, type, null);
    }

    /**
     * Loads one page of a user's videos and posts the MomentList under event 45233 or a failure
     * under 45234. The limit parameter is filled from the type argument.
     */
    public void loadUserVideosPage(int userId, int page, int type, final UserVideosCallback callback) {
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(type));

        String url = svr + "/nonolive/videocontent/video/listforuser";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postFailEvent(45234, failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                MomentList list = MomentList.fromJson(result.getBody());
                postEvent(new EventWrapper(45233, list));
            }
        });
    }

    /**
     * Same query as loadUserVideosPage against the V2 list, but the caller's RequestCallback
     * receives the raw result and does its own parsing. With no URL the callback is never called.
     */
    public void loadUserVideosV2(int userId, int page, int type, RequestCallback callback) {
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(type));

        String url = svr + "/nonolive/videocontent/video/listforuserV2";
        getWithCommonParams(url, params, callback);
    }
    //endregion

    //region video detail
    public void findVideo(final String videoId, final VideoDetailCallback callback) {
        // Loads one video's details and hands the parsed VideoDetailInfo to callback, which must
        // not be null because both paths call it directly. An empty URL returns without calling
        // it.
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("v_id", videoId);
        String url = svr + "/nonolive/videocontent/video/findOneV2";
        getWithCommonParams(url, params, new RequestCallback() {

            @Override
            public void onFail(FailEntity failEntity) {
                // A null failEntity is replaced with -1 so the handler never receives null.
                if (failEntity == null) {
                    failEntity = new FailEntity(-1, "");
                }
                callback.onFailure(failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                VideoDetailInfo entity = parseEntity(result.getBody(), VideoDetailInfo.class);
                callback.onResult(entity);
            }
        });
    }
    //endregion detail

    //region like
    public void likeVideo(boolean like, String vid, long userId, String posi,
            final ActionCallback callback) {
        // Likes a video or marks it as not of interest, using the same parameters for both
        // endpoints. callback may be null; onResult reports success without looking at the result
        // code, unlike favoriteVideo.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("v_id", vid);
        params.put("aid", String.valueOf(userId));
        params.put("posi", posi);

        StringBuilder sb = new StringBuilder(svr);
        // like selects likeV2; false selects notInterestV2.
        if (like) {
            sb.append("/nonolive/videocontent/video/likeV2");
        } else {
            sb.append("/nonolive/videocontent/video/notInterestV2");
        }

        getWithCommonParams(sb.toString(), params, new RequestCallback() {

            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
    //endregion

    public void likeComment(boolean like, int commentId, String videoId, String posi) {
        // Fire-and-forget like or not-interested on a comment: both response handlers are empty,
        // so callers learn nothing of the outcome.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        // comment_id is filled from the videoId argument and type from commentId, so callers must
        // pass their values in that order.
        params.put("comment_id", videoId);
        params.put("type", String.valueOf(commentId));
        params.put("posi", posi);

        StringBuilder sb = new StringBuilder(svr);
        if (like) {
            sb.append("/nonolive/videocontent/comment/like");
        } else {
            sb.append("/nonolive/videocontent/comment/notInterest");
        }

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
            }

            @Override
            public void onResult(ResultEntity result) {
            }
        });
    }

    //region comments
    public void deleteComment(long contentUserId, String videoId, String commentId, int commentType,
            String posi) {
        // Deletes a comment. On success it posts event 40969 with the comment id and type and then
        // event 40992 with the video id, in that order; a failure is posted through postEvent as
        // 40970 and carries requestId just the same.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        // content_user_id is sent only when the comment's owner is the signed-in user; zero is
        // treated as unknown and is never sent.
        if (contentUserId != 0 && contentUserId == UserSession.getUserId()) {
            params.put("content_user_id", String.valueOf(contentUserId));
        }
        params.put("comment_id", commentId);
        params.put("type", String.valueOf(commentType));
        params.put("posi", posi);
        String url = svr + "/nonolive/videocontent/comment/del";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                postEvent(new EventWrapper(40970, failEntity));
            }

            @Override public void onResult(ResultEntity result) {
                postEvent(new EventWrapper(40969, commentId, commentType));
                postEvent(new EventWrapper(40992, videoId));
            }
        });
    }

    /**
     * Loads one page of comments. When isParent is true it queries top-level comments by video id,
     * sorted by subType; otherwise it loads the replies under the comment whose id is resourceId,
     * and subType is not used.
     */
    public void loadComments(boolean isParent, String resourceId, int page, int limit, int subType,
            final CommentListCallback callback) {
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        if (isParent) {
            params.put("v_id", resourceId);
            params.put("sort", String.valueOf(subType));
        } else {
            params.put("comment_id", resourceId);
        }
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        StringBuilder sb = new StringBuilder(svr);
        if (isParent) {
            sb.append("/nonolive/videocontent/comment/find");
        } else {
            sb.append("/nonolive/videocontent/comment/detail");
        }

        getWithCommonParams(sb.toString(), params, new RequestCallback() {

            @Override
            public void onFail(FailEntity failEntity) {
                if (failEntity == null) {
                    failEntity = new FailEntity(-1, "");
                }
                // callback must not be null here or in onResult, since neither path checks it.
                callback.onFailure(failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                // A missing result or body returns without calling callback, so the caller gets
                // neither comments nor a failure and must not wait on one.
                if (result == null || result.getBody() == null) {
                    return;
                }
                // An anonymous TypeToken subclass keeps the generic type List<VideoComment>, which
                // parseList needs to build typed elements.
                Type itemType = new TypeToken<List<VideoComment>>() {
                }.getType();
                List<VideoComment> comments = parseList(result.getBody(), itemType);
                callback.onCommentsLoaded(comments);
            }
        });
    }
    //endregion

    //region download
    public void getWatermarkUrlWithTags(int padEnable, String videoId, int screen, String channel,
            String posi, String tags, Map<String, String> params, final WaterMarkCallback callback) {
        // Requests a watermarked download URL, with tags and any extra parameters. With no server
        // URL, a non-null callback gets onFailure with a null entity at once, so handlers must
        // accept null.
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            if (callback != null) {
                callback.onFailure((FailEntity) null);
            }
            return;
        }

        SortedMap param = new SortedMap();
        param.put("v_id", videoId);
        // aid is filled from the screen argument.
        param.put("aid", String.valueOf(screen));
        param.put("channel", channel);
        param.put("posi", posi);
        param.put("tags", tags);
        param.put("pad_enable", String.valueOf(padEnable));
        if (params != null) {
            // putAll runs after the fixed keys, so an entry in params with the same key, for
            // example "posi", replaces the value set above.
            param.putAll(params);
        }

        String url = svr + "/nonolive/videocontent/video/watermark/urlget";
        // This request uses a 30000 ms timeout instead of the default used by getWithCommonParams.
        getWithCommonParamsAndTimeout(url, param, 30000L, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                // A reply with a nonzero code counts as a failure and is reported with code -1,
                // not the server's code.
                if (result == null || result.getCode() != 0) {
                    if (callback != null) {
                        callback.onFailure(new FailEntity(-1, ""));
                    }
                    return;
                }
                String url = null;
                if (callback != null) {
                    // Parsing happens only when a callback exists, because nothing else uses the
                    // URL.
                    WaterMarkEntity entity = parseEntity(result.getBody(), WaterMarkEntity.class);
                    url = entity.watermark_url;
                    callback.onWaterMarkUrl(url);
                }
            }
        });
    }

    public void getWatermarkUrl(int padEnable, String videoId, int screen, String channel,
            String posi, final WaterMarkCallback callback) {
        // Same request as getWithTags without the tags and extra parameters, with the same null
        // failure on an empty URL and -1 failure on a nonzero code.
        final String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            if (callback != null) {
                callback.onFailure((FailEntity) null);
            }
            return;
        }
        final SortedMap param = new SortedMap();
        param.put("v_id", videoId);
        param.put("aid", String.valueOf(screen));
        param.put("channel", channel);
        param.put("posi", posi);
        param.put("pad_enable", String.valueOf(padEnable));

        getWithCommonParamsAndTimeout(svr + "/nonolive/videocontent/video/watermark/urlget", param, 30000L,
                new RequestCallback() {
                    @Override public void onFail(FailEntity failEntity) {
                        if (callback != null) {
                            callback.onFailure(failEntity);
                        }
                    }

                    @Override public void onResult(ResultEntity result) {
                        if (result == null || result.getCode() != 0) {
                            if (callback != null) {
                                callback.onFailure(new FailEntity(-1, ""));
                            }
                            return;
                        }
                        String url;
                        if (callback != null) {
                            WaterMarkEntity entity =
                                    parseEntity(result.getBody(), WaterMarkEntity.class);
                            url = entity.watermark_url;
                            callback.onWaterMarkUrl(url);
                        }
                    }
                });
    }
    //endregion

    //region publish
    public void uploadImage(String filepath, UploadCallback callback) {
        // Same as uploadVideo but against the image server, with a random ".jpg" file name.
        String url = DispatcherUrls.getImageUlSvrUrl() + "/upload/image";
        String filename = UUID.randomUUID().toString() + ".jpg";
        uploadMediaFile(url, filename, filepath, callback);
    }

    /**
     * Shared upload path for uploadVideo and uploadImage. It returns without any callback when the
     * URL, name or path is empty or the file does not exist, so callers see no reply in those
     * cases.
     */
    private void uploadMediaFile(String url, String filename, String filepath,
            final UploadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename) || TextUtils.isEmpty(filepath)) {
            return;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            return;
        }
        // The headers carry one entry, x-pass-params, a JSON object of user and device fields
        // built below.
        TreeMap<String, String> headers = new SortedMap();
        try {
            DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
            String dm = deviceInfo.getBrand() + deviceInfo.getModel();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("__user_id", String.valueOf(UserSession.getUserId()));
            jsonObject.put("__platform", "android");
            jsonObject.put("__bm", dm);
            jsonObject.put("__v", deviceInfo.getAppVersion());
            jsonObject.put("__country", DispatcherUrls.getRegionCountry());
            jsonObject.put("__location", DispatcherUrls.getLocation());
            jsonObject.put("__cluster", DispatcherUrls.getCluster());
            jsonObject.put("__nt", deviceInfo.getNetworkType());
            String passParams = jsonObject.toString();
            // The header is added only as the last step of the try block, so if any earlier step
            // throws, the upload goes ahead with no headers at all.
            headers.put("x-pass-params", passParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default query string is added after "?" because the multipart body carries only the
        // file.
        StringBuilder urlBuilder = new StringBuilder(url).append("?");
        urlBuilder.append(BaseProtocol.buildDefaultQuery());
        uploadFile(urlBuilder.toString(), "file", filename, file, null, headers,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to String, so uploadFile's HttpCallback must
                        // deliver the body as text.
                        String body = (String) response;
                        MomentFileUploadEntity entity =
                                parseEntity(body, MomentFileUploadEntity.class);
                        if (entity != null) {
                            // Success needs both code 0 and a non-null body; only then is the
                            // uploaded file's URL passed on.
                            if (entity.code == 0 && entity.body != null) {
                                if (callback != null) {
                                    // Every path casts callback to ShareResultCallback, so any
                                    // UploadCallback given here must also be one or the cast
                                    // throws.
                                    ShareResultCallback resultCallback = (ShareResultCallback) callback;
                                    // A cancelled callback gets no result, so an upload the user
                                    // has abandoned reports nothing.
                                    if (!resultCallback.cancelled) {
                                        resultCallback.onSuccess(entity.body.url);
                                    }
                                }
                                return;
                            }
                            // A parsed reply with a nonzero code or no body fails with the
                            // server's own code and message.
                            killSelf(entity.code, entity.message);
                        } else {
                            // A body that cannot be parsed fails with code -1 and the raw body as
                            // its message.
                            killSelf(-1, body);
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        if (callback != null) {
                            ShareResultCallback resultCallback = (ShareResultCallback) callback;
                            if (!resultCallback.cancelled) {
                                resultCallback.onProgress(progress);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // A null exception gives an empty message rather than a
                        // NullPointerException.
                        String msg = e == null ? "" : e.getMessage();
                        killSelf(-1, msg);
                    }

                    // Single failure exit for all three paths: it turns a null or empty message
                    // into "" and reports a FailEntity unless the callback is null or cancelled.
                    private void killSelf(int code, String msg) {
                        if (callback != null) {
                            if (!StringUtils.isNotEmpty((CharSequence) msg)) {
                                msg = "";
                            }
                            FailEntity failEntity = new FailEntity(code, msg);
                            ShareResultCallback resultCallback = (ShareResultCallback) callback;
                            if (!resultCallback.cancelled) {
                                resultCallback.onFail(failEntity);
                            }
                        }
                    }
                });
    }

    /**
     * Publishes an uploaded video by posting a JSON description of it; the reply is handled by
     * MomentPublishCallback built with this protocol. With no server URL nothing is sent and
     * nothing is reported.
     */
    public void publishMoment(String filepath, String picUrl, String description, List<String> tags,
            int width, int height, int videoLen, int hasPrivate, int stickerId, int cover,
            int softEncode, final PublishVideoCallback callback) {
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (!TextUtils.isEmpty(svr)) {
            String url = svr + "/nonolive/videocontent/video/publish";
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonTags = new JSONArray();
                // A null or empty tag list still sends an empty "tags" array.
                if (tags != null && tags.size() > 0) {
                    for (String tag : tags) {
                        jsonTags.put(tag);
                    }
                }
                jsonObject.put("video_link", filepath);
                jsonObject.put("video_pic", picUrl);
                jsonObject.put("title", description);
                jsonObject.put("tags", jsonTags);
                jsonObject.put("width", width);
                jsonObject.put("height", height);
                // The length arrives in milliseconds and is sent as seconds, so 15500 becomes
                // 15.5.
                double videoSeconds = videoLen * 1.0 / 1000.0;
                jsonObject.put("video_second", videoSeconds);
                // is_upload is filled from the hasPrivate argument.
                jsonObject.put("is_upload", hasPrivate);
                // Music details come from the MomentStatsHelper singleton, so they describe
                // whatever music that helper last recorded; when it holds none the music_info key
                // is left out.
                MusicInfo musicInfo = MomentStatsHelper.getInstance().getMusicInfo();
                if (musicInfo != null) {
                    // music
                    JSONObject music = new JSONObject();
                    music.put("music_from", musicInfo.musicFrom);
                    music.put("music_id", musicInfo.musicId);
                    music.put("category_id", musicInfo.categoryId);
                    music.put("name", musicInfo.name);
                    // The boolean is sent as 1 or 0.
                    music.put("use_before_rec", MomentStatsHelper.getInstance().isUseBeforeRecord() ? 1 : 0);
                    music.put("mic_perc", MomentStatsHelper.getInstance().getMicPercent());
                    music.put("music_perc", MomentStatsHelper.getInstance().getMusicPercent());
                    jsonObject.put("music_info", music);
                }
                // sticker
                JSONObject extraFeature = new JSONObject();
                extraFeature.put("sticker_id", stickerId);
                if (StringUtils.isNotEmpty((CharSequence) null)) {
                    extraFeature.put("game_key", null);
                }
                if (StringUtils.isNotEmpty((CharSequence) null)) {
                    extraFeature.put("game_type", null);
                }
                // room_id is always sent as 0.
                extraFeature.put("room_id", 0);
                if (StringUtils.isNotEmpty((CharSequence) null)) {
                    extraFeature.put("record_type", null);
                }
                jsonObject.put("extra_feature", extraFeature);
                // stat fields
                JSONObject stat_field = new JSONObject();
                // Both statistic fields are sent as strings, not numbers.
                stat_field.put("cover", String.valueOf(cover));
                stat_field.put("softencode", String.valueOf(softEncode));
                jsonObject.put("stat_field", stat_field);
            } catch (
                    Exception e) {
                // A JSON error is only printed; whatever fields were already added are still
                // posted.
                e.printStackTrace();
            }
            String postString = jsonObject.toString();
            Logger.info("BaseProtocol", "postString: " + postString);
            postJson(url, postString, new MomentPublishCallback(this));
        }
    }
    //endregion

    public void reportMoment(int reason, int report_user_id, String vid) {
        // Reports a moment to the cloud server under the fixed category "moment". It is
        // fire-and-forget: both handlers are empty and a missing login or URL returns silently.
        // The user_id parameter is filled from the reason argument.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String cloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudUrl)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(reason));
        params.put("report_user_id", String.valueOf(report_user_id));
        params.put("category", "moment");
        params.put("v_id", vid);
        String url = cloudUrl + "/nonolive/appserv/report/create";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override public void onFail(FailEntity failEntity) {
            }

            @Override public void onResult(ResultEntity result) {
            }
        });
    }

    //region banner/sticker
    public void loadTagBanner(String tag, final TagBannerCallback callback) {
        // Loads the banner for a tag. callback must not be null, since every path calls it; an
        // empty URL fails at once with code -1.
        String cloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudUrl)) {
            callback.onFailure(new FailEntity(-1, ""));
            return;
        }

        String url = cloudUrl + "/nonolive/appserv/tagBanner/get";
        SortedMap params = new SortedMap();
        params.put("tag_name", tag);
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                callback.onFailure(failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                TagBannerEntity entity =
                        parseEntity(result.getBody(), TagBannerEntity.class);
                callback.onTagBannerLoaded(entity);
            }
        });
    }

    /**
     * Loads the sticker list. callback may be null, in which case the request still runs but its
     * result is dropped; an empty URL returns silently.
     */
    public void loadStickers(final StickerCallback callback) {
        String cloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudUrl)) {
            return;
        }

        String url = cloudUrl + "/nonolive/appserv/sticker/find";
        getWithCommonParams(url, null, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onResult(ResultEntity result) {
                StickerList list = parseEntity(result.getBody(), StickerList.class);
                if (callback != null) {
                    callback.onStickersLoaded(list);
                }
            }
        });
    }
    //endregion

    public void loadCategoryVideos(boolean follow, int page, int pageCount, String key,
            RequestCallback callback) {
        // Loads a page of videos either from followed users or from one category. callback must
        // not be null: an empty URL calls onFail with code -1 at once, and otherwise the raw
        // result goes to it.
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            callback.onFail(new FailEntity(-1, ""));
            return;
        }

        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageCount));
        String url;
        // The followed list ignores key, so category_key is sent only for the category list.
        if (follow) {
            url = svr + "/nonolive/videocontent/video/followedV2";
        } else {
            params.put("category_key", key);
            url = svr + "/nonolive/videocontent/category/detailList";
        }

        getWithCommonParams(url, params, callback);
    }

    //region comment
    public void publishComment(String videoId, long authorId, int type, String content,
            String parentId, int toId, final PublishCommentCallback callback) {
        // Publishes a comment or a reply and passes the parsed VideoComment to callback, which
        // must not be null. A missing login or URL returns without calling it.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("v_id", videoId);
        params.put("author_id", String.valueOf(authorId));
        params.put("type", String.valueOf(type));
        params.put("body", content);
        // parent_id is sent only for replies, when a parent comment id is given.
        if (!TextUtils.isEmpty(parentId)) {
            params.put("parent_id", parentId);
        }
        // A toId of 0 means no addressed user and leaves to_user_id out.
        if (toId != 0) {
            params.put("to_user_id", String.valueOf(toId));
        }

        String url = svr + "/nonolive/videocontent/comment/publish";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (failEntity == null) {
                    failEntity = new FailEntity(-1, "");
                }
                callback.onFailure(failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                // A null body still reports completion with a null comment, so the handler must
                // accept null.
                if (result == null || result.getBody() == null) {
                    callback.onResult((VideoComment) null);
                    return;
                }

                VideoComment comment = parseEntity(result.getBody(), VideoComment.class);
                callback.onResult(comment);
            }
        });
    }
    //endregion

    //region recommend
    public void loadRecommendVideos(String vid, long authorId, String categoryKey,
            final RecommendCallback callback) {
        // Loads videos recommended after the given one and passes the parsed result to callback,
        // which must not be null. An empty URL returns without calling it.
        String mdsvrUrl = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(mdsvrUrl)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("v_id", vid);
        params.put("author_id", String.valueOf(authorId));
        // category_key is optional and is sent only when non-empty.
        if (!TextUtils.isEmpty(categoryKey)) {
            params.put("category_key", categoryKey);
        }

        String url = mdsvrUrl + "/nonolive/videocontent/video/getRecommend";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (failEntity == null) {
                    failEntity = new FailEntity(-1, "");
                }
                callback.onFailure(failEntity);
            }

            @Override
            public void onResult(ResultEntity result) {
                GetRecommendVideoResult entity =
                        parseEntity(result.getBody(), GetRecommendVideoResult.class);
                callback.onResult(entity);
            }
        });
    }
    //endregion

    public void reportViewTime(String vid, long playTime, float videoTime, long authorId,
            String posi, final ViewTimeCallback callback) {
        // Reports how long a video was watched. callback must not be null, and onSuccess fires on
        // any reply without checking its code. An empty URL returns silently.
        String mdsvrUrl = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(mdsvrUrl)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("v_id", vid);
        params.put("aid", String.valueOf(authorId));
        params.put("view_time", String.valueOf(playTime));
        // String.valueOf on the float keeps its decimal form, so 12.5f is sent as "12.5".
        params.put("video_time", String.valueOf(videoTime));
        params.put("posi", posi);

        String url = mdsvrUrl + "/nonolive/videocontent/video/viewtime";
        getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                callback.onFail(failEntity);
            }

            @Override public void onResult(ResultEntity result) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Adds a video to favorites or removes it. callback must not be null. Only a reply with code 0
     * counts as success; a null result or any other code calls onFailure.
     */
    public void favoriteVideo(String videoId, boolean isLike, final ActionCallback callback) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }
        SortedMap params = new SortedMap();
        params.put("v_id", videoId);

        StringBuilder sb = new StringBuilder(svr);
        if (isLike) {
            sb.append("/nonolive/videocontent/video/favorite");
        } else {
            sb.append("/nonolive/videocontent/video/unFavorite");
        }

        getWithCommonParams(sb.toString(), params, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                callback.onFailure();
            }

            @Override
            public void onResult(ResultEntity result) {
                if (result != null && result.getCode() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Loads one page of the signed-in user's favorites and hands the raw result to callback; a
     * missing login or URL returns without calling it.
     */
    public void loadMyFavorites(final int page, final int limit, final RequestCallback callback) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        String svr = DispatcherUrls.getShortVideoSvrUrl();
        if (TextUtils.isEmpty(svr)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        String url = svr + "/nonolive/videocontent/video/myFavorites";
        getWithCommonParams(url, params, callback);
    }

    /**
     * Stamped onto each event at post time by the two overrides below, so listeners can match an
     * event to the request id it carries.
     */
    private String requestId;

    /**
     * Wraps the failure with its event id, stamps requestId and posts to the default EventBus.
     */
    @Override public void postFailEvent(int what, FailEntity failEntity) {
        EventWrapper event = new EventWrapper<>(what, failEntity);
        event.setRequestId(requestId);
        EventBus.getDefault().post(event);
    }

    @Override public void postEvent(EventWrapper event) {
        // A null event is dropped here instead of failing on setRequestId.
        if (event == null) {
            return;
        }
        event.setRequestId(requestId);
        EventBus.getDefault().post(event);
    }

    public interface UserVideosCallback {
    }

    /**
     * Declares no methods; uploadMediaFile casts each instance to ShareResultCallback, so
     * implementations must extend that type.
     */
    public interface UploadCallback {
    }

    public interface PublishVideoCallback {
    }

    /**
     * loadComments never passes a null entity to onFailure, since it replaces null with code -1;
     * onCommentsLoaded gets whatever parseList returns.
     */
    public interface CommentListCallback {

        void onFailure(FailEntity failEntity);

        void onCommentsLoaded(List<VideoComment> list);
    }

    /**
     * onResult may receive null when the reply has no body, while onFailure always gets a non-null
     * entity from publishComment.
     */
    public interface PublishCommentCallback {
        void onResult(VideoComment comment);

        void onFailure(FailEntity entity);
    }

    /**
     * onFailure always gets a non-null entity from findVideo.
     */
    public interface VideoDetailCallback {
        void onResult(VideoDetailInfo videoDetail);

        void onFailure(FailEntity entity);
    }

    public interface RecommendCallback {
        void onResult(GetRecommendVideoResult recommendVideos);

        void onFailure(FailEntity entity);
    }

    public interface ViewTimeCallback {
        void onSuccess();

        void onFail(FailEntity fail);
    }

    /**
     * onFailure may receive null when no server URL is set, as both watermark methods show.
     */
    public interface WaterMarkCallback {

        void onFailure(FailEntity failEntity);

        void onWaterMarkUrl(String url);
    }

    /**
     * Carries no data either way; callers learn only whether the action succeeded.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    public interface StickerCallback {

        void onStickersLoaded(StickerList list);

        void onFailure(FailEntity failEntity);
    }

    public interface TagBannerCallback {

        void onTagBannerLoaded(TagBannerEntity entity);

        void onFailure(FailEntity failEntity);
    }
}
