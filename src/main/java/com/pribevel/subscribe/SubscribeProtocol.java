/*
 * Builds and sends the subscription module's HTTP calls: fans-group info, members, join info,
 * config, badges and emotions, Google subscription orders, submissions, error reports,
 * cancellation, and file uploads. Each method looks up CommonService through ARouter and takes a
 * base URL from it. It then puts its parameters into a SortedMap and passes URL, map and callback
 * to BaseProtocol's GET, form POST or upload helpers. The observe methods wrap these requests in
 * RxJava Observables that emit one parsed entity, or an empty one when parsing gives null, and
 * then complete. The listener interfaces turn payment, cancel and upload outcomes into typed
 * callbacks.
 */
package com.pribevel.subscribe;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.base.googlepay.util.Purchase;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.base.protocol.entity.GoogleSubEntity;
import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.provider.UserService;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.pribevel.subscribe.pay.entity.GoogleSubOrderEntity;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.TreeMap;
import java.util.UUID;

import app.core.AppContext;
import app.analytics.AppLogger;
import app.analytics.EventReporter;
import app.util.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.common.AppUtils;

import org.json.JSONObject;

/**
 * Builds the fans-group, emotion, Google subscription and upload requests. Nearly every method
 * returns without calling its callback when CommonService is absent or the string from
 * getCloudAcsvrUrl() is empty, so a caller can get no answer at all. That string is the prefix for
 * every request path here except uploads.
 */
public class SubscribeProtocol extends BaseProtocol{

    //请求开始时间
    private long requestStartTime = 0;

    /**
     * Receives the outcome of createGoogleSubOrder. onOrderCreated gets the parsed order. onFail
     * gets the request's failure, or FailEntity(-1, "") when the body parses to null.
     */
    public interface OrderListener{
        void onOrderCreated(GoogleSubOrderEntity orderEntity);
        void onFail(FailEntity failEntity);
    }

    /**
     * Handed to UploadCallback by startUpload, together with this protocol instance.
     */
    public interface UploadListener{
        void onProgress(float progress);
        void onSuccess(String fid);
        void onFail(FailEntity failEntity);
    }

    /**
     * Receives the outcome of cancelGoogleSub. onSuccess fires only when the response reports
     * success; every other outcome arrives through onFail.
     */
    public interface CancelListener{
        void onSuccess();
        void onFail(FailEntity failEntity);
    }

    /**
     * Both methods return the Purchase that was passed to sendGoogleSubscription, so the caller
     * can match each answer to its purchase.
     */
    public interface SubscribeListener{
        void onSubscribed(final Purchase purchase, final GoogleSubEntity entity);
        void onSubscribeFailed(final Purchase purchase, final FailEntity failEntity);
    }

    /**
     * Sends a GET for one page of a host's fans-group members. host_id and limit go straight into
     * the map. page is handed to putAndConcat together with the base URL and path, and the string
     * it returns is the URL that gets sent.
     */
    public void requestMembersInfo(String hostId, String limit, String page, final RequestCallback cb){

        CommonService serv = ARouter.getInstance().navigation(CommonService.class);
        if(null == serv) return;

        String dynamicUrl = serv.getCloudAcsvrUrl();
        SortedMap map = AppUtils.sortedMapOf("host_id", hostId, "limit", limit);
        String u = AppUtils.putAndConcat(map, "page", page, dynamicUrl, "/nonolive/gappserv/fansGroup/membersInfo");
        getWithCommonParams(
                u,
                map,
                cb
        );
    }

