/*
 * Shows one host's gift ranking as a pull-to-refresh list that pages 100 rows at a time; the
 * PAGE_TYPE argument picks day, week or total. requestRankData starts a LiveRoomProtocol load for
 * the current page. Results come back as events, and onStickyEvent routes each one to the handler
 * for rankType. That handler fills or extends the adapter, stores the viewer's own rank in myRank,
 * advances page and calls updateRankState. updateRankState tells the GiftRankCallback to hide its
 * own-rank panel, show a no-rank tip, or show the viewer's row when that row is below the visible
 * ones. page, loadMorePage and the controller's load state are shared by the request, scroll and
 * reply paths.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryListener;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.GiftRankList;
import com.ixvivel.android.protocols.entity.RankEntity;

import app.session.UserSession;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

@ViewPagerAware
public class LandscapeLiveGiftRankFragment extends LazyFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;

    // 1 - day, 2 - week, 3 - total
    private int rankType = 0;
    /**
     * Host whose ranking is loaded; read from the HOST_USER_ID argument and passed to every
     * request.
     */
    private int hostUserId = 0;
    /**
     * Next page to request, starting at 1; every reply event with data increments it, even an
     * empty one, and the retry button resets it to 1.
     */
    int page = 1;

    WrapContentLinearLayoutManager layoutManager;
    protected LandscapeRankAdapter rankAdapter;
    private UiRankEntity myRank;
    private GiftRankCallback rankListener;
    /**
     * Handles pull-to-refresh and load-more; its load state decides which branch each reply and
     * failure takes.
     */
    private RefreshLoadMoreController loadingManager4;
    /**
     * Bottom visible position recorded by the last updateRankState pass that got past the
     * autoClose check; -1 until then.
     */
    private int lastRankPosition = -1;
    /**
     * True from onLazyLoad or onVisible until onInvisible; while false, updateRankState returns
     * without touching the panel.
     */
    private boolean visible = false;

    /**
     * Deferred updateRankState(false), posted from onLazyLoad and onVisible and removed in
     * onDestroy.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateRankState(false);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.nn_liveroom_gift_rank_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews uses neither rankType nor hostUserId, so reading the arguments afterwards is
        // enough for requestRankData below.
        initViews();

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing keys read as 0, and rankType 0 makes requestRankData and onStickyEvent do
            // nothing.
            rankType = bundle.getInt("PAGE_TYPE");
            hostUserId = bundle.getInt("HOST_USER_ID");
        }

        hideLoadingView();
        // First request, with page still at 1.
        requestRankData();
    }

    /** The page that scrolling to the end last asked for; each page is asked for once unless it fails. */
    int loadMorePage = 0;

    /** Asks for the next page once the last row of the list is on screen. */
    void checkLoadMore() {
        // Both are null before initViews; page == loadMorePage means this page was already asked
        // for and no reply has advanced page yet.
        if (layoutManager == null || rankAdapter == null || page == loadMorePage) {
            return;
        }
        // Example: page 2 not yet asked for and loadMorePage at 1; reaching the last index sets
        // loadMorePage to 2 and requests page 2, and later scrolls return early until a reply
        // moves page to 3.
        if (layoutManager.findLastVisibleItemPosition() >= rankAdapter.getItemCount() - 1) {
            loadMorePage = page;
            requestRankData();
        }
    }

    /**
     * Static forwarder so other classes can run checkLoadMore on a given fragment.
     */
    static void access$3600(LandscapeLiveGiftRankFragment fragment) {
        fragment.checkLoadMore();
    }

    /**
     * Picks the protocol call by rankType and always asks for 100 rows of the current page.
     * Nothing is read back here, and any other rankType sends no request.
     */
    final void requestRankData() {
        if (rankType == 1) {
            new LiveRoomProtocol().loadUserGiftRank(hostUserId, page, 100);
        } else if (rankType == 2) {
            new LiveRoomProtocol().loadGiftRank(hostUserId, page, 100);
        } else if (rankType == 3) {
            new LiveRoomProtocol().loadHostTotalRankDefault(hostUserId, page, 100);
        }
    }

    /**
     * With no listener set, the panel calls are skipped.
     */
    private void hideRankPanel() {
        if (rankListener != null) {
            rankListener.hide();
        }
    }

    private void initStatusViews() {
        // Gives the base class callbacks that fill in the empty and retry views and build the
        // loading and retry layouts.
        initLoadingManager(swipeRefreshLayout, new LoadingAndRetryListener() {
            @Override
            public void setupEmptyView(View view) {
                if (view != null) {
                    final ImageView emptyImg = view.findViewById(R.id.empty_img);
                    if (null != emptyImg) {
                        emptyImg.setImageDrawable(ColorResolver.getDrawable(activity, R.drawable
                                .nn_common_empty_icon));
                    }

                    final TextView emptyText = view.findViewById(R.id.empty_text);
                    if (null != emptyText) {
                        emptyText.setText(getResources().getString(R.string
                                .liveroom_gift_rank_nodata));
                    }
                }
            }

            @Override
            public void setupRetryView(View view) {
                if (view != null) {
                    final View retryView = view.findViewById(R.id.id_btn_retry);
                    if (null != retryView) {
                        retryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry restarts from the first page, so the next reply replaces
                                // the list instead of appending to it.
                                hideLoadingView();
                                page = 1;
                                requestRankData();
                            }
                        });
                    }
                }
            }

            @Override
            public View createLoadingView() {
                // Inflated with no parent, then given the themed background; createRetryView does
                // the same with its own layout.
                View view = getLayoutInflater().inflate(R.layout
                        .nn_game_rank_loading, null);
                view.setBackgroundColor(getColor(R.color.night_theme_color_f5f5f5_202123));
                return view;
            }

            @Override
            public View createRetryView() {
                View view = getLayoutInflater().inflate(R.layout
                        .nn_gameroom_rank_retry, null);
                view.setBackgroundColor(getColor(R.color.night_theme_color_f5f5f5_202123));
                return view;
            }
        });
    }

    private void initViews() {
        // Must come first: it creates rankAdapter, which bindItemClick, setAdapter and
        // addFooterView all use.
        dispatchLazyLoad();

        bindItemClick();

        layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rankAdapter);
        recyclerView.addOnScrollListener(new LandscapeGiftRankScrollListener(this));

        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout
                .nn_room_rank_total_footer_view_night, null);
        // The footer goes on the adapter created above, so each view creation adds exactly one.
        rankAdapter.addFooterView(view);


        // Wires swipe refresh to LandscapeGiftRankRetryListener and starts with load-more enabled;
        // each reply sets that flag again.
        loadingManager4 = new RefreshLoadMoreController();
        loadingManager4.setupSwipeLayout(activity, swipeRefreshLayout);
        loadingManager4.setupRecyclerView(recyclerView, null);
        loadingManager4.setRefreshListener(new LandscapeGiftRankRetryListener(this));
        loadingManager4.setLoadMoreEnabled(true);


        initStatusViews();
    }

    private void handleTotalRankEvent(EventWrapper event) {
        int eventCode = event.getEventCode();
        // The reply carries a GiftRankList; the other code handled below carries a FailEntity.
        if (eventCode == 45121) {
            // update rank list view
            GiftRankList giftRankList = (GiftRankList) event.getData();
            List<UiRankEntity> list = null;
            if (null != giftRankList) {
                list = UiRankEntity.makeList(giftRankList);
                // myRank is replaced only when the reply has a user rank, so otherwise the older
                // value stays.
                GiftRankList.RankBean user_rank = giftRankList.userRank;
                if (null != user_rank) {
                    myRank = UiRankEntity.from(user_rank);
                }
            }

            int count = null == list ? 0 : list.size();
            // In load state 256 the refresh is finished first. An empty result shows the content
            // view and keeps the rows already listed.
            if (loadingManager4.getLoadState() == 256) {
                loadingManager4.finishRefresh();
                if (count == 0) {
                    showContent();
                } else {
                    rankAdapter.setNewData(list);
                }
                updateRankState(false);
            } else {
                // On the first page every other state replaces the whole list through setNewData,
                // and an empty result clears it. Later pages are appended.
                showLoading2();

                if (count > 0 && page > 1) {
                    rankAdapter.addData(list);
                } else if (count > 0) {
                    rankAdapter.setNewData(list);
                } else if (page == 1) {
                    rankAdapter.setNewData(new ArrayList<UiRankEntity>());
                }

                // An empty later page leaves the list as it is and only shows the content view.
                if (count == 0) {
                    showContent();
                }
                updateRankState(false);
            }
            // page advances after every reply, including an empty one.
            page++;
            // The flag is true only when this page came back empty or the adapter already holds
            // 999 or more rows. Example: a full page of 100 with 300 rows in total passes false.
            boolean enable = false;
            if (count == 0) {
                enable = true;
            }
            if (rankAdapter != null && rankAdapter.getData() != null && rankAdapter.getData().size() >= 999) {
                enable = true;
            }
            loadingManager4.setLoadMoreEnabled(enable);
        } else if (eventCode == 45122) {
            // Clearing loadMorePage lets checkLoadMore ask for the same page again, since page did
            // not advance.
            loadMorePage = 0;
            // 258 shows the retry view. 256 finishes the refresh with a refresh-failed message.
            // Any other state resets load-more with a load-more-failed message.
            if (loadingManager4.getLoadState() == 258) {
                showRetry();
            } else if (loadingManager4.getLoadState() == 256) {
                loadingManager4.finishRefresh();
                showFailMessage((FailEntity) event.getData(), getString(R.string
                        .cmm_failed_to_refresh));
            } else {
                loadingManager4.resetLoadMore();
                showFailMessage((FailEntity) event.getData(), getString(R.string
                        .cmm_failed_to_load_more));
            }
        }
    }

    /**
     * Checks in order: logged in, page visible and attached, a known rank, rank -2, rank below 1,
     * then whether the rank's row is on screen. autoClose is set only on the 45311 path; it skips
     * the update when the bottom visible position is negative or unchanged since the last pass.
     */
    private void updateRankState(boolean autoClose) {
        // 未登陆
        if (!UserSession.isLoggedIn()) {
            hideRankPanel();
            return;
        }

        // While hidden or detached nothing changes, not even hiding the panel.
        if (!visible || !isAdded()) {
            return;
        }

        // 没有排名
        if (null == myRank || layoutManager == null) {
            hideRankPanel();
            return;
        }

        // 未在Rank榜单
        if (myRank.rank == -2) {
            // Rank -2 gets a day, week or total tip with the viewer's avatar. It is tested before
            // the below-1 case, so it is not hidden.
            if (rankListener != null) {
                if (rankType == 1) {
                    rankListener.onAction(getString(R.string.rank_send_day_no_rank_tips), UserSession.getAvatar());
                } else if (rankType == 2) {
                    rankListener.onAction(getString(R.string.rank_send_week_no_rank_tips), UserSession.getAvatar());
                } else if (rankType == 3) {
                    rankListener.onAction(getString(R.string.rank_send_total_no_rank_tips), UserSession.getAvatar());
                }
            }
            return;
        }

        // 没有和主播贡献
        if (myRank.rank < 1) {
            hideRankPanel();
            return;
        }

        // Turns the 1-based rank into a list index: rank 15 becomes 14.
        final int rank = myRank.rank - 1;

        int lastRank = layoutManager.findBottomVisiblePosition();

        if (autoClose && (lastRank == lastRankPosition || lastRank < 0)) {
            return;
        }
        // Recorded only after the autoClose check, so an unchanged position leaves the panel as it
        // was.
        lastRankPosition = lastRank;

        // Example: index 14 with bottom visible position 20 hides the panel because the row is on
        // screen; with position 9 the callback gets myRank and 14.
        if (lastRank >= rank) {
            // 在Rank榜单中
            hideRankPanel();
            return;
        }
        if (rankListener != null) {
            rankListener.onRankItemClick(myRank, rank);
        }
        return;
    }

    @Override
    protected void onLazyLoad() {
        // Marks the page visible and runs updateRankState 100 ms later through the list view;
        // onVisible does the same.
        visible = true;
        if (recyclerView != null) {
            recyclerView.postDelayed(refreshTask, 100);
        }
    }

    @Override
    protected void onInvisible() {
        // From here, updateRankState returns early until the page is shown again.
        visible = false;
    }

    @Override
    protected void onVisible() {
        visible = true;
        if (recyclerView != null) {
            recyclerView.postDelayed(refreshTask, 100);
        }
    }

    /**
     * Creates the adapter with an empty list; an override must still assign rankAdapter, because
     * initViews uses it right after.
     */
    protected void dispatchLazyLoad() {
        rankAdapter = new LandscapeRankAdapter(R.layout
                .nn_liveroom_giftrank_landscape_item, new ArrayList<>());
    }

    protected void bindItemClick() {
        rankAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
    }

    @Override
    public void onDestroy() {
        // Removes a pending refreshTask so it does not run after the fragment is destroyed.
        if (refreshTask != null && recyclerView != null) {
            recyclerView.removeCallbacks(refreshTask);
        }
        super.onDestroy();
    }

    private void handleDayRankEvent(EventWrapper event) {
        int eventCode = event.getEventCode();
        // Same flow as the total handler, reading now_top and now_user_rank from a RankEntity.
        if (eventCode == 45219) {
            RankEntity response = (RankEntity) event.getData();
            List<UiRankEntity> rankIncoming = null;
            if (response != null) {
                rankIncoming = UiRankEntity.makeList(response.now_top);
                RankEntity.TopBean topBean = response.now_user_rank;
                if (topBean != null) {
                    myRank = UiRankEntity.from(topBean);
                }
            }

            int count = rankIncoming != null ? rankIncoming.size() : 0;
            // Here an empty refreshed result clears the list, where the total and week handlers
            // keep it.
            if (loadingManager4.getLoadState() == 256) {
                loadingManager4.finishRefresh();
                if (count == 0) {
                    showContent();
                }
                if (count > 0) {
                    rankAdapter.setNewData(rankIncoming);
                } else {
                    rankAdapter.setNewData(new ArrayList<>());
                }
                updateRankState(false);
            } else {
                showLoading2();
                if (count > 0 && page > 1) {
                    rankAdapter.addData(rankIncoming);
                } else if (count > 0) {
                    rankAdapter.setNewData(rankIncoming);
                } else if (page == 1) {
                    rankAdapter.setNewData(new ArrayList<>());
                }
                if (count == 0) {
                    showContent();
                }
                updateRankState(false);
            }
            page++;
            boolean enable = false;
            if (count == 0) {
                enable = true;
            }
            if (rankAdapter != null && rankAdapter.getData() != null && rankAdapter.getData().size() >= 999) {
                enable = true;
            }
            loadingManager4.setLoadMoreEnabled(enable);
        } else if (eventCode == 45220) {
            // Lets the failed page be asked for again; the load state then picks the feedback as
            // in the total handler.
            loadMorePage = 0;
            if (loadingManager4.getLoadState() == 258) {
                showRetry();
            } else if (loadingManager4.getLoadState() == 256) {
                loadingManager4.finishRefresh();
                showFailMessage((FailEntity) event.getData(), getString(R.string
                        .cmm_failed_to_refresh));
            } else {
                loadingManager4.resetLoadMore();
                showFailMessage((FailEntity) event.getData(), getString(R.string
                        .cmm_failed_to_load_more));
            }
        }
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        // Events that arrive before the view exists are dropped, because the handlers use the
        // controller and adapter set up in initViews.
        if (event == null || !isViewCreated()) {
            return;
        }
        // Each handler ignores codes other than its own reply and failure codes, so every event
        // can be passed in.
        if (rankType == 1) {
            handleDayRankEvent(event);
        } else if (rankType == 2) {
            handleWeekRankEvent(event);
        } else if (rankType == 3) {
            handleTotalRankEvent(event);
        }

        // 45311 reruns the panel check with autoClose, for every rank type.
        if (event.getEventCode() == 45311) {
            updateRankState(true);
            if (null != layoutManager) {
                layoutManager.findBottomVisiblePosition();
            }
        }
    }

    /**
     * Receives hide, onAction and onRankItemClick from updateRankState; with null, those calls are
     * skipped.
     */
    public void setRankListener(GiftRankCallback rankListener) {
        this.rankListener = rankListener;
    }

    private void handleWeekRankEvent(EventWrapper event) {
        int eventCode = event.getEventCode();
        // Reads week_top and week_user_rank. As in the total handler, an empty refreshed result
        // shows the content view without clearing the list.
        if (eventCode == 45217) {
            RankEntity response = (RankEntity) event.getData();
            List<UiRankEntity> rankIncoming = null;
            if (response != null) {
                rankIncoming = UiRankEntity.makeList(response.week_top);
                RankEntity.TopBean topBean = response.week_user_rank;
                if (topBean != null) {
                    myRank = UiRankEntity.from(topBean);
                }
            }


            int count = rankIncoming != null ? rankIncoming.size() : 0;
            if (loadingManager4.getLoadState() == 256) {
                loadingManager4.finishRefresh();
                if (count == 0) {
                    showContent();
                } else {
                    rankAdapter.setNewData(rankIncoming);
                }
                updateRankState(false);
            } else {
                showLoading2();

                if (count > 0 && page > 1) {
                    rankAdapter.addData(rankIncoming);
                } else if (count > 0) {
                    rankAdapter.setNewData(rankIncoming);
                } else if (page == 1) {
                    rankAdapter.setNewData(new ArrayList<>());
                }

                if (count == 0) {
                    showContent();
                }
                updateRankState(false);
            }
            page++;
            boolean enable = false;
            if (count == 0) {
                enable = true;
            }
            if (rankAdapter != null && rankAdapter.getData() != null && rankAdapter.getData().size() >= 999) {
                enable = true;
            }
            loadingManager4.setLoadMoreEnabled(enable);
        } else if (eventCode == 45218) {
            // Lets the failed page be asked for again; the load state then picks the feedback as
            // in the total handler.
            loadMorePage = 0;
            if (loadingManager4.getLoadState() == 258) {
                showRetry();
            } else if (loadingManager4.getLoadState() == 256) {
                loadingManager4.finishRefresh();
                showFailMessage((FailEntity) event.getData(), getString(R.string
                        .cmm_failed_to_refresh));
            } else {
                loadingManager4.resetLoadMore();
                showFailMessage((FailEntity) event.getData(), getString(R.string
                        .cmm_failed_to_load_more));
            }
        }
    }
}
