/*
 * Runs keyword searches through SearchProtocol, publishes the parsed results through four LiveData
 * holders, and keeps a short search history in shared preferences. Each public search method maps
 * to a numeric type (1 users, 2 anchors, 4 playback videos, 7 combined) that selects the request
 * and, in the shared callback, which holder receives the result. The combined search flattens
 * users, anchors and videos into one list of title and row items with per-section caps. History
 * and hot words are loaded through RxJava observables composed with RxSchedulers' transformer and
 * delivered to the caller's Observer.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.common.utils.SharedPrefs;
import com.ixvivel.android.modules.main.search_v3.entity.HotWordEntity;

import app.util.CommonUtils;
import app.util.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends ViewModel {

    /**
     * Holds the latest combined (type 7) result; set to an empty entity on failure.
     */
    private MutableLiveData<SearchAllDataEntity> searchResultLiveData = new MutableLiveData<>();
    /**
     * Per-type results for users, anchors and playback videos, each updated only by searches of
     * its own type.
     */
    private MutableLiveData<List<UserEntity>> usersLiveData = new MutableLiveData<>();
    private MutableLiveData<List<UserEntity>> anchorsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<PlayBackEntity>> videosLiveData = new MutableLiveData<>();


    private SearchProtocol searchProtocol= new SearchProtocol();

    public void searchAnchors(int page, String keyword) {
        search(2, page, keyword);
    }

    public void searchUsers(int page, String keyword) {
        search(1, page, keyword);
    }

    public void searchVideos(int page, String keyword) {
        search(4, page, keyword);
    }

    public MutableLiveData<List<PlayBackEntity>> getVideosLiveData() {
        return videosLiveData;
    }

    public MutableLiveData<List<UserEntity>> getAnchorsLiveData() {
        return anchorsLiveData;
    }

    public MutableLiveData<List<UserEntity>> getUsersLiveData() {
        return usersLiveData;
    }

    public MutableLiveData<SearchAllDataEntity> getSearchResultLiveData() {
        return searchResultLiveData;
    }

    /**
     * The combined search always asks for page 1.
     */
    public void searchAll(String keyword) {
        search(7, 1, keyword);
    }

    /**
     * Shared by all public searches; the type is captured by the callback and decides which
     * LiveData the response updates.
     */
    private void search(int type, int page, String keyword) {
        searchProtocol.requestSearch(type, page, keyword, new RequestCallback() {
            @Override
            public void onResult(ResultEntity resultEntity) {
                SearchResponseListEntity searchResponseListEntity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), SearchResponseListEntity.class);
                // An unparseable body returns early, so no LiveData changes and observers receive
                // nothing for this request.
                if (searchResponseListEntity == null) {
                    return;
                }

                switch (type) {
                    case 1:// 用户
                        if (searchResponseListEntity.users != null) {
                            usersLiveData.setValue(searchResponseListEntity.users);
                        } else {
                            // A missing list resets the holder through AppUtils.resetListValue
                            // instead of posting null.
                            AppUtils.resetListValue(usersLiveData);
                        }
                        break;
                    case 2:// 主播
                        if (searchResponseListEntity.live_anchors != null) {
                            anchorsLiveData.setValue(searchResponseListEntity.live_anchors);
                        } else {
                            AppUtils.resetListValue(anchorsLiveData);
                        }
                        break;
                    case 4:// 视频回放
                        if (searchResponseListEntity.video_list != null) {
                            videosLiveData.setValue(searchResponseListEntity.video_list);
                        } else {
                            AppUtils.resetListValue(videosLiveData);
                        }
                        break;
                    case 7:// 全搜索
                        SearchAllDataEntity searchDataEntity = SearchAllDataEntity.emptyData();
                        // tabIndex counts the sections present, excluding the "all" tab. Users,
                        // when present, set it to 0; anchors and videos each add 1, so starting at
                        // -1 lets the first present section get 0. E.g. anchors and videos only:
                        // anchors 0, videos 1; all three present: 0, 1, 2.
                        int tabIndex = -1;
                        // The "all" tab type 7 leads tabTypes only when at least one section came
                        // back; with none, tabTypes stays empty.
                        if (searchResponseListEntity.users != null || searchResponseListEntity.live_anchors != null || searchResponseListEntity.video_list != null) {
                            searchDataEntity.tabTypes.add(7);// 全部
                        }
                        if (searchResponseListEntity.users != null) {
                            searchDataEntity.tabTypes.add(1);// 用户
                            tabIndex = 0;
                            SearchItemEntity userTitleEntity = new SearchItemEntity(1);
                            // Users are capped at 3 rows, and the title's hasMore marks the cut.
                            // E.g. 5 users give a title with hasMore true and rows with itemIndex
                            // 0, 1, 2.
                            if (searchResponseListEntity.users.size() > 3) {
                                userTitleEntity.hasMore = true;
                            }
                            searchDataEntity.searchDataListItemList.add(userTitleEntity);
                            // Truncation comes after hasMore is set, since the cut list could no
                            // longer show that more existed; subList gives a view of the parsed
                            // list.
                            if (searchResponseListEntity.users.size() > 3) {
                                searchResponseListEntity.users = searchResponseListEntity.users.subList(0, 3);
                            }
                            for (int i = 0; i < searchResponseListEntity.users.size(); i++) {
                                SearchItemEntity entity = new SearchItemEntity(4);
                                entity.userEntity = searchResponseListEntity.users.get(i);
                                // Each row records its section's tab index and its position within
                                // the section.
                                entity.tabIndex = tabIndex;
                                entity.itemIndex = i;
                                searchDataEntity.searchDataListItemList.add(entity);
                            }
                        }

                        if (searchResponseListEntity.live_anchors != null) {
                            searchDataEntity.tabTypes.add(2);// 主播
                            tabIndex++;
                            // The anchor title is type 2 and its rows type 5; anchors are capped
                            // at 4 rows, so 4 anchors give no hasMore but 5 do.
                            SearchItemEntity anchorTitleEntity = new SearchItemEntity(2);
                            if (searchResponseListEntity.live_anchors.size() > 4) {
                                anchorTitleEntity.hasMore = true;
                            }
                            searchDataEntity.searchDataListItemList.add(anchorTitleEntity);
                            if (searchResponseListEntity.live_anchors.size() > 4) {
                                searchResponseListEntity.live_anchors = searchResponseListEntity.live_anchors.subList(0, 4);
                            }
                            for (int j = 0; j < searchResponseListEntity.live_anchors.size(); j++) {
                                SearchItemEntity anchorEntity = new SearchItemEntity(5);
                                anchorEntity.liveAnchorEntity = searchResponseListEntity.live_anchors.get(j);
                                anchorEntity.tabIndex = tabIndex;
                                anchorEntity.itemIndex = j;
                                searchDataEntity.searchDataListItemList.add(anchorEntity);
                            }
                        }

                        if (searchResponseListEntity.video_list != null) {
                            searchDataEntity.tabTypes.add(4);// 视频
                            tabIndex++;
                            // The video title is type 3 and its rows type 6, with the same cap of
                            // 4.
                            SearchItemEntity videoTitleEntity = new SearchItemEntity(3);
                            if (searchResponseListEntity.video_list.size() > 4) {
                                videoTitleEntity.hasMore = true;
                            }
                            searchDataEntity.searchDataListItemList.add(videoTitleEntity);
                            if (searchResponseListEntity.video_list.size() > 4) {
                                searchResponseListEntity.video_list = searchResponseListEntity.video_list.subList(0, 4);
                            }
                            for (int m = 0; m < searchResponseListEntity.video_list.size(); m++) {
                                SearchItemEntity videoEntity = new SearchItemEntity(6);
                                videoEntity.playbackEntity = searchResponseListEntity.video_list.get(m);
                                videoEntity.tabIndex = tabIndex;
                                videoEntity.itemIndex = m;
                                searchDataEntity.searchDataListItemList.add(videoEntity);
                            }
                        }
                        // Posted even when every section was null, in which case both lists are
                        // empty.
                        searchResultLiveData.setValue(searchDataEntity);
                        break;
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
                // A failed request resets the holder for its type, or posts an empty combined
                // entity for type 7.
                switch (type) {
                    case 1:// 用户
                        AppUtils.resetListValue(usersLiveData);
                        break;
                    case 2:// 主播
                        AppUtils.resetListValue(anchorsLiveData);
                        break;
                    case 4:// 视频
                        AppUtils.resetListValue(videosLiveData);
                        break;
                    case 7:// 全搜索
                        searchResultLiveData.setValue(SearchAllDataEntity.emptyData());
                        break;
                }
            }
        });

    }

    /**
     * History is cleared by overwriting the stored string, not by removing the key.
     */
    public void clearSearchHistory() {
        SharedPrefs.get("SP_SEARCH_HISTORY").edit().putString("KEY_SEARCH_HISTORY", "").apply();
    }


    /**
     * Reads and parses the stored history inside an Observable and delivers the list to s through
     * RxSchedulers' transformer; the list is emitted once, newest first as saveSearchHistory
     * stores it.
     */
    public void loadSearchHistory(Observer<List<String>> s) {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                String historyString = SharedPrefs.get("SP_SEARCH_HISTORY").getStringOrDefault("KEY_SEARCH_HISTORY", "");
                List<String> searchHistoryList = CommonUtils.fromJsonList(historyString
                        , new TypeToken<List<String>>() {
                        }.getType());
                // A missing or unparseable history becomes an empty list, so s receives a list
                // rather than null.
                if (searchHistoryList == null) {
                    searchHistoryList = new ArrayList<>();
                }
                emitter.onNext(searchHistoryList);
            }
        }).compose(RxSchedulers.<List<String>>getSchedulersTransformer())
                .subscribe(s);
    }

    /**
     * Moves keyword to the front of the stored history, so a list built by this method never
     * exceeds 5 entries. E.g. [a, b, c, d, e] plus f gives [f, a, b, c, d]; plus c gives [c, a, b,
     * d, e].
     */
    public void saveSearchHistory(String keyword) {
        String history = SharedPrefs.get("SP_SEARCH_HISTORY").getStringOrDefault("KEY_SEARCH_HISTORY", "");
        List<String> searchHistoryList = CommonUtils.fromJsonList(history
                , new TypeToken<List<String>>() {
                }.getType());
        if (searchHistoryList == null) {
            searchHistoryList = new ArrayList<>();
        }
        // Blank keywords are rejected only after the stored list is parsed, and nothing is written
        // for them.
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // Matching is exact, untrimmed string equality, so "cat" and "cat " are kept as separate
        // entries.
        if (searchHistoryList.contains(keyword)) {
            searchHistoryList.remove(keyword);
        } else {
            // Only a new keyword drops the oldest (last) entry; a repeat is just moved.
            if (searchHistoryList.size() >= 5) {
                searchHistoryList.remove(searchHistoryList.size() - 1);
            }
        }

        searchHistoryList.add(0, keyword);
        String strHistory = new Gson().toJson(searchHistoryList);
        // Nothing is written if serialization gives an empty string.
        if (TextUtils.isEmpty(strHistory)) {
            return;
        }
        SharedPrefs.get("SP_SEARCH_HISTORY").edit().putString("KEY_SEARCH_HISTORY", strHistory).apply();
    }

    /**
     * HotWordSource keeps s and passes itself to HotWordResultCallback, which calls s.onNext with
     * the hot-word list, or an empty list on failure.
     */
    public void loadHotWords(Observer<List<HotWordEntity>> s) {
        Observable.create(new HotWordSource(this, s))
                .compose(RxSchedulers.<List<HotWordEntity>>getSchedulersTransformer())
                .subscribe(s);


    }
}
