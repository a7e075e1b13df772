/*
 * Holds the LiveData for a category page and fills it from CategoryProtocol. loadFirstPage fills
 * banners, tags, the recommended list, the first-page playback list and a CategoryFlags load state
 * from one combined response. loadRecommend, loadUserList and loadPlayBackList each refresh a
 * single list, and paged results go to userItems and playBacks rather than to the first-page
 * fields. Each live user is wrapped in a CategoryLiveItem with the fixed values 2 and 2. On
 * failure the affected LiveData is set to null, while a missing or empty list in a successful
 * response goes through AppUtils.resetListValue.
 */
package com.ixvivel.android.modules.main.category;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;
import com.ixvivel.android.modules.main.category.model.CategoryDetailLiveEntity;
import com.ixvivel.android.modules.main.category.model.CategoryFirstPageTotalResultEntity;
import com.ixvivel.android.modules.main.category.model.CategoryFlags;
import com.ixvivel.android.modules.profile.entity.CategoryPlayBackList;
import com.ixvivel.android.protocols.entity.BannerEntity;
import com.ixvivel.android.protocols.entity.CategoryTagEntity;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageViewModel extends ViewModel {

    /**
     * These five fields hold the first-page values set by loadFirstPage; loadRecommend also
     * refreshes recommendItems.
     */
    private MutableLiveData<List<CategoryLiveItem>> recommendItems = new MutableLiveData<>();
    private MutableLiveData<List<PlayBackEntity>> playBackItems = new MutableLiveData<>();
    private MutableLiveData<List<BannerEntity>> banners = new MutableLiveData<>();
    private MutableLiveData<List<CategoryTagEntity>> tags = new MutableLiveData<>();
    private MutableLiveData<CategoryFlags> loadState = new MutableLiveData<>();

    //后面页数的列表值
    public MutableLiveData<List<CategoryLiveItem>> userItems = new MutableLiveData<>();
    public MutableLiveData<List<PlayBackEntity>> playBacks = new MutableLiveData<>();


    /**
     * The names cross over: getPlayBackList returns the first-page playBackItems, while
     * getPlayBackItems below returns the paged playBacks.
     */
    public MutableLiveData<List<PlayBackEntity>> getPlayBackList() {
        return playBackItems;
    }

    public MutableLiveData<List<CategoryTagEntity>> getTags() {
        return tags;
    }

    public MutableLiveData<List<CategoryLiveItem>> getRecommendItems() {
        return recommendItems;
    }


    public MutableLiveData<List<CategoryLiveItem>> getUserItems() {
        return userItems;
    }

    public MutableLiveData<List<PlayBackEntity>> getPlayBackItems() {
        return playBacks;
    }

    public MutableLiveData<List<BannerEntity>> getBanners() {
        return banners;
    }

    public MutableLiveData<CategoryFlags> getLoadState() {
        return loadState;
    }


    private CategoryProtocol protocol = new CategoryProtocol();

    /**
     * Values are published in the order banners, tags, recommendItems, playBackItems and then
     * loadState, so an observer of loadState can read the four lists already set.
     */
    public void loadFirstPage(String channelKey, String portal) {
        protocol.loadFirstPage(channelKey, portal, new RxSchedulers.RxFailObserver<CategoryFirstPageTotalResultEntity>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                /**
                 * 失败的处理
                 */
                banners.setValue(null);
                recommendItems.setValue(null);
                playBackItems.setValue(null);
                tags.setValue(null);
                // A failed load reports both flags as false.
                CategoryFlags flags = new CategoryFlags();
                flags.isEnabled = false;
                flags.isExpired = false;
                loadState.setValue(flags);
            }

            @Override
            public void onNext(CategoryFirstPageTotalResultEntity categoryFirstPageTotalResultEntity) {
                //广告
                CategoryFirstPageTotalResultEntity entity = categoryFirstPageTotalResultEntity;
                // entity and the parameter are the same reference, so the checks under either name
                // test the same object.
                if (categoryFirstPageTotalResultEntity != null && entity != null
                        && entity.categoryDetailLiveEntity != null
                        && entity.categoryDetailLiveEntity.banner_list != null) {
                    // Banners are copied into a new list before publishing, while tags and
                    // playbacks below are published as the response's own lists.
                    ArrayList<BannerEntity> items = new ArrayList<>(entity.categoryDetailLiveEntity.banner_list);
                    banners.setValue(items);
                } else {
                    AppUtils.resetListValue(banners);
                }
                //标签
                if (categoryFirstPageTotalResultEntity != null
                        && entity.categoryDetailLiveEntity != null
                        && entity.categoryDetailLiveEntity.tag_list != null
                        && entity.categoryDetailLiveEntity.tag_list.size() > 0) {
                    tags.setValue(categoryFirstPageTotalResultEntity.categoryDetailLiveEntity.tag_list);
                } else {
                    AppUtils.resetListValue(tags);
                }
                //推荐列表
                boolean isEnable = false;
                // isEnabled becomes true only when the recommended list has at least one entry,
                // and isExpired stays true unless the playback list is missing or empty. Example:
                // 5 live users and no playbacks give isEnabled true and isExpired false.
                boolean isExpire = true;
                if (categoryFirstPageTotalResultEntity != null
                        && entity.categoryDetailLiveEntity != null
                        && entity.categoryDetailLiveEntity.models != null
                        && entity.categoryDetailLiveEntity.models.size() > 0) {
                    List<CategoryLiveItem> items = new ArrayList<>();
                    for (int i = 0; i < categoryFirstPageTotalResultEntity.categoryDetailLiveEntity.models.size(); i++) {
                        UserEntity item = categoryFirstPageTotalResultEntity.categoryDetailLiveEntity.models.get(i);
                        // The return value of resolveLiveType is not stored; both the item type
                        // and the category index passed below are the fixed value 2.
                        resolveLiveType(item);
                        int category_idx = getDefaultType();
                        CategoryLiveItem itemItem = new CategoryLiveItem(item, 2,
                                category_idx, entity.categoryDetailLiveEntity.cr_icon_map, entity.categoryDetailLiveEntity.icons);
                        items.add(itemItem);
                    }
                    recommendItems.setValue(items);
                    isEnable = true;
                } else {
                    AppUtils.resetListValue(recommendItems);
                }
                //回放列表
                if (categoryFirstPageTotalResultEntity != null
                        && entity.playBackList != null
                        && entity.playBackList.video_list != null
                        && entity.playBackList.video_list.size() > 0) {
                    playBackItems.setValue(categoryFirstPageTotalResultEntity.playBackList.video_list);
                } else {
                    AppUtils.resetListValue(playBackItems);
                    isExpire = false;
                }

                CategoryFlags flags = new CategoryFlags();
                flags.isEnabled = isEnable;
                flags.isExpired = isExpire;
                loadState.setValue(flags);

            }
        });

    }

    /**
     * Refreshes only the recommended list from page 1. Unlike loadFirstPage, an empty but non-null
     * models list is published as an empty list, and only a null models list is reset.
     */
    public void loadRecommend(String channelKey, String portal) {
        protocol.loadDetailLive(channelKey, portal, new RxSchedulers.RxFailObserver<CategoryDetailLiveEntity>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                recommendItems.setValue(null);
            }

            @Override
            public void onNext(CategoryDetailLiveEntity categoryDetailLiveEntity) {
                // CategoryProtocol replaces a null parse result with an empty entity before
                // emitting, so the entity received here is non-null.
                List<CategoryLiveItem> items = new ArrayList<>();
                if (categoryDetailLiveEntity.models != null) {
                    for (int i = 0; i < categoryDetailLiveEntity.models.size(); i++) {
                        UserEntity item = categoryDetailLiveEntity.models.get(i);
                        resolveLiveType(item);
                        int category_idx = getDefaultType();
                        CategoryLiveItem itemItem = new CategoryLiveItem(item, 2, category_idx, categoryDetailLiveEntity.cr_icon_map, categoryDetailLiveEntity.icons);
                        items.add(itemItem);
                    }
                    recommendItems.setValue(items);
                } else {
                    AppUtils.resetListValue(recommendItems);
                }
            }
        });
    }

    /**
     * Loads a later page of live users into userItems using the same item mapping as the
     * recommended list; page goes straight into the request.
     */
    public void loadUserList(String channelKey, String portal, int page) {
        protocol.loadDetailPage(channelKey, portal, page, new RxSchedulers.RxFailObserver<CategoryDetailLiveEntity>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                userItems.setValue(null);
            }

            @Override
            public void onNext(CategoryDetailLiveEntity categoryDetailLiveEntity) {
                List<CategoryLiveItem> items = new ArrayList<>();
                if (categoryDetailLiveEntity.models != null) {
                    for (int i = 0; i < categoryDetailLiveEntity.models.size(); i++) {
                        UserEntity item = categoryDetailLiveEntity.models.get(i);
                        resolveLiveType(item);
                        int category_idx = getDefaultType();
                        CategoryLiveItem itemItem = new CategoryLiveItem(item, 2, category_idx, categoryDetailLiveEntity.cr_icon_map, categoryDetailLiveEntity.icons);
                        items.add(itemItem);
                    }
                    userItems.setValue(items);
                } else {
                    AppUtils.resetListValue(userItems);
                }
            }
        });
    }

    /**
     * Loads one page of playbacks into playBacks and leaves the first-page playBackItems
     * untouched; a null response or a null video_list is reset instead.
     */
    public void loadPlayBackList(String channelKey, String portal, int page) {
        protocol.loadPlayBackList(channelKey, portal, page, new RxSchedulers.RxFailObserver<CategoryPlayBackList>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                playBacks.setValue(null);
            }

            @Override
            public void onNext(CategoryPlayBackList categoryPlayBackList) {
                if (categoryPlayBackList != null && categoryPlayBackList.video_list != null) {
                    playBacks.setValue(categoryPlayBackList.video_list);
                } else {
                    AppUtils.resetListValue(playBacks);
                }
            }
        });

    }

    // every live type currently maps to the same value
    private int resolveLiveType(UserEntity userEntity) {
        // userEntity must be non-null because its live_type is read here.
        if (userEntity.live_type != 2) {
        }
        return 2;
    }

    /**
     * This is the category index given to every CategoryLiveItem built in this class.
     */
    private int getDefaultType() {
        return 2;
    }


}
