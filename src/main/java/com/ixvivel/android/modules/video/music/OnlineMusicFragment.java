/*
 * Builds the music chooser screen: a history tab followed by one tab per category fetched through
 * MusicProtocol. Each tab is a BaseMusicPage whose view sits in a ViewPager. Once categories are
 * bound, the pager opens on the first category and loads it. Each later selection cancels any
 * download and calls load on the chosen page. Fragment pause and resume go to the current page,
 * and destroy releases every page. A failed or empty category fetch shows a retry view that
 * fetches the categories again.
 */
package com.ixvivel.android.modules.video.music;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.protocols.MusicProtocol;
import com.ixvivel.android.protocols.entity.MusicCatagoryList;

import app.analytics.AppLogger;
import app.log.Logger;
import ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends BaseModuleFragment {
    private static final String TAG = OnlineMusicFragment.class.getSimpleName();
    @BindView(R.id.rl_music_online_wrap)
    RelativeLayout rlMusicOnlineWrap;
    @BindView(R.id.music_tab_layout)
    TabLayout musicTabLayout;
    @BindView(R.id.music_more_img)
    ImageView musicMoreImg;
    @BindView(R.id.music_viewpager)
    CustomViewPager musicViewpager;

    /**
     * Kept parallel to pagers: index i in both lists is the same tab, with history at 0.
     */
    private List<String> musicTitles = new ArrayList<>();
    private List<BaseMusicPage> pagers = new ArrayList<>();
    private BaseMusicPage currentPager = null;
    /**
     * Starts at 1, so the first category opens rather than history.
     */
    private int currentPosition = 1;

    private String historyTitle = "History";

    @Override
    public int getLayoutResId() {
        return R.layout.nn_music_online_fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        historyTitle = getString(R.string.cmm_history);
        setupLoadingView();
        musicTitles.add(historyTitle);

        // The history page is added before categories are requested, so it always sits at index 0.
        HistoryMusicPage historyMusicPage = new HistoryMusicPage(activity, historyTitle);

        pagers.add(historyMusicPage);

        loadCategories();
    }

    private void loadCategories() {
        // Both a request failure and any exception thrown while binding end in the retry view.
        new MusicProtocol(activity).getCategories(new MusicProtocol.CategoryCallback() {
            @Override
            public void onSuccess(List<MusicCatagoryList.MusicCategoryBean> categories) {
                try {
                    bindCategories(categories);
                } catch (Exception e) {
                    showRetry();
                    Logger.debug(TAG, "initDataFromCatagoryList error " + e, null);
                }
            }

            @Override
            public void onError(FailEntity failEntity) {
                showRetry();
            }
        });
    }

    private void setupLoadingView() {
        initLoadingManager(rlMusicOnlineWrap, new LoadingAndRetryConfig() {
            @Override
            public int getEmptyLayoutId() {
                return R.layout.nn_music_empty_error_view;
            }

            @Override
            public void onRetry(View view) {
                if (view != null) {
                    View retryView = view.findViewById(R.id.music_retry_layout);
                    if (retryView != null) {
                        retryView.setVisibility(View.VISIBLE);
                    }
                    View btnView = view.findViewById(R.id.id_btn_retry);
                    if (btnView != null) {
                        btnView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideLoadingView();
                                // Sleeps 100 ms on the thread handling the click before fetching
                                // again.
                                SystemClock.sleep(100);
                                loadCategories();
                            }
                        });
                    }
                }
            }
        });
        // Hidden right after creation. The loading manager only appears again through showRetry or
        // showLoading2.
        hideLoadingView();
    }

    private void bindCategories(List<MusicCatagoryList.MusicCategoryBean> categories) {
        // A null or empty list counts as a failure, and no pages are added.
        if (categories == null || categories.size() == 0) {
            showRetry();
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            MusicCatagoryList.MusicCategoryBean item = categories.get(i);
            // The tab title comes from the category's locates field and is added in step with its
            // page.
            musicTitles.add(item.locates);
            MusicListFragment musicListFragment = new MusicListFragment(activity, item.category_id);

            pagers.add(musicListFragment);

        }
        setupViewPager();
    }

    private void setupViewPager() {
        if (musicViewpager == null || pagers.size() == 0 || musicTitles.size() == 0) {
            showRetry();
            return;
        }
        List<View> viewList = new ArrayList<>();
        showLoading2();
        for (int i = 0; i < pagers.size(); i++) {
            viewList.add(pagers.get(i).getView());
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewList,
                musicTitles);
        musicViewpager.setAdapter(viewPagerAdapter);
        // With only the history page there is no index 1, so the pager falls back to 0.
        if (pagers.size() > 1) {
            musicViewpager.setCurrentItem(currentPosition);
        } else {
            currentPosition = 0;
            musicViewpager.setCurrentItem(currentPosition);
        }
        currentPager = pagers.get(currentPosition);
        // Only the opening page is loaded here; other pages load when they are selected.
        currentPager.load();
        // A limit equal to the page count keeps every page's view instantiated, so switching tabs
        // does not rebuild them.
        musicViewpager.setOffscreenPageLimit(pagers.size());
        musicViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                handlePageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        if (musicTabLayout != null) {
            musicTabLayout.setupWithViewPager(musicViewpager);
        }
    }

    /**
     * Stops the previous page's download before loading the selected page. Every selection calls
     * load again, so each page's load decides whether to refetch.
     */
    private void handlePageSelected(int position) {
        MusicCacheManager.postDownloading(false);
        MusicCacheManager.cancelDownload();
        currentPosition = position;
        currentPager = pagers.get(position);
        currentPager.load();
        String title = musicTitles.get(position);
        AppLogger.logEvent(getBaseActivity(), "choosemusic", "sclick", title , null);
    }

    @Override
    public void onDestroy() {
        // Every page is released, not only the current one, so each gives up its player reference
        // and EventBus subscription.
        if (pagers != null && pagers.size() > 0) {
            for (BaseMusicPage baseMusicPage : pagers) {
                baseMusicPage.release();
            }
        }
        currentPager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // currentPager is set when the pager is set up and on each page selection. Until then it
        // stays null, and pause/resume do nothing.
        if (currentPager != null) {
            currentPager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentPager != null) {
            currentPager.resumePlayback();
        }
    }
}
