/*
 * Loads the home screen and publishes it through three LiveData streams: a banner item, a category
 * item and a flat list of hot-live rows. loadHome fetches the whole page through HomeProtocol and
 * fills all three. loadHotLiveChannel fetches only the hot-live section and replaces hotLiveData.
 * Both requests set loading until their observer reports back. On error hotLiveData receives null,
 * so observers must read null as failure and an empty list as no content. buildHotLiveList
 * flattens channels into rows tagged with codes 1003, 1009 and 1002.
 */
package com.ixvivel.android.modules.main.home_v3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixvivel.android.common.utils.RxSchedulers.RxFailObserver;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelHotLiveEntityV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelHotLiveListV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelItemV3;
import com.ixvivel.android.modules.main.home_v3.entity.HomePageEntity;
import com.ixvivel.android.modules.main.home_v3.entity.RecommendHostEntity;
import com.ixvivel.android.protocols.entity.BannerEntity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public class HomeViewModel extends ViewModel {
    private HomeProtocol protocol;
    private MutableLiveData<HomeChannelItemV3> bannerLiveData;
    private MutableLiveData<HomeChannelItemV3> categoryLiveData;
    private MutableLiveData<List<HomeChannelItemV3>> hotLiveData;
    /**
     * Set when a request starts and cleared in either observer callback; read through isLoading.
     */
    private boolean loading;

    public HomeViewModel() {
        protocol = new HomeProtocol();
        bannerLiveData = new MutableLiveData<>();
        categoryLiveData = new MutableLiveData<>();
        hotLiveData = new MutableLiveData<>();

    }

    public void loadHome() {
        loading = true;
        protocol.loadHomeData(new RxFailObserver() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
                // Null, not an empty list, is what tells hotLiveData observers that the request
                // failed.
                hotLiveData.setValue(null);
            }

            @Override
            public void onNext(Object o) {
                // The cast expects the protocol to emit a HomePageEntity; any other type throws
                // ClassCastException here.
                HomePageEntity pageEntity = (HomePageEntity) o;
                loading = false;
                HomeChannelItemV3 bannerItem = buildBannerData(pageEntity);
                HomeChannelItemV3 categoryItem = buildCategoryData(pageEntity);

                // Starts empty so hotLiveData still gets a non-null list when the page has no
                // hot-live section.
                List<HomeChannelItemV3> hotItems = new ArrayList<>();

                if (pageEntity != null && pageEntity.hotLive != null) {
                    List<HomeChannelItemV3> channelItems = buildHotLiveList(pageEntity.hotLive);
                    if (channelItems != null) {
                        hotItems = channelItems;
                    }
                }

                // Banner and category are published only when present; otherwise observers keep
                // whatever value they last held.
                if (bannerItem != null) bannerLiveData.setValue(bannerItem);
                if (categoryItem != null) {
                    // The tracker group is set before publishing, so observers that tag views
                    // during the update see group "1" for category and "2" for the hot list.
                    RecommendStatisticManager.RecommendTracker.getInstance().trackGroup("1");
                    categoryLiveData.setValue(categoryItem);
                }
                if (hotItems != null) {
                    RecommendStatisticManager.RecommendTracker.getInstance().trackGroup("2");
                    // setValue must run on the main thread, so the protocol's observer has to
                    // deliver its callbacks there.
                    hotLiveData.setValue(hotItems);
                } else {
                    hotLiveData.setValue(new ArrayList<>());
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public MutableLiveData<List<HomeChannelItemV3>> getHotLiveData() {
        return this.hotLiveData;
    }

    public MutableLiveData<HomeChannelItemV3> getCategoryLiveData() {
        return this.categoryLiveData;
    }

    private HomeChannelItemV3 buildCategoryData(HomePageEntity pageEntity) {
        if (pageEntity == null || pageEntity.category == null || pageEntity.category.getChannel_list()
                == null) {
            return null;
        }
        // new ArrayList makes a shallow copy, so later changes to the entity's list do not change
        // the item.
        return new HomeChannelItemV3(new ArrayList<>(pageEntity.category.getChannel_list()));
    }


    public MutableLiveData<HomeChannelItemV3> getBannerLiveData() {
        return bannerLiveData;
    }

    private List<HomeChannelItemV3> buildHotLiveList(HomeChannelHotLiveListV3 hotLiveList) {
        List<HomeChannelItemV3> itemV3s = new ArrayList<>();
        if (hotLiveList != null && hotLiveList.getChannel_hot_live_list() != null) {
            // One-element arrays act as mutable counters because anonymous classes and lambdas can
            // only capture effectively final locals. The index starts at -1 so the first channel
            // that has hosts gets position 0.
            int[] index = {-1};

            hotLiveList.getChannel_hot_live_list().forEach(new Consumer<HomeChannelHotLiveEntityV3>() {
                @Override
                public void accept(HomeChannelHotLiveEntityV3 homeChannelHotLiveEntityV3) {
                    // Channels with a null or empty live list add no rows and do not use up a
                    // position.
                    if (homeChannelHotLiveEntityV3.getLive_list() == null
                            || homeChannelHotLiveEntityV3.getLive_list().size() <= 0) {
                        return;
                    }
                    index[0]++;

                    // Example: channels A (style 1, 3 hosts), B (no hosts) and C (style 0, 2
                    // hosts) give header A, one 1009 block at position 0, header C, then two 1002
                    // rows at position 1 with spans 0 and 1.
                    if (homeChannelHotLiveEntityV3.getDisplay_style() == 1) {
                        // 替换官推样式
                        HomeChannelItemV3 titleItem = new HomeChannelItemV3(1003,
                                homeChannelHotLiveEntityV3);
                        itemV3s.add(titleItem);
                        RecommendHostEntity recommendHostEntity = new RecommendHostEntity(
                                homeChannelHotLiveEntityV3.getLive_list());
                        // The whole live list of the channel goes into a single row, not one row
                        // per host.
                        HomeChannelItemV3 officialAnchorItem = new HomeChannelItemV3(1009,
                                recommendHostEntity, homeChannelHotLiveEntityV3.getChannel_key());
                        officialAnchorItem.setPosition(index[0]);
                        homeChannelHotLiveEntityV3.getLang();
                        officialAnchorItem.setChannelKey(homeChannelHotLiveEntityV3.getChannel_key());
                        itemV3s.add(officialAnchorItem);
                    } else {
                        // 频道标题
                        HomeChannelItemV3 headItem = new HomeChannelItemV3(1003,
                                homeChannelHotLiveEntityV3);
                        itemV3s.add(headItem);

                        // Resets for each channel, so every host row carries its index within its
                        // own channel.
                        int[] spanCount = {0};
                        homeChannelHotLiveEntityV3.getLive_list().forEach(userEntity -> {
                            // Each host row also carries the list-level cr icon map and icons,
                            // which are shared by every channel.
                            HomeChannelItemV3 anchor = new HomeChannelItemV3(1002, userEntity,
                                    hotLiveList.getCr_icon_map(),
                                    homeChannelHotLiveEntityV3.getChannel_key(),
                                    hotLiveList.getIcons());
                            anchor.setSpanCount(spanCount[0]);
                            anchor.setPosition(index[0]);
                            homeChannelHotLiveEntityV3.getLang();
                            spanCount[0]++;

                            itemV3s.add(anchor);
                        });
                    }
                }
            });
        }
        return itemV3s;
    }

    private HomeChannelItemV3 buildBannerData(HomePageEntity pageEntity) {
        if (pageEntity == null || pageEntity.banner == null || pageEntity.banner.getModels()
                == null) {
            return null;
        }
        // Every banner model gets the banner-level cr icon map before wrapping. This changes the
        // response entity's models in place.
        Iterator<BannerEntity> iterator = pageEntity.banner.getModels().iterator();
        while (iterator.hasNext()) {
            iterator.next().crMap = pageEntity.banner.getCr_icon_map();
        }
        return new HomeChannelItemV3(new ArrayList<>(pageEntity.banner.getModels()));
    }

    public void loadHotLiveChannel(int from) {
        loading = true;
        protocol.loadHotLiveChannels(from, new RxFailObserver() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
                hotLiveData.setValue(null);
            }

            @Override
            public void onNext(Object o) {
                // A null response publishes an empty list, not null, so it is not reported as a
                // failure.
                HomeChannelHotLiveListV3 hotLiveList = (HomeChannelHotLiveListV3) o;
                loading = false;
                List<HomeChannelItemV3> channelItems = new ArrayList<>();

                if (hotLiveList != null) {
                    channelItems = buildHotLiveList(hotLiveList);
                }

                // Replaces the whole value and does not merge with earlier rows; any appending for
                // later pages, such as a nonzero from, is up to the observer.
                hotLiveData.setValue(channelItems);
            }
        });
    }
}
