/*
 * Fetches home-page data from the cloud server as RxJava observables: full banners, a capped
 * banner list, the category list and pages of hot live channels. loadHomeData zips banners,
 * categories and the first hot-live page into one HomePageEntity, while loadHotLiveChannels
 * fetches later pages. Each request checks the base URL, builds a SortedMap of parameters and
 * calls the inherited getWithCommonParams. The loadedChannelKeys list is shared state with
 * HotLiveFetcher: that fetcher resets it on page 1, and each hot-live page is filtered against it
 * so a channel appears only once across pages.
 */
package com.ixvivel.android.modules.main.home_v3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.home_v3.entity.HomeBannerListV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelCategoryListV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelHotLiveEntityV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelHotLiveListV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomePageEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.BannerEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Function3;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeProtocol extends BaseProtocol {
    /**
     * Keys of channels already emitted since the last page-1 load; package-visible so
     * HotLiveFetcher can reset it.
     */
    List<String> loadedChannelKeys = new ArrayList<>();

    public Observable<HomeBannerListV3> fetchFullBanners(final String type) {
        return Observable.create((ObservableOnSubscribe<HomeBannerListV3>) new ObservableOnSubscribe<HomeBannerListV3>() {
            @Override
            public void subscribe(final ObservableEmitter<HomeBannerListV3> emitter) throws Exception {
                final String cloudAcsvr = DispatcherUrls.getCloudAcsvrUrl();
                // Same guard as the other fetchers: with no base URL the stream errors at once
                // instead of making a request.
                if (TextUtils.isEmpty(cloudAcsvr)) {
                    emitter.onError(new ObserverError(new FailEntity(-1, "url is null")));
                    return;
                }
                SortedMap params = new SortedMap();
                params.put("banner_type", type);
                String url = cloudAcsvr + "/nonolive/gappserv/banner/getFullBanners";
                getWithCommonParams(url, params, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity error) {
                        emitter.onError(new ObserverError(error));
                    }

                    @Override
                    public void onResult(ResultEntity result) {
                        if (result != null && result.getBody() != null) {
                            HomeBannerListV3 list = CommonUtils.fromJsonWithAppGson(result.getBody(), HomeBannerListV3.class);
                            // A body that fails to parse still emits an empty banner list, keeping
                            // a zipped load alive.
                            if (list != null) {
                                emitter.onNext(list);
                            } else {
                                emitter.onNext(new HomeBannerListV3(null, null));
                            }
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    public Observable<HomeBannerListV3> fetchBanners(final String type) {
        return Observable.create((ObservableOnSubscribe<HomeBannerListV3>) new ObservableOnSubscribe<HomeBannerListV3>() {
            @Override
            public void subscribe(final ObservableEmitter<HomeBannerListV3> emitter) throws Exception {
                final String cloudAcsvr = DispatcherUrls.getCloudAcsvrUrl();
                if (TextUtils.isEmpty(cloudAcsvr)) {
                    emitter.onError(new ObserverError(new FailEntity(-1, "url is null")));
                    return;
                }
                SortedMap params = new SortedMap();
                params.put("banner_type", type);
                // Caps this request at 5 banners, unlike the full-banner request, which sends no
                // limit.
                params.put("limit", String.valueOf(5));
                String url = cloudAcsvr + "/nonolive/gappserv/banner/getBanners";
                getWithCommonParams(url, params, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity error) {
                        emitter.onError(new ObserverError(error));
                    }

                    @Override
                    public void onResult(ResultEntity resultEntity) {
                        if (resultEntity != null && resultEntity.getBody() != null) {
                            TypeToken<List<BannerEntity>> type = new TypeToken<List<BannerEntity>>(){};
                            // The body is parsed as a bare array of banners, then wrapped into a
                            // HomeBannerListV3 with no other field set.
                            List<BannerEntity> result = parseList(resultEntity.getBody(), type.getType());
                            if (result != null) {
                                emitter.onNext(new HomeBannerListV3(null, result));
                                emitter.onComplete();
                            } else {
                                // Unlike the full-banner path, a parse failure here ends the
                                // stream with an error carrying an empty message.
                                emitter.onError(new ObserverError(new FailEntity(-1, "")));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Static entry point to the private filter, used by HotLiveFetcher, which lives in another
     * class.
     */
    static HomeChannelHotLiveListV3 filterHotLiveList(HomeProtocol protocol, HomeChannelHotLiveListV3 hotList) {
        return protocol.filterDuplicateChannels(hotList);
    }

    public void loadHomeData(Observer<HomePageEntity> observer) {

        // zip waits for one value from each source; since every source emits once and completes,
        // one HomePageEntity is produced, and an error from any source fails the whole load.
        Observable.zip(
                fetchFullBanners("top"),
                Observable.create(new HomeCategoryFetcher(this)),
                Observable.create(new HotLiveFetcher(this, 1, 20)),
                new Function3<HomeBannerListV3, HomeChannelCategoryListV3, HomeChannelHotLiveListV3, HomePageEntity>() {
                    @Override
                    public HomePageEntity apply(HomeBannerListV3 bannerList, HomeChannelCategoryListV3 category, HomeChannelHotLiveListV3 hotLive) throws Exception {
                        HomePageEntity entity = new HomePageEntity();
                        entity.banner = bannerList;
                        entity.category = category;
                        entity.hotLive = hotLive;
                        return entity;
                    }
                }
        )
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(observer);
    }

    public void loadHotLiveChannels(int page, RxSchedulers.RxFailObserver<HomeChannelHotLiveListV3> observer) {
        // Uses the same limit of 20 as the initial load, so page numbers line up with those used
        // by loadHomeData.
        Observable.create(new HotLiveFetcher(this, page, 20))
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(observer);
    }

    // Drops channels whose key was already delivered on an earlier page.
    private HomeChannelHotLiveListV3 filterDuplicateChannels(HomeChannelHotLiveListV3 hotList) {
        // A missing list is replaced with an empty one so the loop below always has something to
        // iterate.
        if(hotList.getChannel_hot_live_list() == null){
            hotList.setChannel_hot_live_list(new ArrayList<>());
        }
        List<HomeChannelHotLiveEntityV3> list = new ArrayList<>();
        for (HomeChannelHotLiveEntityV3 entityV3 : hotList.getChannel_hot_live_list()) {
            String channelKey = entityV3.getChannel_key();
            // A null key is treated as the empty string, so after the first keyless channel every
            // later keyless one is dropped as a duplicate.
            if(channelKey == null){
                channelKey = "";
            }
            // Duplicates inside the same page are dropped too: page 1 keys [a, b, a] yield [a, b],
            // and a page 2 with [b, c] then yields only [c].
            if (!loadedChannelKeys.contains(channelKey)) {
                loadedChannelKeys.add(channelKey);
                list.add(entityV3);
            }
        }
        // Returns a new list object holding the kept channels, carrying over the icon map and
        // icons unchanged.
        return new HomeChannelHotLiveListV3(list, hotList.getCr_icon_map(), hotList.getIcons());
    }
}