    /**
     * Returns a cold Observable: nothing is sent until something subscribes, and each subscription
     * sends its own request.
     */
    public Observable<FansGroupMemberEntity> observeFansGroupMembers(String host_id, String anchor_id, String page_size){
        return Observable.create(new ObservableOnSubscribe<FansGroupMemberEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FansGroupMemberEntity> emitter) throws Exception {

                CommonService servece = ARouter.getInstance().navigation(CommonService.class);
                // Without CommonService, subscribe returns without emitting anything, so the
                // subscriber never gets an item or a terminal event.
                if(null == servece) return;
                String dynamicUrl = servece.getCloudAcsvrUrl();
                // An empty base URL reaches the subscriber as an error with code -1, not as
                // silence.
                if(TextUtils.isEmpty(dynamicUrl)){
                    AppUtils.emitError(-1, "url is null", emitter);
                    return;
                }

                // Each outcome ends the stream once. onFail becomes onError with the FailEntity
                // wrapped in ObserverError; onResult becomes one onNext followed by onComplete.
                requestMembersInfo(host_id, anchor_id, page_size, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        emitter.onError(new ObserverError(failEntity));
                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        Gson gson = new Gson();
                        // Gson returns null for a null or empty body, so the branch below emits an
                        // empty FansGroupMemberEntity instead; the subscriber still gets an item.
                        FansGroupMemberEntity subScriberEntity = gson.fromJson(entity.getBody(), FansGroupMemberEntity.class);
                        if(null != subScriberEntity){
                            emitter.onNext(subScriberEntity);
                        }else{
                            emitter.onNext(new FansGroupMemberEntity());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Sends a GET for one host's fans-group info. hostId, the map, the key host_id, the base URL
     * and the path all go to putIntAndConcat, and its result is the URL that gets sent.
     */
    public void requestFansGroupInfo(int hostId, final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = new SortedMap();
        final String url = AppUtils.putIntAndConcat(hostId, map, "host_id", dynamicUrl, "/nonolive/gappserv/fansGroup/info");
        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    /**
     * Wraps requestFansGroupInfo in a cold Observable that emits one FansGroupEntity and
     * completes, or else errors. Failure code 1 is handled as a success.
     */
    public Observable<FansGroupEntity> observeFansGroupInfo(int hostId){
        return Observable.create(new ObservableOnSubscribe<FansGroupEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FansGroupEntity> emitter) throws Exception {

                CommonService servece = ARouter.getInstance().navigation(CommonService.class);
                if(null == servece) return;
                String dynamicUrl = servece.getCloudAcsvrUrl();
                if(TextUtils.isEmpty(dynamicUrl)){
                    AppUtils.emitError(-1, "url is null", emitter);
                    return;
                }

                requestFansGroupInfo(hostId, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        // Failure code 1 becomes a placeholder success. For hostId 42 the
                        // subscriber gets a FansGroupEntity with host_id 42 and a badge whose name
                        // and bg_pic are empty and whose illegal is 0, followed by onComplete. Any
                        // other code, for example 500, arrives as onError carrying an
                        // ObserverError.
                        if(failEntity.code == 1){
                            FansGroupEntity fansGroupEntity = new FansGroupEntity();
                            FansGroupEntity.FansBadge fansBadge = new FansGroupEntity.FansBadge();
                            fansGroupEntity.fans_badge = fansBadge;
                            fansBadge.name = "";
                            fansBadge.illegal = 0;
                            fansBadge.bg_pic = "";

                            fansGroupEntity.host_id = hostId;
                            emitter.onNext(fansGroupEntity);
                            emitter.onComplete();
                        }else{
                            emitter.onError(new ObserverError(failEntity));
                        }
                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        // parseEntity comes from BaseProtocol. When it gives null, an empty
                        // FansGroupEntity is emitted instead, so onNext always comes before
                        // onComplete on this path.
                        FansGroupEntity fansGroupEntity = parseEntity(entity.getBody(), FansGroupEntity.class);
                        if(null != fansGroupEntity){
                            emitter.onNext(fansGroupEntity);
                        }else{
                            emitter.onNext(new FansGroupEntity());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Uses the same pattern for join info. A missing CommonService means no emission at all. An
     * empty base URL gives an error with code -1, a failed request gives an ObserverError, and a
     * body that parses to null gives an empty FansGroupJoinEntity.
     */
    public Observable<FansGroupJoinEntity> observeJoinInfo(int host_id){
        return Observable.create(new ObservableOnSubscribe<FansGroupJoinEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FansGroupJoinEntity> emitter) throws Exception {

                CommonService servece = ARouter.getInstance().navigation(CommonService.class);
                if(null == servece) return;
                String dynamicUrl = servece.getCloudAcsvrUrl();
                if(TextUtils.isEmpty(dynamicUrl)){
                    AppUtils.emitError(-1, "url is null", emitter);
                    return;
                }

                // requestJoinInfo also needs UserService. If that lookup fails it returns without
                // calling back, so this Observable then never terminates either.
                requestJoinInfo(host_id, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        emitter.onError(new ObserverError(failEntity));
                    }

                    @Override
                    public void onResult(ResultEntity entity) {

                        // Parsed with CommonUtils.fromJsonWithAppGson, not with parseEntity or a
                        // plain Gson as the other observers do.
                        FansGroupJoinEntity fansGroupEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(), FansGroupJoinEntity.class);
                        if(null != fansGroupEntity){
                            emitter.onNext(fansGroupEntity);
                        }else{
                            emitter.onNext(new FansGroupJoinEntity());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Sends a GET to update an emotion. pic and type go straight into the map; level goes through
     * putAndConcat, whose result is the URL that gets sent. All three values are passed exactly as
     * given.
     */
    public void requestUpdateEmotion(String pic, String type, String level, final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = AppUtils.sortedMapOf("pic", pic, "type", type);
        final String url = AppUtils.putAndConcat(map, "level", level, dynamicUrl, "/nonolive/gappserv/fansGroup/updateEmotion");

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    public void requestConfig(final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        // Has no parameters of its own, so the call below passes a null map instead of an empty
        // SortedMap.
        final String url = dynamicUrl + "/nonolive/gappserv/fansGroup/getConfig";

        getWithCommonParams(
                url,
                (SortedMap)null,
                cb
        );
    }

    /**
     * Sends a GET that carries user_id and fans_badge_name in the map. It does not change
     * FansGroupStore; the answer reaches only cb.
     */
    public void requestUpdateFansBadge(String user_id, String fans_badge_name, final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = AppUtils.sortedMapOf("user_id", user_id, "fans_badge_name", fans_badge_name);

        final String url = dynamicUrl + "/nonolive/gappserv/fansGroup/update";

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    //删除表情
    public void requestDeleteEmotion(String pic_id, final RequestCallback cb){

        // Deletes one emotion through a GET whose single parameter is pic_id.
        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = AppUtils.singleSortedMap("pic_id", pic_id);
        final String url = dynamicUrl + "/nonolive/gappserv/fansGroup/deleteEmotion";

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    /**
     * Sends an empty parameter map. The answer reaches only cb; this method does not call
     * FansGroupStore.setWhiteUser.
     */
    public void requestIsWhiteUser(final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = new SortedMap();
        final String url = dynamicUrl + "/nonolive/gappserv/fansGroup/isWhiteUser";

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    //房间表情列表
    public void requestEmotionList(int room_id, final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = new SortedMap();
        // room_id is given to putIntAndConcat as an int, the same way requestFansGroupInfo sends
        // host_id.
        final String url = AppUtils.putIntAndConcat(room_id, map, "room_id", dynamicUrl, "/nonolive/gappserv/emotion/getListV1");

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    //用户的粉丝团列表
    public void requestFansGroupList(String user_id, String page, String limit, final RequestCallback cb){
        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        // Builds its request the same way as requestMembersInfo: user_id and limit go into the
        // map, and page goes through putAndConcat.
        SortedMap map = AppUtils.sortedMapOf("user_id", user_id, "limit", limit);
        String u = AppUtils.putAndConcat(map, "page", page, dynamicUrl, "/nonolive/gappserv/fansGroup/list");

        getWithCommonParams(
                u,
                map,
                cb
        );
    }

    //粉丝团入团信息
    public void requestJoinInfo(int host_id, final RequestCallback cb){

        // UserService is looked up before CommonService. If either is missing, or the base URL is
        // empty, cb is never called.
        UserService userService = ARouter.getInstance().navigation(UserService.class);
        if(null == userService) return;

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = new SortedMap();
        map.put("host_id", String.valueOf(host_id));
        // user_id is the signed-in user's id from UserService, not a caller argument. So the
        // request asks about the current user's join state for the given host_id.
        map.put("user_id", String.valueOf(userService.getUserId()));

        getWithCommonParams(
                dynamicUrl + "/nonolive/gappserv/fansGroup/joinInfo",
                map,
                cb
        );
    }

    //粉丝团页面信息
    public void requestPageInfo(String host_id, final RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        // host_id is sent as the caller's string, unconverted, while requestJoinInfo takes an int.
        final String url = dynamicUrl + "/nonolive/gappserv/fansGroup/getPageInfo";
        SortedMap map = AppUtils.singleSortedMap("host_id", host_id);

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    //根据用户ID查询直播用户
    public void requestLiveUserByUserId(int user_id, RequestCallback cb){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = new SortedMap();
        // user_id goes through putIntAndConcat like the other int ids. As with every request
        // method here, cb gets the raw response.
        String url = AppUtils.putIntAndConcat(user_id, map, "user_id", dynamicUrl, "/nonolive/gappserv/live/findLiveUserByUserId");

        getWithCommonParams(
                url,
                map,
                cb
        );
    }

    /**
     * 订阅主播fans group
     */
    public void sendGoogleSubscription(Purchase purchase, String orderId, String hostId, String receipt, String signature, int submitCode, String errMsg, final SubscribeListener listener){

        // Posts a completed Google purchase for a host. The form carries the order id, host id,
        // receipt and signature, plus an optional remark and EventReporter's query string. The
        // listener gets onSubscribed with the parsed GoogleSubEntity or onSubscribeFailed with the
        // FailEntity, each paired with the purchase. The elapsed time is sent to the subscribe
        // event log.
        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        JSONObject remarkJSONObj = null;
        try {
            remarkJSONObj = new JSONObject();
            // For submitCode 0 and errMsg "ok" the remark is {"code":0,"msg":"ok"}. org.json drops
            // a key whose value is null, so a null errMsg gives {"code":0}. If building the remark
            // throws, it stays null and the remark field is left out of the form.
            remarkJSONObj.put("code", submitCode);
            remarkJSONObj.put("msg", errMsg);
        }catch (Exception e){
            e.printStackTrace();
            remarkJSONObj = null;
        }

        SortedMap map = AppUtils.sortedMapOf("order_id", orderId, "host_id", hostId);
        map.put("purchase_data", receipt);
        map.put("data_signature", signature);
        if(null != remarkJSONObj){
            map.put("remark", remarkJSONObj.toString());
        }
        map.put("nonopara", EventReporter.getQueryString(AppContext.getContext()));
        // Set just before the POST so both callbacks can subtract it from the current time. It is
        // a field of this instance, shared by every call made on the same object.
        requestStartTime = System.currentTimeMillis();
        String url = AppUtils.concatTwo(dynamicUrl, "/nonolive/payserv/iap/sub/google");
        postFormWithCommonParams(
                url,
                map,
                new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        // The listener is told about the failure before the event is logged.
                        if(null != listener) listener.onSubscribeFailed(purchase, failEntity);
                        // Logging needs a non-null FailEntity. A message of exactly "timeout" is
                        // logged with result "timeout", and any other message with "fail". The
                        // duration is in milliseconds: a start at 10000 and a failure at 12500
                        // gives "2500".
                        if(null != failEntity && requestStartTime > 0){
                            long second = System.currentTimeMillis() - requestStartTime;
                            if("timeout".equals(failEntity.message)){
                                AppLogger.logSubscribeEvent(AppContext.getContext(), "fansgroup","sub_google", null, "timeout", String.valueOf(failEntity.code),failEntity.message, String.valueOf(second),"/nonolive/payserv/iap/sub/google");
                            }else {
                                AppLogger.logSubscribeEvent(AppContext.getContext(),"fansgroup","sub_google", null, "fail",String.valueOf(failEntity.code),failEntity.message,String.valueOf(second),"/nonolive/payserv/iap/sub/google");
                            }
                        }
                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        // The body is parsed with parseEntity, and the result goes to the listener
                        // together with the purchase.
                        GoogleSubEntity googleSubEntity = parseEntity(entity.getBody(), GoogleSubEntity.class);
                        if(null != listener) listener.onSubscribed(purchase, googleSubEntity);
                        long second;
                        if(requestStartTime > 0){
                            second = System.currentTimeMillis() - requestStartTime;
                            // Only slow successes are logged. 3200 ms after the start produces a
                            // "succ_delay" event with code "0"; 2900 ms produces no event.
                            if(second > 3000){
                                AppLogger.logSubscribeEvent(AppContext.getContext(), "fansgroup","sub_google", null, "succ_delay", "0",null,String.valueOf(second),"/nonolive/payserv/iap/sub/google");
                            }
                        }
                    }
                }
        );
    }

    /**
     * 上报订阅谷歌主播pay错误
     */
    public void reportSubscribeError(String orderId, String hostId, int submitCode, String errMsg){

        // Reports a failed purchase to the same endpoint sendGoogleSubscription posts to, without
        // purchase_data and data_signature. The remark and nonopara are built the same way as
        // there.
        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        JSONObject remarkJSONObj = null;
        try {
            remarkJSONObj = new JSONObject();
            remarkJSONObj.put("code", submitCode);
            remarkJSONObj.put("msg", errMsg);
        }catch (Exception e){
            e.printStackTrace();
            remarkJSONObj = null;
        }

        SortedMap map = AppUtils.sortedMapOf("order_id", orderId, "host_id", hostId);
        if(null != remarkJSONObj){
            map.put("remark", remarkJSONObj.toString());
        }

        map.put("nonopara", EventReporter.getQueryString(AppContext.getContext()));

        postFormWithCommonParams(
                dynamicUrl + "/nonolive/payserv/iap/sub/google",
                map,
                new RequestCallback() {
                    // Both outcomes are ignored. The report is sent once, with no retry, no
                    // logging and no callback to the caller.
                    @Override
                    public void onFail(FailEntity failEntity) {

                    }

                    @Override
                    public void onResult(ResultEntity entity) {

                    }
                }
        );
    }

    /**
     * 取消订阅fans group
     */
    public void cancelGoogleSub(String hostId, String fansGroupType, final CancelListener listener){

        // Cancels a host's subscription with a GET carrying host_id and fans_group_type. A missing
        // service or an empty base URL leaves the listener uncalled.
        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = AppUtils.sortedMapOf("host_id", hostId, "fans_group_type", fansGroupType);
        getWithCommonParams(
                AppUtils.concatTwo(dynamicUrl, "/nonolive/payserv/sub/google/cancel"),
                map,
                new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        if(null != listener){
                            listener.onFail(failEntity);
                        }
                    }

                    @Override
                    public void onResult(ResultEntity entity) {

                        // If the response arrives but is not marked as a success, onFail is called
                        // with code -1 and an empty message. So the listener sees transport
                        // failures and server-side refusals through the same method.
                        if(entity.isSuccess()){
                            if(null != listener){
                                listener.onSuccess();
                            }
                        }else if(null != listener){
                            listener.onFail(new FailEntity(-1 , ""));
                        }
                    }
                }
        );
    }

    public void createGoogleSubOrder(String anchorId, String fansGroupType, String fail_product_ids, String link_purchase_datas, final OrderListener listener){

        // Creates a server-side subscription order. The form carries host_id, fans_group_type,
        // category fixed to "fans_group", and fail_product_ids and link_purchase_datas as given.
        // nonopara goes through putAndConcat, whose result is the URL the form is posted to.
        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String dynamicUrl = servece.getCloudAcsvrUrl();
        if(TextUtils.isEmpty(dynamicUrl)){
            return;
        }

        SortedMap map = AppUtils.sortedMapOf("host_id", anchorId, "fans_group_type", fansGroupType);
        map.put("category", "fans_group");
        map.put("fail_product_ids", fail_product_ids);
        map.put("link_purchase_datas", link_purchase_datas);
        final String url = AppUtils.putAndConcat(map, "nonopara", EventReporter.getQueryString(AppContext.getContext()), dynamicUrl, "/nonolive/payserv/payItem/sub/create");
        postFormWithCommonParams(
                url,
                map,
                new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        if(null != listener){
                            listener.onFail(failEntity);
                        }
                    }

                    @Override
                    public void onResult(ResultEntity entity) {

                        // A body that parses to null is reported as onFail(-1, ""). So once a
                        // response arrives, a non-null listener gets exactly one callback.
                        GoogleSubOrderEntity orderEntity = CommonUtils.fromJsonWithAppGson(entity.getBody(), GoogleSubOrderEntity.class);
                        if(null != orderEntity){
                            if(null != listener){
                                listener.onOrderCreated(orderEntity);
                            }
                        }else{
                            if(null != listener){
                                listener.onFail(new FailEntity(-1, ""));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Uploads a file. The prefix comes from getImageUlSvrUrl(), not getCloudAcsvrUrl(). Returns silently
     * if that URL is empty, the path is empty or the file does not exist.
     */
    public void startUpload(String filePath, String fileType, String virtualUser, final UploadListener uploadListener){

        CommonService servece = ARouter.getInstance().navigation(CommonService.class);
        if(null == servece) return;
        String gateWay = servece.getImageUlSvrUrl();
        if(TextUtils.isEmpty(gateWay)){
            return;
        }

        final String url = AppUtils.concatTwo(gateWay, "/upload/file");
        // The stored name is a random UUID followed by "." and the extension: fileType "jpg" gives
        // the 36-character UUID plus ".jpg". A null fileType gives the suffix ".null".
        final String name = UUID.randomUUID().toString() + "." + fileType;

        // name always holds at least the UUID and the dot, so in this test only url or filePath
        // can be empty.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(name) || TextUtils.isEmpty(filePath)){
            return;
        }

        File file = new File(filePath);
        if(!file.exists()){
            return;
        }

        // Collects the string pairs passed to uploadFile with the file: x-pass-params,
        // virtual_user, x-file-name and, for one virtual user, virtual_dir.
        TreeMap<String, String> signBuilder = new SortedMap();
        try {
            // If UserService is absent, getUserId() below throws before anything has been put into
            // signBuilder. The catch only prints the stack trace, and the upload still goes out
            // with an empty map.
            UserService userService = ARouter.getInstance().navigation(UserService.class);
            DeviceInfo deviceInfo = new DeviceInfo(AppContext.getContext());
            String bm = deviceInfo.getBrand() + deviceInfo.getModel();
            JSONObject jsonObject = new JSONObject();
            // x-pass-params is one JSON string holding the user id, the platform fixed to
            // "android", brand and model joined with no separator, the app version, country,
            // location, cluster and network type.
            jsonObject.put("__user_id", String.valueOf(userService.getUserId()));
            jsonObject.put("__platform", "android");
            jsonObject.put("__bm", bm);
            jsonObject.put("__v", deviceInfo.getAppVersion());
            jsonObject.put("__country", userService.getRegionCountry());
            jsonObject.put("__location", userService.getLocation());
            jsonObject.put("__cluster", userService.getCluster());
            jsonObject.put("__nt", deviceInfo.getNetworkType());
            signBuilder.put("x-pass-params", jsonObject.toString());
            signBuilder.put("virtual_user", virtualUser);
            signBuilder.put("x-file-name", name);

            // Only the "nnphotos" virtual user gets a virtual_dir, the user id.
            if("nnphotos".equals(virtualUser)){
                signBuilder.put("virtual_dir", String.valueOf(userService.getUserId()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The final URL is the concatTwo result, then "?", then BaseProtocol's default query. The
        // common parameters therefore travel in the URL, not in signBuilder.
        StringBuilder sb = new StringBuilder(url);
        sb.append('?');
        sb.append(BaseProtocol.buildDefaultQuery());
        final String real = sb.toString();

        // The file is sent under the form field "file" with the generated name. Its outcome goes
        // to an UploadCallback built from this protocol and uploadListener.
        uploadFile(
                real,
                "file",
                name,
                file,
                null,
                signBuilder,
                new UploadCallback(this, uploadListener)
        );
    }


}
