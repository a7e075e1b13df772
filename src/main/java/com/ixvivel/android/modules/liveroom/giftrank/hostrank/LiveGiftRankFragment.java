/*
 * Shows one host's gift ranking as a paged list, with the first three entries drawn in a separate
 * header and the rest as adapter rows. The PAGE_TYPE argument (1, 2 or 3) picks both the
 * LiveRoomProtocol call made by requestRankData and the handler that onStickyEvent routes replies
 * to. Each success advances the shared page counter, the retry button resets it to 1, and
 * loadMorePage keeps scrolling from asking twice for the same page. A tip about the signed-in
 * user's own rank is shown or hidden through tipsView, but only while the page is visible.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankAdapterV1;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GiftRankList;
import com.ixvivel.android.protocols.entity.RankEntity;
import app.session.UserSession;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

@ViewPagerAware
public class LiveGiftRankFragment extends LazyFragment {
    /**
     * Holds only the rows after the top three. The top three live in a header view that
     * renderTopThree rebuilds, and a footer view is added once in initViews.
     */
    protected TotalRankAdapterV1 rankAdapter;
    private RefreshLoadMoreController refreshHelper;
    /**
     * The signed-in user's own entry from the latest success that carried one; a reply without a
     * user rank leaves the old value in place.
     */
    private UiRankEntity myRank;
    WrapContentLinearLayoutManager layoutManager;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from outside through setTipsView and may stay null, so every use checks it first.
     */
    private GiftRankCallback tipsView;
    /**
     * Current header entries, read by the header click listeners at the moment of a tap, not when
     * the header was built.
     */
    private UiRankEntity topRank;
    private UiRankEntity secondRank;
    private UiRankEntity thirdRank;
    /**
     * Set from the PAGE_TYPE argument. Only 1, 2 and 3 lead to a request or a handler, so 0 or any
     * other value leaves the page empty.
     */
    private int pageType = 0;
    private int hostUserId = 0;
    /**
     * Next page to request, starting at 1; every successful reply adds one, including an empty
     * reply.
     */
    int page = 1;
    /**
     * Bottom visible position from the last updateTips pass, used to skip scroll-driven passes
     * where it has not moved.
     */
    private int lastPosition = -1;
    /**
     * True while the page is shown; while it is false, updateTips changes nothing for a signed-in
     * user.
     */
    private boolean resumed2 = false;
    /**
     * Posted 100 ms after the page becomes visible, so the tip is re-evaluated with a non-scroll
     * check once the page is on screen.
     */
    private Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            LiveGiftRankFragment.this.updateTips(false);
        }
    };

    /** The page that scrolling to the end last asked for; each page is asked for once. */
    int loadMorePage = 0;

    /** Asks for the next page once the last row of the list is on screen. */
    void checkLoadMore() {
        // Example: on page 3 with loadMorePage already 3, the request for page 3 is pending or
        // failed. Further scrolling asks for nothing until a success moves page to 4 or a reset
        // sets loadMorePage to 0.
        if (layoutManager == null || rankAdapter == null || page == loadMorePage) {
            return;
        }
        // With 40 items the last index is 39, so the request fires once the last visible position
        // reaches 39.
        if (layoutManager.findLastVisibleItemPosition() >= rankAdapter.getItemCount() - 1) {
            loadMorePage = page;
            requestRankData();
        }
    }

    /**
     * Asks the server for the current page, 100 entries at a time. Nothing is returned here; the
     * data reaches this class only through onStickyEvent.
     */
    final void requestRankData() {
        int i = this.pageType;
        if (i == 1) {
            new LiveRoomProtocol().loadUserGiftRank(this.hostUserId, this.page, 100);
        } else if (i == 2) {
            new LiveRoomProtocol().loadGiftRank(this.hostUserId, this.page, 100);
        } else if (i == 3) {
            new LiveRoomProtocol().loadHostTotalRankDefault(this.hostUserId, this.page, 100);
        }
    }

    private void hideTips() {
        GiftRankCallback giftRankCallback = this.tipsView;
        if (giftRankCallback != null) {
            giftRankCallback.hide();
        }
    }

    /**
     * Gives the loading manager a retry hook: when the retry view is shown, its button is wired to
     * hide that view and reload from page 1.
     */
    private void setupRetryView() {
        initLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
            }

            @Override
            public void onRetry(View view) {
                View findViewById;
                // With no view or no retry button, nothing is wired and the retry view has no
                // action.
                if (view != null && (findViewById = view.findViewById(R.id.id_btn_retry)) != null) {
                    findViewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LiveGiftRankFragment.this.hideLoadingView();
                            LiveGiftRankFragment liveGiftRankFragment = LiveGiftRankFragment.this;
                            // Both counters are reset; if loadMorePage still held 1, checkLoadMore
                            // would treat page 1 as already asked for and never request it.
                            liveGiftRankFragment.page = 1;
                            liveGiftRankFragment.loadMorePage = 0;
                            liveGiftRankFragment.requestRankData();
                        }
                    });
                }
            }
        });
    }

    private void initViews() {
        // Must come first: it creates rankAdapter, which setupItemClick and setAdapter below
        // dereference or attach.
        dispatchLazyLoad();
        setupItemClick();
        this.layoutManager = new WrapContentLinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.rankAdapter);
        this.recyclerView.addOnScrollListener(new HostRankScrollListener(this));
        View inflate = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_rank_total_footer_view, null);
        // The footer is added once here; renderTopThree replaces only the header, so the footer
        // stays across reloads.
        this.rankAdapter.addFooterView(inflate);
        this.refreshHelper = new RefreshLoadMoreController();
        this.refreshHelper.setupSwipeLayout(this.activity, this.swipeRefreshLayout);
        this.refreshHelper.setupRecyclerView(this.recyclerView, null);
        this.refreshHelper.setRefreshListener(new HostRankRetryCallback(this));
        this.refreshHelper.setLoadMoreEnabled(true);
        setupRetryView();
    }

    /**
     * Handles replies for pageType 1. Code 45219 carries a RankEntity whose now_top list and
     * now_user_rank fill the rows and myRank, and code 45220 reports a failure; other codes are
     * ignored.
     */
    private void handleDayRank(EventWrapper eventWrapper) {
        int count;
        int eventCode = eventWrapper.getEventCode();
        boolean noMoreData = false;
        if (eventCode == 45219) {
            RankEntity rankEntity = (RankEntity) eventWrapper.getData();
            List<UiRankEntity> list = null;
            // A null payload counts as an empty list: count becomes 0 and the header shows three
            // waiting slots.
            if (rankEntity != null) {
                list = UiRankEntity.makeList(rankEntity.now_top);
                RankEntity.TopBean topBean = rankEntity.now_user_rank;
                if (topBean != null) {
                    this.myRank = UiRankEntity.from(topBean);
                }
            }
            if (list != null) {
                count = list.size();
            } else {
                count = 0;
            }
            // A first-page success replaces the adapter data. For example, 10 entries put 3 in
            // the header and 7 rows in the adapter through subList(3, 10). Three or fewer entries
            // empty the adapter. Later pages append all their entries.
            if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                renderTopThree(list);
                if (count > 3) {
                    this.rankAdapter.setNewData(list.subList(3, list.size()));
                } else {
                    this.rankAdapter.setNewData(new ArrayList<>());
                }
                updateTips(false);
            } else if (this.page > 1) {
                if (count > 0) {
                    this.rankAdapter.addData(list);
                }
                updateTips(false);
            } else {
                // Reached on page 1 outside a refresh, which is the first load; it builds the
                // header and rows the same way a refresh does.
                showLoading2();
                renderTopThree(list);
                if (count > 3) {
                    this.rankAdapter.setNewData(list.subList(3, list.size()));
                } else {
                    this.rankAdapter.setNewData(new ArrayList<>());
                }
                updateTips(false);
            }
            // page advances on every success, even an empty one, so the next request asks for the
            // following page.
            this.page++;
            if (count == 0) {
                noMoreData = true;
            }
            // the list is capped at 999 entries
            if (this.rankAdapter != null && this.rankAdapter.getData() != null && this.rankAdapter.getData().size() >= 999) {
                noMoreData = true;
            }
            this.refreshHelper.setLoadMoreEnabled(noMoreData);
        } else if (eventCode == 45220) {
            // Failure handling depends on the load state: 258 calls showRetry, 256 ends the
            // refresh and shows the refresh-failure text, and any other state resets load-more and
            // shows the load-more failure text. page is not advanced, so the next request repeats
            // the same page.
            if (this.refreshHelper.getLoadState() == 258) {
                showRetry();
            } else if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                this.refreshHelper.resetLoadMore();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    /**
     * Same flow as handleDayRank, but for pageType 3 with codes 45121 and 45122. The whole
     * GiftRankList is turned into rows, and its userRank gives myRank.
     */
    private void handleTotalRank(EventWrapper eventWrapper) {
        int count;
        int eventCode = eventWrapper.getEventCode();
        boolean noMoreData = false;
        if (eventCode == 45121) {
            GiftRankList giftRankList = (GiftRankList) eventWrapper.getData();
            List<UiRankEntity> list = null;
            if (giftRankList != null) {
                list = UiRankEntity.makeList(giftRankList);
                GiftRankList.RankBean rankBean = giftRankList.userRank;
                if (rankBean != null) {
                    this.myRank = UiRankEntity.from(rankBean);
                }
            }
            if (list != null) {
                count = list.size();
            } else {
                count = 0;
            }
            if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                renderTopThree(list);
                if (count > 3) {
                    this.rankAdapter.setNewData(list.subList(3, list.size()));
                } else {
                    this.rankAdapter.setNewData(new ArrayList<>());
                }
                updateTips(false);
            } else if (this.page > 1) {
                if (count > 0) {
                    this.rankAdapter.addData(list);
                }
                updateTips(false);
            } else {
                showLoading2();
                renderTopThree(list);
                if (count > 3) {
                    this.rankAdapter.setNewData(list.subList(3, list.size()));
                } else {
                    this.rankAdapter.setNewData(new ArrayList<>());
                }
                updateTips(false);
            }
            this.page++;
            if (count == 0) {
                noMoreData = true;
            }
            if (this.rankAdapter != null && this.rankAdapter.getData() != null && this.rankAdapter.getData().size() >= 999) {
                noMoreData = true;
            }
            this.refreshHelper.setLoadMoreEnabled(noMoreData);
        } else if (eventCode == 45122) {
            if (this.refreshHelper.getLoadState() == 258) {
                showRetry();
            } else if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                this.refreshHelper.resetLoadMore();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    /**
     * fromScroll is true for scroll-driven calls. Logged-out users never see a tip, and the method does
     * nothing while hidden or detached.
     */
    private void updateTips(boolean fromScroll) {
        // Signed-out users get the tip hidden even while the page is not shown.
        if (!UserSession.isLoggedIn()) {
            hideTips();
        } else if (this.resumed2 && isAdded()) {
            // Without the user's entry or a layout manager there is no position to compare, so the
            // tip is hidden.
            if (this.myRank == null || this.layoutManager == null) {
                hideTips();
                return;
            }
            int rank = this.myRank.rank;
            // -2: the current user has no rank on this list
            if (rank == -2) {
                if (this.tipsView != null) {
                    int i2 = this.pageType;
                    if (i2 == 1) {
                        this.tipsView.onAction(getString(R.string.rank_send_day_no_rank_tips), UserSession.getAvatar());
                    } else if (i2 == 2) {
                        this.tipsView.onAction(getString(R.string.rank_send_week_no_rank_tips), UserSession.getAvatar());
                    } else if (i2 == 3) {
                        this.tipsView.onAction(getString(R.string.rank_send_total_no_rank_tips), UserSession.getAvatar());
                    }
                }
            } else if (rank < 1) {
                hideTips();
            } else {
                // Example: rank 20 gives rankIndex 19. A bottom position of 10 is below 16, so the
                // tip is shown, while a bottom position of 16 or more hides it.
                int rankIndex = rank - 1;
                int bottomPosition = this.layoutManager.findBottomVisiblePosition();
                // Non-scroll calls always re-evaluate. Scroll calls run only when the bottom
                // position is valid and has moved since the last pass, so repeated scroll events
                // at the same spot do no work.
                if (!fromScroll || (bottomPosition != this.lastPosition && bottomPosition >= 0)) {
                    this.lastPosition = bottomPosition;
                    if (bottomPosition >= rankIndex - 3) {
                        hideTips();
                    } else if (this.tipsView != null) {
                        this.tipsView.onRankItemClick(this.myRank, rankIndex);
                    }
                }
            }
        }
    }

    /**
     * Marks the page as shown and re-checks the tip after 100 ms; if the list view does not exist
     * yet, only the flag is set.
     */
    @Override
    protected void onLazyLoad() {
        this.resumed2 = true;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.postDelayed(this.scrollCheckTask, 100);
        }
    }

    @Override
    protected void onInvisible() {
        // While hidden, delayed or scroll-driven updateTips calls leave the tip alone for a
        // signed-in user.
        this.resumed2 = false;
    }

    @Override
    protected void onVisible() {
        this.resumed2 = true;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.postDelayed(this.scrollCheckTask, 100);
        }
    }

    /**
     * Creates the adapter for the rows. initViews calls it before anything touches rankAdapter, so
     * an override must leave rankAdapter non-null.
     */
    protected void dispatchLazyLoad() {
        this.rankAdapter = new TotalRankAdapterV1(R.layout.nn_liveroom_giftrank_other_item, new ArrayList());
    }

    protected void setupItemClick() {
        this.rankAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Positions at or past the data size are ignored instead of indexing out of range.
            if (i < rankAdapter.getData().size()) {
                openUserProfile(rankAdapter.getData().get(i));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes a still-pending scrollCheckTask so it cannot run updateTips after the fragment
        // is destroyed.
        Runnable runnable = this.scrollCheckTask;
        if (!(runnable == null || this.recyclerView == null)) {
            this.recyclerView.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initViews runs before the arguments are read, but no request is made until
        // requestRankData below, by which time pageType and hostUserId are set.
        initViews();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments keep pageType and hostUserId at 0, and with pageType 0
            // requestRankData sends nothing.
            this.pageType = arguments.getInt("PAGE_TYPE");
            this.hostUserId = arguments.getInt("HOST_USER_ID");
        }
        hideLoadingView();
        requestRankData();
        NightModeManager.getInstance().isNightMode();
    }

    @Override
    protected void onStickyEvent(EventWrapper eventWrapper) {
        // Events arriving before the view exists are ignored. Each handler checks its own event
        // codes, so an event for another page type passes through without effect.
        if (eventWrapper != null && isViewCreated()) {
            int i = this.pageType;
            if (i == 1) {
                handleDayRank(eventWrapper);
            } else if (i == 2) {
                handleWeekRank(eventWrapper);
            } else if (i == 3) {
                handleTotalRank(eventWrapper);
            }
            // Code 45311 triggers a scroll-driven tip check whatever the page type.
            if (eventWrapper.getEventCode() == 45311) {
                updateTips(true);
                WrapContentLinearLayoutManager wrapContentLinearLayoutManager = this.layoutManager;
                if (wrapContentLinearLayoutManager != null) {
                    wrapContentLinearLayoutManager.findBottomVisiblePosition();
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_liveroom_gift_rank_fragment;
    }

    public void setTipsView(GiftRankCallback giftRankCallback) {
        this.tipsView = giftRankCallback;
    }

    /**
     * Static hook that runs a scroll-driven tip check on the given fragment.
     */
    static void access$3500(LiveGiftRankFragment fragment) {
        fragment.updateTips(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = fragment.layoutManager;
        if (wrapContentLinearLayoutManager != null) {
            wrapContentLinearLayoutManager.findBottomVisiblePosition();
        }
    }

    /**
     * Rebuilds the top-three header from the first three entries of list. A null or short list
     * leaves the missing slots empty, drawn with the default avatar and waiting text.
     */
    private void renderTopThree(List<UiRankEntity> list) {
        this.topRank = null;
        this.secondRank = null;
        this.thirdRank = null;
        if (list != null && list.size() > 0) {
            this.topRank = list.get(0);
        }
        if (list != null && list.size() > 1) {
            this.secondRank = list.get(1);
        }
        if (list != null && list.size() > 2) {
            this.thirdRank = list.get(2);
        }
        // Old headers are removed first, so each call leaves exactly one top-three header in the
        // adapter.
        this.rankAdapter.removeAllHeaderView();
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.nn_fragment_total_rank_top_item, null);
        ImageView firstAvatarView = (ImageView) inflate.findViewById(R.id.iv_first_noble_image);
        ImageView secondAvatarView = (ImageView) inflate.findViewById(R.id.iv_second_noble_image);
        ImageView thirdAvatarView = (ImageView) inflate.findViewById(R.id.iv_three_noble_image);
        TextView secondNameText = (TextView) inflate.findViewById(R.id.tv_second_noble_name);
        ImageView secondLevelView = (ImageView) inflate.findViewById(R.id.second_user_level_image);
        TextView secondCoinText = (TextView) inflate.findViewById(R.id.tv_second_coin);
        TextView firstNameText = (TextView) inflate.findViewById(R.id.tv_first_noble_name);
        ImageView firstLevelView = (ImageView) inflate.findViewById(R.id.first_user_level_image);
        TextView firstCoinText = (TextView) inflate.findViewById(R.id.tv_first_coin);
        TextView thirdNameText = (TextView) inflate.findViewById(R.id.tv_three_noble_name);
        ImageView thirdLevelView = (ImageView) inflate.findViewById(R.id.three_user_level_image);
        TextView thirdCoinText = (TextView) inflate.findViewById(R.id.tv_three_coin);
        View firstContainer = inflate.findViewById(R.id.ll_first_container);
        View secondContainer = inflate.findViewById(R.id.ll_second_container);
        View thirdContainer = inflate.findViewById(R.id.ll_three_container);
        // The listeners read the fields at tap time; a tap on an empty slot passes null, which
        // openUserProfile ignores.
        firstContainer.setOnClickListener(v -> openUserProfile(this.topRank));
        secondContainer.setOnClickListener(v -> openUserProfile(this.secondRank));
        thirdContainer.setOnClickListener(v -> openUserProfile(this.thirdRank));
        if (this.topRank != null) {
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(this.topRank.avatar), firstAvatarView, R.drawable.nn_icon_me_userhead_default);
            firstNameText.setText(CommonUtils.truncate(this.topRank.loginname, 4));
            firstLevelView.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.activity, this.topRank.level));
            firstCoinText.setText(CommonUtils.formatCompact(this.topRank.price_sum));
            // Empty slots show the default avatar and waiting text, with the badge and coin hidden.
            firstLevelView.setVisibility(View.VISIBLE);
            firstCoinText.setVisibility(View.VISIBLE);
        } else {
            firstAvatarView.setImageResource(R.drawable.nn_icon_me_userhead_default);
            firstNameText.setText(R.string.liveroom_rank_waiting);
            firstLevelView.setVisibility(View.GONE);
            firstCoinText.setVisibility(View.GONE);
        }
        if (this.secondRank != null) {
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(this.secondRank.avatar), secondAvatarView, R.drawable.nn_icon_me_userhead_default);
            secondNameText.setText(CommonUtils.truncate(this.secondRank.loginname, 4));
            secondLevelView.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.activity, this.secondRank.level));
            secondCoinText.setText(CommonUtils.formatCompact(this.secondRank.price_sum));
            secondLevelView.setVisibility(View.VISIBLE);
            secondCoinText.setVisibility(View.VISIBLE);
        } else {
            secondAvatarView.setImageResource(R.drawable.nn_icon_me_userhead_default);
            secondNameText.setText(R.string.liveroom_rank_waiting);
            secondLevelView.setVisibility(View.GONE);
            secondCoinText.setVisibility(View.GONE);
        }
        if (this.thirdRank != null) {
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(this.thirdRank.avatar), thirdAvatarView, R.drawable.nn_icon_me_userhead_default);
            thirdNameText.setText(CommonUtils.truncate(this.thirdRank.loginname, 4));
            thirdLevelView.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.activity, this.thirdRank.level));
            thirdCoinText.setText(CommonUtils.formatCompact(this.thirdRank.price_sum));
            thirdLevelView.setVisibility(View.VISIBLE);
            thirdCoinText.setVisibility(View.VISIBLE);
        } else {
            thirdAvatarView.setImageResource(R.drawable.nn_icon_me_userhead_default);
            thirdNameText.setText(R.string.liveroom_rank_waiting);
            thirdLevelView.setVisibility(View.GONE);
            thirdCoinText.setVisibility(View.GONE);
        }
        this.rankAdapter.addHeaderView(inflate);
    }

    /**
     * Same flow as handleDayRank, but for pageType 2 with codes 45217 and 45218. The rows and
     * myRank come from the RankEntity's week_top and week_user_rank.
     */
    private void handleWeekRank(EventWrapper eventWrapper) {
        int count;
        int eventCode = eventWrapper.getEventCode();
        boolean noMoreData = false;
        if (eventCode == 45217) {
            RankEntity rankEntity = (RankEntity) eventWrapper.getData();
            List<UiRankEntity> list = null;
            if (rankEntity != null) {
                list = UiRankEntity.makeList(rankEntity.week_top);
                RankEntity.TopBean topBean = rankEntity.week_user_rank;
                if (topBean != null) {
                    this.myRank = UiRankEntity.from(topBean);
                }
            }
            if (list != null) {
                count = list.size();
            } else {
                count = 0;
            }
            if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                renderTopThree(list);
                if (count > 3) {
                    this.rankAdapter.setNewData(list.subList(3, list.size()));
                } else {
                    this.rankAdapter.setNewData(new ArrayList<>());
                }
                updateTips(false);
            } else if (this.page > 1) {
                if (count > 0) {
                    this.rankAdapter.addData(list);
                }
                updateTips(false);
            } else {
                showLoading2();
                renderTopThree(list);
                if (count > 3) {
                    this.rankAdapter.setNewData(list.subList(3, list.size()));
                } else {
                    this.rankAdapter.setNewData(new ArrayList<>());
                }
                updateTips(false);
            }
            this.page++;
            if (count == 0) {
                noMoreData = true;
            }
            if (this.rankAdapter != null && this.rankAdapter.getData() != null && this.rankAdapter.getData().size() >= 999) {
                noMoreData = true;
            }
            this.refreshHelper.setLoadMoreEnabled(noMoreData);
        } else if (eventCode == 45218) {
            if (this.refreshHelper.getLoadState() == 258) {
                showRetry();
            } else if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                this.refreshHelper.resetLoadMore();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    /**
     * Null entries are ignored, and a cancelled account gets a short notice instead of opening the
     * profile.
     */
    private void openUserProfile(UiRankEntity uiRankEntity) {
        if (uiRankEntity != null) {
            if (uiRankEntity.isAccountCanceled()) {
                ToastUtils.showToast(this.activity, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
            } else {
                UserProfileActivity.start(this.activity, uiRankEntity.user_id);
            }
        }
    }
}
