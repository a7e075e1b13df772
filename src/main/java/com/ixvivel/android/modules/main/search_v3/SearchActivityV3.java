/*
 * Runs a search screen with two states: a pre-search panel with saved history and hot words, and a
 * tabbed result pager with All, User, Live and Video fragments. onCreate wires adapters, listeners
 * and fragments. The history and hot-word loaders fill their lists and hide the result view.
 * doSearch saves the keyword, hides the panels, shows the result view, clears every fragment and
 * passes the keyword to the first one. When a remote flag allows, an InviteWatchDelegate is bound
 * to the same content view and watches that result view.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.analytics.AppLogger;
import ui.adapter.FragmentTabAdapter;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.search_v3.adapter.AutoLineFeedLayoutManager;
import com.ixvivel.android.modules.main.search_v3.adapter.SearchHistoryAdapter;
import com.ixvivel.android.modules.main.search_v3.adapter.SearchHotWordsAdapter;
import com.ixvivel.android.modules.main.search_v3.entity.HotWordEntity;
import com.ixvivel.android.modules.main.search_v3.fragment.SearchAllFragment;
import com.ixvivel.android.modules.main.search_v3.fragment.SearchFragmentCallback;
import com.ixvivel.android.modules.main.search_v3.fragment.SearchLiveFragment;
import com.ixvivel.android.modules.main.search_v3.fragment.SearchPlaybackFragment;
import com.ixvivel.android.modules.main.search_v3.fragment.SearchUserFragment;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivityV3 extends BaseActivity {

    @BindView(R.id.iv_search_close)
    ImageView ivSearchClose;
    @BindView(R.id.ly_et_search)
    View lySearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.layout_result_view)
    View layoutResultView;
    @BindView(R.id.customViewPager)
    CustomViewPager customViewPager;

    @BindView(R.id.ly_search_history)
    View layoutSearchHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView historyRecyclerView;

    @BindView(R.id.ly_search_hot_words)
    View layoutSearchHostWords;

    @BindView(R.id.rv_search_hot_words)
    RecyclerView hotWordRecyclerView;

    @BindView(R.id.search_scrollview)
    NestedScrollView searchNestedScrollView;

    SearchHistoryAdapter historyAdapter;
    SearchHotWordsAdapter hotWordAdapter;
    List<Fragment> fragments;
    /**
     * Source of history and hot words through Rx observers, and the store that saveSearchKeyword
     * writes to.
     */
    SearchViewModel searchDataModel = new SearchViewModel();
    private InviteWatchDelegate inviteWatchDelegate;

    /**
     * Loads saved search history and fills the history list. It shows the history section only
     * when that list has entries, and hides the result view so the pre-search panel is back in
     * front.
     */
    public void getKeyHelper() {

        searchDataModel.loadSearchHistory(new RxSchedulers.RxFailObserver() {
            @Override
            public void onNext(Object value) {
                List datas = (List) value;
                RecommendStatisticManager.getInstance().trackGroupType("4", "search_record");
                // A null or empty result replaces the list with a new empty one, so stale entries
                // go away and the adapter's empty view appears.
                if (datas != null && datas.size() > 0) {
                    if (historyAdapter != null) {
                        historyAdapter.setNewData(datas);
                    }
                } else {
                    if (historyAdapter != null) {
                        historyAdapter.setNewData(new ArrayList<>());
                    }
                }
                // Visibility follows the adapter's data after the update, not the raw result.
                if (historyAdapter != null && historyAdapter.getData().size() > 0) {
                    if (layoutSearchHistory != null) {
                        layoutSearchHistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (layoutSearchHistory != null) {
                        layoutSearchHistory.setVisibility(View.GONE);
                    }
                }
                // GONE also stops InviteWatchDelegate from scheduling checks, because it looks up
                // this same view id and needs it visible.
                if (layoutResultView != null) {
                    layoutResultView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setCurrentTab(int position) {
        if (customViewPager != null) {
            customViewPager.setCurrentItem(position);
        }
    }

    /**
     * The same flow as getKeyHelper, for hot words: fill or empty the list, show the section only
     * when it has data, and hide the result view.
     */
    public void loadHotWords() {
        if (searchDataModel != null) {
            searchDataModel.loadHotWords(new RxSchedulers.RxFailObserver() {
                @Override
                public void onNext(Object value) {
                    List datas = (List) value;
                    RecommendStatisticManager.getInstance().trackGroupType("4", "hot_search");
                    if (datas != null && datas.size() > 0) {
                        if (hotWordAdapter != null) {
                            hotWordAdapter.setNewData(datas);
                        }
                    } else {
                        if (hotWordAdapter != null) {
                            hotWordAdapter.setNewData(new ArrayList<>());
                        }
                    }
                    if (hotWordAdapter != null && hotWordAdapter.getData().size() > 0) {
                        if (layoutSearchHostWords != null) {
                            layoutSearchHostWords.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (layoutSearchHostWords != null) {
                            layoutSearchHostWords.setVisibility(View.GONE);
                        }
                    }
                    if (layoutResultView != null) {
                        layoutResultView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void saveSearchKeyword(String keyword) {
        searchDataModel.saveSearchHistory(keyword);
    }

    @OnClick({R.id.iv_search_close, R.id.ly_et_search, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text reloads both lists, which also hides the result view and returns
            // to the pre-search panel.
            case R.id.iv_search_close: {
                etSearch.setText("");
                getKeyHelper();
                loadHotWords();
            }
            break;
            case R.id.ly_et_search:
                etSearch.requestFocus();
                ScreenUtils.showKeyboard(this, etSearch);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views below are used without null checks, so they must be bound by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter();
        historyRecyclerView.setAdapter(historyAdapter);
        // Header and empty views are inflated with a null parent; the adapter attaches them
        // itself.
        View headerView = LayoutInflater.from(this).inflate(R.layout.nn_include_search_header_view, null);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.nn_include_search_empty_view, null);
        View clearHistoryView = headerView.findViewById(R.id.tv_clear_history);
        clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this));
        historyAdapter.addHeaderView(headerView);
        historyAdapter.setEmptyView(emptyView);
        historyAdapter.setOnItemClickListener(new SearchRecordClickListener(this));
        //hotWordRecyclerView
        AutoLineFeedLayoutManager layoutManager = new AutoLineFeedLayoutManager();
        hotWordRecyclerView.setLayoutManager(layoutManager);
        hotWordAdapter = new SearchHotWordsAdapter();
        hotWordRecyclerView.setAdapter(hotWordAdapter);
        layoutManager.setMaxLines(3);
        hotWordAdapter.setOnItemClickListener(new HotWordClickListener(this));
        View header_hotWord_view = LayoutInflater.from(this).inflate(R.layout.nn_include_hotword_header_view, null);
        View empty_hotWord_view = LayoutInflater.from(this).inflate(R.layout.nn_include_hotword_empty_view, null);
        hotWordAdapter.addHeaderView(header_hotWord_view);
        hotWordAdapter.setEmptyView(empty_hotWord_view);
        // The limiter receives the hot-word section and 180 dp converted to pixels. As a global
        // layout listener, it runs on every layout pass of that section.
        final ContentHeightLimiter limiter = new ContentHeightLimiter(layoutSearchHostWords, ScreenUtils.dpToPx(context, 180.0F));
        layoutSearchHostWords.getViewTreeObserver().addOnGlobalLayoutListener(limiter);

        //监听
        etSearch.addTextChangedListener(new SearchTextWatcher(this));

        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
        etSearch.requestFocus();
        // INVISIBLE rather than VISIBLE: InviteWatchDelegate finds this same view and schedules
        // its check only when it is VISIBLE, so nothing is scheduled until doSearch shows results.
        layoutResultView.setVisibility(View.INVISIBLE);
        //adapter
        String keyword = AppUtils.trimmedEditText(etSearch);
        // Order matters: index 0 is the All page that doSearch sends the keyword to, and the order
        // must match tabTexts below.
        fragments = new ArrayList<>();
        Fragment searchAllFragment = new SearchAllFragment();
        Bundle allArgs = new Bundle();
        allArgs.putString("ARG_KEY_KEYWORD", keyword);
        searchAllFragment.setArguments(allArgs);
        fragments.add(searchAllFragment);

        Fragment searchUserFragment = new SearchUserFragment();
        Bundle userArgs = new Bundle();
        userArgs.putString("ARG_KEY_KEYWORD", keyword);
        searchUserFragment.setArguments(userArgs);
        fragments.add(searchUserFragment);

        Fragment searchLiveFragment = new SearchLiveFragment();
        Bundle liveArgs = new Bundle();
        liveArgs.putString("ARG_KEY_KEYWORD", keyword);
        searchLiveFragment.setArguments(liveArgs);
        fragments.add(searchLiveFragment);

        Fragment search_playback = new SearchPlaybackFragment();
        Bundle playbackArgs = new Bundle();
        playbackArgs.putString("ARG_KEY_KEYWORD", keyword);
        search_playback.setArguments(playbackArgs);
        fragments.add(search_playback);

        customViewPager.setSwipeEnabled(true);
        // A limit equal to the page count keeps all four pages alive off screen.
        customViewPager.setOffscreenPageLimit(fragments.size());
        customViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(customViewPager);
        //tabLayout
        String[] tabTexts = new String[]{getStringById(R.string.cmm_all),
                getStringById(R.string.cmm_user),
                getStringById(R.string.cmm_live),
                getStringById(R.string.cmm_video)};
        // tabTexts has 4 entries and is indexed by tab position, so adding a fragment needs a
        // matching text or this loop goes out of bounds.
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            String tabText = tabTexts[i];
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(tabText);
            }
        }
        tabLayout.addOnTabSelectedListener(new SearchTabSelectedListener(this));
        // Created only when the remote flag is on; otherwise inviteWatchDelegate stays null.
        if (RemoteConfig.getInstance().isInviteWatchEnabled()) {
            inviteWatchDelegate = new InviteWatchDelegate(this);
            inviteWatchDelegate.bindView(contentView);
        }
    }

    private void doSearch(String keyword, String searchSource) {
        // A null or empty keyword does nothing: no tracking, no history entry and no view change.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        RecommendStatisticManager.getInstance().tagView(etSearch, "5", "", keyword.toString(),searchSource);
        RecommendStatisticManager.getInstance().track("ON_EDITOR_ACTION", etSearch);
        saveSearchKeyword(keyword);
        if (searchNestedScrollView != null) {
            searchNestedScrollView.setVisibility(View.GONE);
        }
        if (layoutSearchHistory != null) {
            layoutSearchHistory.setVisibility(View.GONE);
        }
        if (layoutSearchHostWords != null) {
            layoutSearchHostWords.setVisibility(View.GONE);
        }
        if (layoutResultView != null) {
            layoutResultView.setVisibility(View.VISIBLE);
        }
        //清除原有内容
        for (Fragment fragment : fragments) {
            if (fragment instanceof SearchFragmentCallback) {
                SearchFragmentCallback callback = (SearchFragmentCallback) fragment;
                callback.onSearchCleared();
            }
        }
        //默认显示下全部的Tab
        customViewPager.setCurrentItem(0);
        if (fragments.size() > 0 && fragments.get(0) instanceof SearchFragmentCallback) {
            SearchFragmentCallback callback = (SearchFragmentCallback) fragments.get(0);
            callback.onKeywordChanged(keyword);//发起搜索
        }
        ScreenUtils.hideKeyboard(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_search_v3;
    }

    private void onHotWordClick(HotWordEntity hotWordEntity, int position) {
        if (hotWordEntity == null) {
            return;
        }
        HashMap<String, String> event_atr = new HashMap<>();
        // site is 1-based, so position 0 is logged as 1.
        event_atr.put("site", String.valueOf(position + 1));
        event_atr.put("line", hotWordEntity.getTitle());
        AppLogger.logEvent(context, "home", "search", "Top Search", event_atr);
        // Category 1 opens a live room with the entry's user, live type and screen type. Category
        // 2 opens its URL in the in-app browser. Any other category does nothing beyond the log
        // event.
        if (hotWordEntity.getCategory() == 1) {
            CommonHelper.openLiveRoom(this, hotWordEntity.getUser_id(), hotWordEntity.getLive_type(), hotWordEntity.getScreen_type());
        } else if (hotWordEntity.getCategory() == 2) {
            // Accepts only URLs starting with http, which includes https; anything else is
            // ignored.
            if (hotWordEntity.getUrl() != null && !TextUtils.isEmpty(hotWordEntity.getUrl())
                    && (hotWordEntity.getUrl().startsWith("http") || hotWordEntity.getUrl().startsWith("https"))) {
                Intent intent = BrowserActivity.createIntent(this, hotWordEntity.getUrl());
                startActivity(intent);
            }
        }
    }

    // Static forms the listeners of this package call.
    static void doSearchStatic(SearchActivityV3 activity, String keyword, String searchSource) {
        activity.doSearch(keyword, searchSource);
    }

    static void onHotWordClickStatic(SearchActivityV3 activity, HotWordEntity hotWordEntity, int position) {
        activity.onHotWordClick(hotWordEntity, position);
    }
}
