/*
 * Wraps the category detail and playback HTTP requests in Rx observables and subscribes the
 * caller's observer through the shared scheduler transformer. Each observable first checks the
 * cloud base URL, then issues a GET with common parameters through BaseProtocol, parses the JSON
 * body, and emits one value and completes, or emits an ObserverError on failure. loadFirstPage
 * zips page 1 of both requests into one CategoryFirstPageTotalResultEntity. The page size is 20 in
 * every load method.
 */
package com.ixvivel.android.modules.main.category;

import android.text.TextUtils;

import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.category.model.CategoryDetailLiveEntity;
import com.ixvivel.android.modules.main.category.model.CategoryFirstPageTotalResultEntity;
import com.ixvivel.android.modules.profile.entity.CategoryPlayBackList;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

public class CategoryProtocol extends BaseProtocol {


    private Observable<CategoryPlayBackList> createPlayBackObservable(final String channelKey, String portal,
                                                             final int page, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<CategoryPlayBackList>() {
            @Override
            public void subscribe(ObservableEmitter<CategoryPlayBackList> emitter) throws Exception {
                // The URL is checked here so that an empty base URL reaches the subscriber as an
                // error with code -1; requestPlayBackList itself returns silently in that case.
                String url = DispatcherUrls.getCloudAcsvrUrl();
                if (TextUtils.isEmpty(url)) {
                    AppUtils.emitError(-1, "url is null", emitter);
                    return;
                }
                requestPlayBackList(channelKey, page, pageSize, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        emitter.onError(new ObserverError(failEntity));
                    }

                    @Override
                    public void onResult(ResultEntity body) {
                        if (body == null || body.getBody() == null) {
                            return;
                        }
                        CategoryPlayBackList list = CommonUtils.fromJsonWithAppGson(body.getBody(), CategoryPlayBackList.class);
                        // A null parse result is replaced by an empty object, so onNext never
                        // receives null.
                        if (list == null) {
                            list = new CategoryPlayBackList();
                        }
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                });
            }
        });

    }


    /**
     * Example: for a given channel key, both requests ask for page 1 with limit 20, and zip pairs
     * the single detail result with the single playback result into the combined entity.
     */
    public void loadFirstPage(String channelKey, String portal, Observer<CategoryFirstPageTotalResultEntity> observer) {
        int page = 1;
        int pageSize = 20;
        // zip emits only after both sources have emitted, and an error from either one ends the
        // combined stream; this is why the view model's onError clears all first-page data.
        Observable<CategoryFirstPageTotalResultEntity> observable = Observable.zip(createDetailObservable(channelKey, portal, page, pageSize),
                createPlayBackObservable(channelKey, portal, page, pageSize), new BiFunction<CategoryDetailLiveEntity, CategoryPlayBackList, CategoryFirstPageTotalResultEntity>() {
                    @Override
                    public CategoryFirstPageTotalResultEntity apply(CategoryDetailLiveEntity categoryDetailLiveEntity, CategoryPlayBackList categoryPlayBackList) throws Exception {
                        CategoryFirstPageTotalResultEntity entity = new CategoryFirstPageTotalResultEntity();
                        entity.categoryDetailLiveEntity = categoryDetailLiveEntity;
                        entity.playBackList = categoryPlayBackList;
                        return entity;
                    }
                });
        // The requests start only when subscribe is called here, because the Observable.create
        // sources run on subscription; threading comes from the RxSchedulers transformer.
        observable.compose(RxSchedulers.getSchedulersTransformer()).subscribe(observer);

    }


    /**
     * page comes from the caller, and pageSize is the same 20 that loadFirstPage uses.
     */
    public void loadPlayBackList(String channelKey, String portal, int page, RxSchedulers.RxFailObserver<CategoryPlayBackList> observer) {
        int pageSize = 20;
        Observable<CategoryPlayBackList> observable = createPlayBackObservable(channelKey, portal, page, pageSize);
        observable.compose(RxSchedulers.getSchedulersTransformer()).subscribe(observer);

    }

    /**
     * Always requests page 1 and is used to refresh only the recommended list.
     */
    public void loadDetailLive(String channelKey, String portal, RxSchedulers.RxFailObserver<CategoryDetailLiveEntity> observer) {
        int page = 1;
        int pageSize = 20;
        Observable<CategoryDetailLiveEntity> observable = createDetailObservable(channelKey, portal, page, pageSize);
        observable.compose(RxSchedulers.getSchedulersTransformer()).subscribe(observer);
    }

    /**
     * portal is forwarded as the tagId argument of requestDetailList.
     */
    private Observable<CategoryDetailLiveEntity> createDetailObservable(final String channelKey, final String portal,
                                                               final int page, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<CategoryDetailLiveEntity>() {
            @Override
            public void subscribe(ObservableEmitter<CategoryDetailLiveEntity> emitter) throws Exception {
                String url = DispatcherUrls.getCloudAcsvrUrl();
                if (TextUtils.isEmpty(url)) {
                    AppUtils.emitError(-1, "url is null", emitter);
                    return;
                }
                requestDetailList(channelKey, portal, page, pageSize, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        emitter.onError(new ObserverError(failEntity));
                    }

                    @Override
                    public void onResult(ResultEntity body) {
                        if (body == null || body.getBody() == null) {
                            return;
                        }
                        CategoryDetailLiveEntity liveEntity = CommonUtils.fromJsonWithAppGson(body.getBody(), CategoryDetailLiveEntity.class);
                        if (liveEntity == null) {
                            liveEntity = new CategoryDetailLiveEntity();
                        }
                        emitter.onNext(liveEntity);
                        emitter.onComplete();
                    }
                });
            }
        });

    }

    /**
     * Works like loadDetailLive but with a page chosen by the caller.
     */
    public void loadDetailPage(String channelKey, String portal, int page, RxSchedulers.RxFailObserver<CategoryDetailLiveEntity> observer) {
        int pageSize = 20;
        Observable<CategoryDetailLiveEntity> observable = createDetailObservable(channelKey, portal, page, pageSize);
        observable.compose(RxSchedulers.getSchedulersTransformer()).subscribe(observer);

    }

    /**
     * Sends page, limit and channel_key, and adds tag_id only when it is non-empty.
     * CategoryUsersViewModel passes an empty portal, so its requests carry no tag_id. An empty
     * base URL fails at once with code -1.
     */
    public void requestDetailList(String channelKey, String tagId, int page, int limit,
                                  RequestCallback callback) {

        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            callback.onFail(new FailEntity(-1, ""));
            return;
        }
        url = AppUtils.concatTwo(url, "/nonolive/gappserv/channel/detailList");

        SortedMap par = new SortedMap();
        par.put("page", String.valueOf(page));
        par.put("limit", String.valueOf(limit));
        par.put("channel_key", channelKey);
        if (!TextUtils.isEmpty(tagId)) {
            par.put("tag_id", tagId);
        }


        getWithCommonParams(url, par, callback);
    }


    /**
     * Unlike requestDetailList, an empty base URL returns here without calling the callback, so
     * callers that need an error must check the URL first, as createPlayBackObservable does.
     */
    public void requestPlayBackList(String channelKey, int page, int limit,
                                    RequestCallback callback) {

        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url + "/nonolive/videocontent/channel/paybackList";

        // The map starts with channel_key, then page and limit are added; no tag parameter is sent
        // for playbacks.
        SortedMap params = AppUtils.singleSortedMap("channel_key", channelKey);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        getWithCommonParams(url, params, callback);
    }


}
