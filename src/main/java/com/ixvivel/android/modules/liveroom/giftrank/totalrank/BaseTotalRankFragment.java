/*
 * Shows a gift ranking with hour, daily and weekly tabs. The first three entries go into a podium
 * header and the rest into a list, in a send or receive variant that subclasses choose through
 * isRecvMode. A tab touch, pull to refresh, retry or scroll to the end resets or advances page and
 * calls requestPage, which calls the subclass loaders. Results come back as sticky events, and
 * onStickyEvent routes them by tabType to the daily, weekly or hour handler. Each handler rebuilds
 * the header, fills the adapter, stores the user's own rank in myRank and advances page, then
 * updateMyRankView tells rankCallback whether to show that own rank.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank.HourRankActivity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank.HourRankData;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GiftRankList;
import app.session.UserSession;
import app.util.CommonUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 送礼收礼排行榜
 */
public abstract class BaseTotalRankFragment extends LazyFragment {

    /**
     * ButterKnife fills these fields from the inflated layout; before binding they are null.
     */
    @BindView(R.id.root) View root;

    @BindView(R.id.swipeRefreshLayout) MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.sub_tab_container) RelativeLayout titleBar;
    @BindView(R.id.tv_hour) TextView tvHour;
    @BindView(R.id.tv_daily) TextView tvDaily;
    @BindView(R.id.tv_weekly) TextView tvWeekly;
    /**
     * Podium entries of the latest response, or null for empty slots; clearRankData, showTopThree
     * and showHourTopThree reset all three.
     */
    private UiRankEntity firstRank, secondRank, thirdRank;
    /**
     * Tab label backgrounds: selectedBackground marks the active tab and normalBackground the
     * other two; both are built in onViewCreated.
     */
    private GradientDrawable selectedBackground, normalBackground;

    // 是否可见
    boolean resumed3 = false;
    /**
     * Holds the rows below the podium; the podium header and the footer are attached to it as
     * extra views.
     */
    private TotalRankAdapterV1 adapter;
    /**
     * Owns the swipe refresh and load-more state; its getLoadState value decides whether a
     * response replaces or extends the list.
     */
    private RefreshLoadMoreController loadMoreHelper;
    WrapContentLinearLayoutManager layoutManager;
    /**
     * Receives the own-rank decisions (onAction, onRankItemClick or hide); may be null, and every
     * call site checks it.
     */
    private GiftRankCallback rankCallback;
    /**
     * The user's own rank from the latest response that had a userRank; a response without one
     * keeps the previous value.
     */
    private UiRankEntity myRank;

    // 1: daily, 2: weekly, 3: hour
    private int tabType = 1;
    /**
     * Next page to request; set to 1 on tab switch, refresh and retry and incremented after every
     * successful response, so after the first response of a tab it is 2.
     */
    private int page = 1;
    /**
     * Bottom visible position seen by the last updateMyRankView run; with onlyMove it lets a
     * repeated call with the same position return early. Reset to -1 on tab switch.
     */
    private int lastRankPosition = -1;
    /**
     * Repeating timer for the hour countdown; replaced on each hour header build and cancelled in
     * onDestroy.
     */
    private Timer countdownTimer = null;
    /**
     * SystemClock.elapsedRealtime value in milliseconds at which the hour countdown ends; 0 means
     * no countdown was started.
     */
    long countdownEndTime = 0;
    //倒计时
    TextView countdownMinuteView, countdownSecondView;
    /**
     * Read once in onCreate from UserSession and passed to the adapter and to HourRankActivity.
     */
    protected int userId = 0;
    /**
     * Holds the value of DispatcherUrls.getRegionCountry() read in onCreate.
     */
    protected String sessionToken = null;

    /**
     * Posted with a 100 ms delay from onLazyLoad and onVisible, and removed in onDestroy so it
     * cannot run after the fragment is gone.
     */
    private Runnable refreshTask = () -> updateMyRankView(false);

    /**
     * Calls the subclass refresh method for tabType 1, 2 or 3; any other value does nothing.
     */
    private void loadCurrentTab() {
        if (tabType == 1) {
            refreshDailyRank();
        } else if (tabType == 2) {
            refreshWeeklyRank();
        } else if (tabType == 3) {
            refreshHourRank();
        }
    }

    /** The page that scrolling to the end last asked for; each page is asked for once. */
    private int loadMorePage = 0;

    /**
     * Asks for the next page of the daily or weekly list once its last row is on screen. The hour
     * list has one page.
     */
    void checkLoadMore() {
        // Returns for views not yet set up, for the hour tab, or when this page was already asked
        // for. Example: the first response makes page 2; the scroll that reaches the end sets
        // loadMorePage to 2, so later scroll calls return here until the page-2 response moves
        // page to 3.
        if (layoutManager == null || adapter == null || tabType == 3 || page == loadMorePage) {
            return;
        }
        // Only a scroll that shows the adapter's last position triggers the request.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loadMorePage = page;
            requestPage();
        }
    }

    /**
     * Clears the podium fields and the list rows; the header view itself stays until showTopThree
     * or showHourTopThree replaces it.
     */
    private void clearRankData() {
        firstRank = null;
        secondRank = null;
        thirdRank = null;
        adapter.setNewData(new ArrayList<>());
    }

    /** A failed load-more with nothing more to load ends the load-more state. */
    private void showNoMoreData() {
        loadMoreHelper.resetLoadMore();
    }

    /**
     * Same tab mapping as loadCurrentTab, but it calls the paged loaders with the current page and
     * 100 entries per page; the hour loader takes no page.
     */
    private void requestPage() {
        if (tabType == 1) {
            loadDailyRank(page, 100);
        } else if (tabType == 2) {
            loadWeeklyRank(page, 100);
        } else if (tabType == 3) {
            loadHourRank();
        }
    }

    private void setupRetry() {
        // Registers the loading/retry view over the swipe layout; only onRetry does any work.
        initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View header) {
            }

            @Override
            public void onRetry(View view) {
                // Wires the retry button inside the given view. A retry starts again from page 1
                // and clears loadMorePage, so the next scroll to the end may ask again.
                if (view != null) {
                    View v = view.findViewById(R.id.id_btn_retry);
                    if (v != null) {
                        v.setOnClickListener(it -> {
                            hideLoadingView();
                            page = 1;
                            loadMorePage = 0;
                            requestPage();
                        });
                    }
                }
            }
        });
    }

    /**
     * Resets paging and the saved bottom position before asking for page 1. With page at 1 the
     * response cannot take the append branch of the handlers, so the new tab's data replaces the
     * old list.
     */
    private void switchTab(int type) {
        tabType = type;
        page = 1;
        loadMorePage = 0;
        lastRankPosition = -1;
        hideLoadingView();
        requestPage();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Behavior override
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onLazyLoad() {
        // Marks the fragment as shown, schedules the own-rank check and asks the current tab to
        // refresh.
        this.resumed3 = true;
        if (recyclerView != null) {
            recyclerView.postDelayed(refreshTask, 100);
        }
        loadCurrentTab();
    }

    /**
     * Returns a ColorResolver theme colour, one resource in receive mode and another in send mode;
     * no other state is read.
     */
    public int dispatchLazyLoad() {
        int res = 0;
        if (isRecvMode()) {
            res = ColorResolver.getInstance().getColor(R.color.theme_color_b16ee8_b3b16ee8);
        } else {
            res = ColorResolver.getInstance().getColor(R.color.theme_color_23c4db_b323c4db);
        }
        return res;
    }

    /**
     * Same mode switch as dispatchLazyLoad, with a second pair of colour resources.
     */
    public int getThemeBackgroundColor() {
        int res = 0;
        if (isRecvMode()) {
            res = ColorResolver.getInstance().getColor(R.color.theme_color_b16ee8_8456ac);
        } else {
            res = ColorResolver.getInstance().getColor(R.color.theme_color_23c4db_2192a5);
        }
        return res;
    }

    @Override
    protected void onInvisible() {
        // While resumed3 is false, updateMyRankView does nothing, so no own-rank callback fires
        // for a hidden fragment.
        this.resumed3 = false;
    }

    @Override
    protected void onVisible() {
        // Same steps as onLazyLoad, repeated each time the fragment becomes visible again.
        this.resumed3 = true;
        if (recyclerView != null) {
            recyclerView.postDelayed(refreshTask, 100);
        }
        loadCurrentTab();
    }

    /**
     * 抽象-当前是否礼物接收统计模式.
     */
    protected abstract boolean isRecvMode();

    /**
     * The layout is chosen by mode; each one must hold every view bound above and looked up in
     * onViewCreated.
     */
    @Override
    public int getLayoutResId() {
        if (isRecvMode()) {
            return R.layout.nn_total_recv_rank_fragment;
        } else {
            return R.layout.nn_total_send_rank_fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only here, so a later session change is not seen by this fragment instance.
        userId = UserSession.getUserId();
        sessionToken = DispatcherUrls.getRegionCountry();
    }

    @Override
    public void onDestroy() {
        // Drops a pending own-rank check and stops the countdown timer so neither runs after
        // destruction.
        if (refreshTask != null && recyclerView != null) {
            recyclerView.removeCallbacks(refreshTask);
        }
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both tab backgrounds share a 23 dp corner radius and a rectangle shape; they differ only
        // in fill colour.
        selectedBackground = new GradientDrawable();
        selectedBackground.setColor(Color.parseColor("#B3FFFFFF"));
        selectedBackground.setCornerRadius(ScreenUtils.dpToPx(getBaseActivity(), 23.0F));
        selectedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        selectedBackground.setShape(GradientDrawable.RECTANGLE);

        normalBackground = new GradientDrawable();
        normalBackground.setColor(0x00000000);
        normalBackground.setCornerRadius(ScreenUtils.dpToPx(getBaseActivity(), 23.0F));
        normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalBackground.setShape(GradientDrawable.RECTANGLE);

        // The adapter starts empty; each response replaces or extends its data.
        adapter = new TotalRankAdapterV1(R.layout.nn_liveroom_giftrank_other_item, new ArrayList<>(), userId);
        // A click opens the profile only when the position lies within the data list.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            if (position < adapter.getData().size()) {
                UiRankEntity item = adapter.getData().get(position);
                openUserProfile(item);
            }
        });
        // The same layout manager is read by checkLoadMore and updateMyRankView for visible
        // positions.
        layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TopItemSpaceDecoration(activity));
        recyclerView.setAdapter(adapter);

        // The footer is added once; responses remove and re-add only header views, so it stays
        // below the rows.
        View footer_view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_rank_total_footer_view, null);
        adapter.addFooterView(footer_view);

        // setup scroll listener
        recyclerView.addOnScrollListener(new TotalRankScrollListener(this));

        // init helper
        loadMoreHelper = new RefreshLoadMoreController();
        loadMoreHelper.setupSwipeLayout(activity, swipeRefreshLayout);
        loadMoreHelper.setupRecyclerView(recyclerView, null);
        // A pull to refresh restarts the current tab from page 1 and clears loadMorePage.
        loadMoreHelper.setRefreshListener(() -> {
            page = 1;
            loadMorePage = 0;
            requestPage();
        });
        loadMoreHelper.setLoadMoreEnabled(true);

        setupRetry();

        String hour_tab_title = getResources().getString(R.string.cmm_hour);
        // Each tab title is set only when its string resource is non-empty, wrapped in a
        // SpannableBuilder with CustomCharacterStyle; otherwise the layout's own text stays.
        if (CommonUtils.isNotEmpty((CharSequence) hour_tab_title)) {
            SpannableBuilder spannableTitle = new SpannableBuilder(hour_tab_title, new CustomCharacterStyle());
            tvHour.setText(spannableTitle);
        }

        String daily_tab_title = getResources().getString(R.string.cmm_daily);
        if (CommonUtils.isNotEmpty((CharSequence) daily_tab_title)) {
            SpannableBuilder spannableTitle = new SpannableBuilder(daily_tab_title, new CustomCharacterStyle());
            tvDaily.setText(spannableTitle);
        }

        String weekly_tab_title = getResources().getString(R.string.cmm_weekly);
        if (CommonUtils.isNotEmpty((CharSequence) weekly_tab_title)) {
            SpannableBuilder spannableTitle = new SpannableBuilder(weekly_tab_title, new CustomCharacterStyle());
            tvWeekly.setText(spannableTitle);
        }

        // The initial selection matches the tab that switchTab opens at the end of this method:
        // hour in receive mode, daily in send mode.
        if (isRecvMode()) {
            tvHour.setSelected(true);
            tvDaily.setSelected(false);
            tvWeekly.setSelected(false);
            tvHour.setBackground(selectedBackground);
            tvDaily.setBackground(normalBackground);
            tvWeekly.setBackground(normalBackground);
        } else {
            tvHour.setSelected(false);
            tvDaily.setSelected(true);
            tvWeekly.setSelected(false);
            tvHour.setBackground(normalBackground);
            tvDaily.setBackground(selectedBackground);
            tvWeekly.setBackground(normalBackground);
        }

        // All three label listeners act on ACTION_DOWN, return false so the touch is not consumed,
        // and ignore a touch on the label that is already selected.
        tvHour.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(tvHour == null || tvDaily == null || tvWeekly == null) return false;
                if (tvHour.isSelected()) {
                    return false;
                }
                tvHour.setSelected(true);
                tvDaily.setSelected(false);
                tvWeekly.setSelected(false);
                tvHour.setBackground(selectedBackground);
                tvDaily.setBackground(normalBackground);
                tvWeekly.setBackground(normalBackground);
                // Selection and backgrounds change before the switch, so a second touch on this
                // label returns early at the isSelected check.
                switchTab(3);
                loadCurrentTab();
            }
            return false;
        });

        tvDaily.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(tvHour == null || tvDaily == null || tvWeekly == null) return false;
                if (tvDaily.isSelected()) {
                    return false;
                }
                tvHour.setSelected(false);
                tvDaily.setSelected(true);
                tvWeekly.setSelected(false);
                tvHour.setBackground(normalBackground);
                tvDaily.setBackground(selectedBackground);
                tvWeekly.setBackground(normalBackground);
                switchTab(1);
                loadCurrentTab();
            }
            return false;
        });

        tvWeekly.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(tvHour == null || tvDaily == null || tvWeekly == null) return false;
                if (tvWeekly.isSelected()) {
                    return false;
                }
                tvHour.setSelected(false);
                tvDaily.setSelected(false);
                tvWeekly.setSelected(true);
                tvHour.setBackground(normalBackground);
                tvDaily.setBackground(normalBackground);
                tvWeekly.setBackground(selectedBackground);
                switchTab(2);
                loadCurrentTab();
            }
            return false;
        });

        // Requests the first tab's data as soon as the views are ready: hour for receive mode,
        // daily for send mode.
        if (isRecvMode()) {
            switchTab(3);
        } else {
            switchTab(1);
        }
    }

    /**
     * Runs only while resumed3 is true and the fragment is added. Without myRank or a layout
     * manager it asks rankCallback to hide.
     */
    private void updateMyRankView(boolean onlyMove) {
        if (resumed3 && isAdded()) {
            if (myRank != null && layoutManager != null) {
                // Rank -2 is passed to onAction with a rank name and the avatar instead of a
                // position; any other value below 1 hides the view.
                if (myRank.rank == -2) {
                    if (rankCallback != null) {
                        if (tabType == 1) {
                            rankCallback.onAction(getDailyRankName(), myRank.avatar);
                        } else if (tabType == 2) {
                            rankCallback.onAction(getWeeklyRankName(), myRank.avatar);
                        } else if (tabType == 3) {
                            rankCallback.onAction(getDailyRankName(), myRank.avatar);
                        }
                    }
                    return;
                } else if (myRank.rank < 1) {
                    if (rankCallback != null) {
                        rankCallback.hide();
                    }
                    return;
                }

                // Ranks start at 1, so rank 10 maps to index 9.
                int index = myRank.rank - 1;
                final int lastVisiblePosition = layoutManager.findBottomVisiblePosition();
                // With onlyMove the call returns when the bottom visible position is the same as
                // on the last run or is negative; otherwise the new position is stored.
                if (onlyMove && (lastVisiblePosition == lastRankPosition || lastVisiblePosition < 0)) {
                    return;
                }
                lastRankPosition = lastVisiblePosition;

                // The podium holds getTopCount() entries outside the list, so the index is shifted
                // by that count. Example: rank 10, index 9, count 3: a bottom position of 6 or
                // more hides the view; 5 or less calls onRankItemClick with index 9.
                if (lastVisiblePosition >= index - getTopCount()) {
                    if (rankCallback != null) {
                        rankCallback.hide();
                    }
                } else {
                    if (rankCallback != null) {
                        rankCallback.onRankItemClick(myRank, index);
                    }
                }
            } else {
                if (rankCallback != null) {
                    rankCallback.hide();
                }
            }
        }
    }

    /**
     * With no callback set, updateMyRankView still runs but reports nothing.
     */
    public void setRankCallback(GiftRankCallback rankCallback) {
        this.rankCallback = rankCallback;
    }

    /**
     * Subclass refresh entry points, called by loadCurrentTab on first load, on each return to
     * view and on tab touch.
     */
    public abstract void refreshDailyRank();

    public abstract void refreshWeeklyRank();

    public abstract void refreshHourRank();

    /**
     * Paged loaders called by requestPage with the page and 100 per page; their results are
     * applied only if they arrive as sticky events with the matching event codes.
     */
    protected abstract void loadDailyRank(int page, int count);

    protected abstract void loadWeeklyRank(int page, int count);

    protected abstract void loadHourRank();

    /**
     * Each handler compares an event's code with these to tell a success from a failure; a code
     * matching neither is ignored.
     */
    public abstract int getDailyRankEventCode();

    public abstract int getDailyFailEventCode();

    public abstract int getWeeklyRankEventCode();

    public abstract int getWeeklyFailEventCode();

    public abstract int getHourRankEventCode();

    public abstract int getHourFailEventCode();

    /**
     * Rank names passed to rankCallback.onAction when the own rank is -2.
     */
    public abstract String getDailyRankName();

    public abstract String getWeeklyRankName();

    /**
     * Applies a daily success or failure. A success builds the UiRankEntity list and own rank,
     * applies it by load state and page, then advances page and updates the load-more flag.
     */
    private void handleDailyEvent(EventWrapper event) {
        int event_code = event.getEventCode();
        if (event_code == getDailyRankEventCode()) {
            GiftRankList data = (GiftRankList) event.getData();
            List<UiRankEntity> list = null;
            if (data != null) {
                // ranking
                list = UiRankEntity.makeList(data);
                // my rank
                GiftRankList.RankBean item = data.userRank;
                if (item != null) {
                    myRank = UiRankEntity.from(item);
                }
            }

            // size is 0 when the response carried no data, which empties the podium and the list
            // in the replace branches.
            final int size = list != null ? list.size() : 0;
            // In load state 256 the refresh indicator is closed and the list replaced in place.
            // A load-more response appends its rows and keeps the podium. Any other state clears
            // the data and scrolls to the top before rebuilding.
            if (loadMoreHelper.getLoadState() == 256) {
                loadMoreHelper.finishRefresh();
                showTopThree(list);
                // Entries 0 to 2 go to the podium and the rest to the adapter: with 5 entries,
                // entries 3 and 4 are listed; with 3 or fewer the list is empty.
                if (size > 3) {
                    adapter.setNewData(list.subList(3, list.size()));
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                updateMyRankView(false);
            } else if (page > 1 && page == loadMorePage) {
                // Reached only for the response to a checkLoadMore request, where page and
                // loadMorePage match and are above 1. The rows are appended whole because the
                // podium came from page 1.
                if (size > 0) {
                    adapter.addData(list);
                }
                updateMyRankView(false);
            } else {
                clearRankData();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                showTopThree(list);
                if (size > 3) {
                    adapter.setNewData(list.subList(3, list.size()));
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                updateMyRankView(false);

            }

            // page advances on every success, empty ones included.
            page++;
            // isNoMore becomes true when the response is empty or the list holds 999 rows or more;
            // the value goes to setLoadMoreEnabled.
            boolean isNoMore = false;
            if (size == 0) {
                isNoMore = true;
            }
            if (adapter != null && adapter.getData() != null && adapter.getData().size() >= 999) {
                isNoMore = true;
            }
            loadMoreHelper.setLoadMoreEnabled(isNoMore);
        } else if (event_code == getDailyFailEventCode()) {
            // On failure page is left as is, and loadMorePage may still equal it, so checkLoadMore
            // does not ask again until a refresh, retry or tab switch resets both. State 258 goes
            // to showNoMoreData; 256 closes the refresh and shows a refresh failure message.
            if (loadMoreHelper.getLoadState() == 258) {
                showNoMoreData();
            } else if (loadMoreHelper.getLoadState() == 256) {
                loadMoreHelper.finishRefresh();
                showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                loadMoreHelper.resetLoadMore();
                showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    /**
     * Same steps as handleDailyEvent, keyed on the weekly event codes.
     */
    private void handleWeeklyEvent(final EventWrapper event) {
        int event_code = event.getEventCode();
        if (event_code == getWeeklyRankEventCode()) {
            GiftRankList data = (GiftRankList) event.getData();
            List<UiRankEntity> list = null;
            if (data != null) {
                // ranking
                list = UiRankEntity.makeList(data);
                // my rank
                GiftRankList.RankBean item = data.userRank;
                if (item != null) {
                    myRank = UiRankEntity.from(item);
                }
            }

            final int size = list != null ? list.size() : 0;
            // Same three branches as the daily handler: replace in place, append for a scroll
            // request, or clear and scroll to the top.
            if (loadMoreHelper.getLoadState() == 256) {
                loadMoreHelper.finishRefresh();
                showTopThree(list);
                if (size > 3) {
                    adapter.setNewData(list.subList(3, list.size()));
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                updateMyRankView(false);
            } else if (page > 1 && page == loadMorePage) {
                if (size > 0) {
                    adapter.addData(list);
                }
                updateMyRankView(false);
            } else {
                clearRankData();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                showTopThree(list);
                if (size > 3) {
                    adapter.setNewData(list.subList(3, list.size()));
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                updateMyRankView(false);

            }

            page++;
            boolean isNoMore = false;
            if (size == 0) {
                isNoMore = true;
            }
            if (adapter != null && adapter.getData() != null && adapter.getData().size() >= 999) {
                isNoMore = true;
            }
            loadMoreHelper.setLoadMoreEnabled(isNoMore);
        } else if (event_code == getWeeklyFailEventCode()) {
            if (loadMoreHelper.getLoadState() == 258) {
                showNoMoreData();
            } else if (loadMoreHelper.getLoadState() == 256) {
                loadMoreHelper.finishRefresh();
                showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                loadMoreHelper.resetLoadMore();
                showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    /**
     * Builds a new podium header from the first three entries. Slots without an entry show a
     * waiting placeholder, and the new header replaces any previous one.
     */
    private void showTopThree(List<UiRankEntity> list) {
        firstRank = null;
        secondRank = null;
        thirdRank = null;
        if (list != null && list.size() > 0) {
            firstRank = list.get(0);
        }
        if (list != null && list.size() > 1) {
            secondRank = list.get(1);
        }
        if (list != null && list.size() > 2) {
            thirdRank = list.get(2);
        }
        // Removing first keeps a single header across repeated responses.
        adapter.removeAllHeaderView();
        View header_view = LayoutInflater.from(activity).inflate(R.layout.nn_fragment_total_rank_top_item, null);
        // The header background follows the mode, like the layout.
        if (isRecvMode()) {
            header_view.setBackground(
                    ColorResolver.getDrawable(activity, R.drawable.nn_total_recv_rank_top_item_bg));
        } else {
            header_view.setBackground(
                    ColorResolver.getDrawable(activity, R.drawable.nn_total_send_rank_top_item_bg));
        }
        ImageView iv_first_noble_image, iv_second_noble_image, iv_three_noble_image;
        TextView tv_second_noble_name, tv_first_noble_name, tv_three_noble_name;
        ImageView second_user_level_image, first_user_level_image, three_user_level_image;
        TextView tv_second_coin, tv_first_coin, tv_three_coin;
        View ll_first_container, ll_second_container, ll_three_container;
        iv_first_noble_image = header_view.findViewById(R.id.iv_first_noble_image);
        iv_second_noble_image = header_view.findViewById(R.id.iv_second_noble_image);
        iv_three_noble_image = header_view.findViewById(R.id.iv_three_noble_image);
        tv_second_noble_name = header_view.findViewById(R.id.tv_second_noble_name);
        second_user_level_image = header_view.findViewById(R.id.second_user_level_image);
        tv_second_coin = header_view.findViewById(R.id.tv_second_coin);
        tv_first_noble_name = header_view.findViewById(R.id.tv_first_noble_name);
        first_user_level_image = header_view.findViewById(R.id.first_user_level_image);
        tv_first_coin = header_view.findViewById(R.id.tv_first_coin);
        tv_three_noble_name = header_view.findViewById(R.id.tv_three_noble_name);
        three_user_level_image = header_view.findViewById(R.id.three_user_level_image);
        tv_three_coin = header_view.findViewById(R.id.tv_three_coin);

        ll_first_container = header_view.findViewById(R.id.ll_first_container);
        ll_second_container = header_view.findViewById(R.id.ll_second_container);
        ll_three_container = header_view.findViewById(R.id.ll_three_container);
        // The lambdas read the fields when clicked, not the values present now, and do nothing for
        // an empty slot.
        ll_first_container.setOnClickListener(view -> openUserProfile(firstRank));
        ll_second_container.setOnClickListener(view -> openUserProfile(secondRank));
        ll_three_container.setOnClickListener(view -> openUserProfile(thirdRank));

        if (firstRank != null) {
            // The avatar path goes through DispatcherUrls.resolveImgUrl with the default head as
            // placeholder. The name is passed through truncate with 4, the level badge comes from
            // the cache, and the amount is shown in compact form.
            AppHelper.getImageLoader().display(DispatcherUrls.resolveImgUrl(firstRank.avatar),
                    iv_first_noble_image, R.drawable.nn_icon_me_userhead_default);
            tv_first_noble_name.setText(CommonUtils.truncate(firstRank.loginname, 4));
            first_user_level_image.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(activity, firstRank.level));
            tv_first_coin.setText(CommonUtils.formatCompact(firstRank.price_sum));
            first_user_level_image.setVisibility(View.VISIBLE);
            tv_first_coin.setVisibility(View.VISIBLE);
        } else {
            // For an empty slot: default head and waiting text, with the level badge and amount
            // hidden.
            iv_first_noble_image.setImageResource(R.drawable.nn_icon_me_userhead_default);
            tv_first_noble_name.setText(R.string.liveroom_rank_waiting);
            first_user_level_image.setVisibility(View.GONE);
            tv_first_coin.setVisibility(View.GONE);
        }

        if (secondRank != null) {
            AppHelper.getImageLoader().display(DispatcherUrls.resolveImgUrl(secondRank.avatar),
                    iv_second_noble_image, R.drawable.nn_icon_me_userhead_default);
            tv_second_noble_name.setText(CommonUtils.truncate(secondRank.loginname, 4));
            second_user_level_image.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(activity, secondRank.level));
            tv_second_coin.setText(CommonUtils.formatCompact(secondRank.price_sum));
            second_user_level_image.setVisibility(View.VISIBLE);
            tv_second_coin.setVisibility(View.VISIBLE);
        } else {
            iv_second_noble_image.setImageResource(R.drawable.nn_icon_me_userhead_default);
            tv_second_noble_name.setText(R.string.liveroom_rank_waiting);
            second_user_level_image.setVisibility(View.GONE);
            tv_second_coin.setVisibility(View.GONE);
        }

        if (thirdRank != null) {
            AppHelper.getImageLoader().display(DispatcherUrls.resolveImgUrl(thirdRank.avatar),
                    iv_three_noble_image, R.drawable.nn_icon_me_userhead_default);
            tv_three_noble_name.setText(CommonUtils.truncate(thirdRank.loginname, 4));
            three_user_level_image.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(activity, thirdRank.level));
            tv_three_coin.setText(CommonUtils.formatCompact(thirdRank.price_sum));
            three_user_level_image.setVisibility(View.VISIBLE);
            tv_three_coin.setVisibility(View.VISIBLE);
        } else {
            iv_three_noble_image.setImageResource(R.drawable.nn_icon_me_userhead_default);
            tv_three_noble_name.setText(R.string.liveroom_rank_waiting);
            three_user_level_image.setVisibility(View.GONE);
            tv_three_coin.setVisibility(View.GONE);
        }

        adapter.addHeaderView(header_view);
    }

    /**
     * A null entry does nothing; a cancelled account shows a toast instead of opening the profile.
     */
    private void openUserProfile(UiRankEntity entity) {
        if (entity != null) {
            if (entity.isAccountCanceled()) {
                ToastUtils.showToast(activity, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
            } else {
                UserProfileActivity.start(activity, entity.user_id);
            }
        }
    }

    /**
     * Applies an hour success or failure. There is no append branch because checkLoadMore never
     * asks for more on tab 3. The header adds last hour's winners and a countdown.
     */
    private void handleHourEvent(EventWrapper event) {
        int event_code = event.getEventCode();
        if (event_code == getHourRankEventCode()) {
            HourRankData rankData = (HourRankData) event.getData();
            // The payload carries this hour's list and the previous hour's list; this hour's
            // hour_rank part drives the countdown.
            GiftRankList data = rankData.giftRankList;
            GiftRankList lastHourGiftRankList = rankData.lastHourGiftRankList;
            List<UiRankEntity> list = null;
            if (data != null) {
                // ranking
                list = UiRankEntity.makeList(data);
                // my rank
                GiftRankList.RankBean item = data.userRank;
                if (item != null) {
                    myRank = UiRankEntity.from(item);
                }
            }

            final int size = list != null ? list.size() : 0;
            // hourRankBean is null when the response had no data, which leaves countdownEndTime at
            // 0.
            GiftRankList.HourRankBean hourRankBean = data != null ? data.hour_rank : null;
            if (loadMoreHelper.getLoadState() == 256) {
                loadMoreHelper.finishRefresh();
                showHourTopThree(list, hourRankBean, lastHourGiftRankList);
                if (size > 3) {
                    adapter.setNewData(list.subList(3, list.size()));
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                updateMyRankView(false);
            } else {
                clearRankData();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                showHourTopThree(list, hourRankBean, lastHourGiftRankList);
                if (size > 3) {
                    adapter.setNewData(list.subList(3, list.size()));
                } else {
                    adapter.setNewData(new ArrayList<>());
                }
                updateMyRankView(false);

            }

            // page is advanced and load-more is set to true on every hour success.
            page++;
            loadMoreHelper.setLoadMoreEnabled(true);
        } else if (event_code == getHourFailEventCode()) {
            if (loadMoreHelper.getLoadState() == 258) {
                showNoMoreData();
            } else if (loadMoreHelper.getLoadState() == 256) {
                loadMoreHelper.finishRefresh();
                showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                loadMoreHelper.resetLoadMore();
                showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    /**
     * Builds the hour header: the previous hour's title and top three avatars, this hour's podium,
     * and the countdown timer.
     */
    private void showHourTopThree(List<UiRankEntity> list, GiftRankList.HourRankBean hourRankBean,
                                  GiftRankList lastHourGiftRankList) {
        adapter.removeAllHeaderView();
        View header_view = LayoutInflater.from(activity).inflate(R.layout.nn_fragment_total_hour_rank_top_item, null);

        List<UiRankEntity> lastHourRankEntityList = null;
        GiftRankList.HourRankBean lastHourRankBean = null;
        // Without last hour's list, the title falls back to the plain text and its three avatars
        // show the default head.
        if (lastHourGiftRankList != null) {
            lastHourRankEntityList = UiRankEntity.makeList(lastHourGiftRankList);
            lastHourRankBean = lastHourGiftRankList.hour_rank;
        }

        View rl_last_hour_rank_layout = header_view.findViewById(R.id.rl_last_hour_rank_layout);
        TextView tv_last_hour_rank_title = header_view.findViewById(R.id.tv_last_hour_rank_title);
        ImageView last_hour_first = header_view.findViewById(R.id.last_hour_first);
        ImageView last_hour_second = header_view.findViewById(R.id.last_hour_second);
        ImageView last_hour_third = header_view.findViewById(R.id.last_hour_third);

        String default_hour_text = getString(R.string.liveroom_last_hour_rank);
        // With hour_time 14, the title is the string resource, a space, and "14:00".
        tv_last_hour_rank_title.setText(lastHourRankBean != null
            ? getString(R.string.liveroom_last_hour_rank) + " " + lastHourRankBean.hour_time + ":00"
            : default_hour_text);

        UiRankEntity lastHourFirst = null;
        UiRankEntity lastHourSecond = null;
        UiRankEntity lastHourThird = null;
        if (lastHourRankEntityList != null && lastHourRankEntityList.size() > 0) {
            lastHourFirst = lastHourRankEntityList.get(0);
        }
        if (lastHourRankEntityList != null && lastHourRankEntityList.size() > 1) {
            lastHourSecond = lastHourRankEntityList.get(1);
        }
        if (lastHourRankEntityList != null && lastHourRankEntityList.size() > 2) {
            lastHourThird = lastHourRankEntityList.get(2);
        }

        if (lastHourFirst != null) {
            AppHelper.getImageLoader().display(lastHourFirst.avatar, last_hour_first, R.drawable.nn_icon_me_userhead_default);
        } else {
            last_hour_first.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        if (lastHourSecond != null) {
            AppHelper.getImageLoader().display(lastHourSecond.avatar, last_hour_second, R.drawable.nn_icon_me_userhead_default);
        } else {
            last_hour_second.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        if (lastHourThird != null) {
            AppHelper.getImageLoader().display(lastHourThird.avatar, last_hour_third, R.drawable.nn_icon_me_userhead_default);
        } else {
            last_hour_third.setImageResource(R.drawable.nn_icon_me_userhead_default);
        }

        //显示上一个小时的排行榜
        rl_last_hour_rank_layout.setOnClickListener(v -> {
            // A tap opens HourRankActivity with last hour's list and userId; without that list it
            // does nothing.
            if (lastHourGiftRankList != null) {
               HourRankActivity.start(getContext(), lastHourGiftRankList, userId);
            }
        });

        // The countdown label fields are reassigned to each newly inflated hour header.
        countdownMinuteView = header_view.findViewById(R.id.tv_countdown_minute);
        countdownSecondView = header_view.findViewById(R.id.tv_countdown_second);

        ImageView iv_first_noble_image, iv_second_noble_image, iv_three_noble_image;
        TextView tv_second_noble_name, tv_first_noble_name, tv_three_noble_name;
        ImageView second_user_level_image, first_user_level_image, three_user_level_image;
        TextView tv_second_coin, tv_first_coin, tv_three_coin;
        View ll_first_container, ll_second_container, ll_three_container;
        iv_first_noble_image = header_view.findViewById(R.id.iv_first_noble_image);
        iv_second_noble_image = header_view.findViewById(R.id.iv_second_noble_image);
        iv_three_noble_image = header_view.findViewById(R.id.iv_three_noble_image);
        tv_second_noble_name = header_view.findViewById(R.id.tv_second_noble_name);
        second_user_level_image = header_view.findViewById(R.id.second_user_level_image);
        tv_second_coin = header_view.findViewById(R.id.tv_second_coin);
        tv_first_noble_name = header_view.findViewById(R.id.tv_first_noble_name);
        first_user_level_image = header_view.findViewById(R.id.first_user_level_image);
        tv_first_coin = header_view.findViewById(R.id.tv_first_coin);
        tv_three_noble_name = header_view.findViewById(R.id.tv_three_noble_name);
        three_user_level_image = header_view.findViewById(R.id.three_user_level_image);
        tv_three_coin = header_view.findViewById(R.id.tv_three_coin);
        ll_first_container = header_view.findViewById(R.id.ll_first_container);
        ll_second_container = header_view.findViewById(R.id.ll_second_container);
        ll_three_container = header_view.findViewById(R.id.ll_three_container);
        // The podium fields are reset here because this path does not go through showTopThree.
        firstRank = null;
        secondRank = null;
        thirdRank = null;
        if (list != null && list.size() > 0) {
            firstRank = list.get(0);
        }
        if (list != null && list.size() > 1) {
            secondRank = list.get(1);
        }
        if (list != null && list.size() > 2) {
            thirdRank = list.get(2);
        }

        // countdown is in seconds: it is capped at 3600, with the cap written back into the bean,
        // and added as milliseconds to elapsedRealtime. Example: countdown 90 at elapsedRealtime
        // 500000 ends at 590000. A negative countdown or a missing bean leaves 0, and then no
        // timer starts.
        countdownEndTime = 0;
        if (hourRankBean != null) {
            if (hourRankBean.countdown < 0) {
                countdownEndTime = 0;
            } else {
                if (hourRankBean.countdown > 3600) {
                    hourRankBean.countdown = 3600;
                }

                final long start = SystemClock.elapsedRealtime();
                countdownEndTime = start + hourRankBean.countdown * 1000L;
            }
        }

        //初始化倒计时
        countdownMinuteView.setText("00");
        // Both labels read 00 until the timer's first run, scheduled 100 ms later.
        countdownSecondView.setText("00");

        ll_first_container.setOnClickListener(view -> openUserProfile(firstRank));
        ll_second_container.setOnClickListener(view -> openUserProfile(secondRank));
        ll_three_container.setOnClickListener(view -> openUserProfile(thirdRank));

        if (firstRank != null) {
            AppHelper.getImageLoader().display(firstRank.avatar, iv_first_noble_image, R.drawable.nn_icon_me_userhead_default);
            tv_first_noble_name.setText(CommonUtils.truncate(firstRank.loginname, 4));
            first_user_level_image.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(activity, firstRank.level));
            tv_first_coin.setText(CommonUtils.formatCompact(firstRank.price_sum));
            first_user_level_image.setVisibility(View.VISIBLE);
            tv_first_coin.setVisibility(View.VISIBLE);
        } else {
            iv_first_noble_image.setImageResource(R.drawable.nn_icon_me_userhead_default);
            tv_first_noble_name.setText(R.string.liveroom_rank_waiting);
            first_user_level_image.setVisibility(View.GONE);
            tv_first_coin.setVisibility(View.GONE);
        }

        if (secondRank != null) {
            AppHelper.getImageLoader().display(secondRank.avatar, iv_second_noble_image, R.drawable.nn_icon_me_userhead_default);
            tv_second_noble_name.setText(CommonUtils.truncate(secondRank.loginname, 4));
            second_user_level_image.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(activity, secondRank.level));
            tv_second_coin.setText(CommonUtils.formatCompact(secondRank.price_sum));
            second_user_level_image.setVisibility(View.VISIBLE);
            tv_second_coin.setVisibility(View.VISIBLE);
        } else {
            iv_second_noble_image.setImageResource(R.drawable.nn_icon_me_userhead_default);
            tv_second_noble_name.setText(R.string.liveroom_rank_waiting);
            second_user_level_image.setVisibility(View.GONE);
            tv_second_coin.setVisibility(View.GONE);
        }

        if (thirdRank != null) {
            AppHelper.getImageLoader().display(thirdRank.avatar, iv_three_noble_image, R.drawable.nn_icon_me_userhead_default);
            tv_three_noble_name.setText(CommonUtils.truncate(thirdRank.loginname, 4));
            three_user_level_image.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(activity, thirdRank.level));
            tv_three_coin.setText(CommonUtils.formatCompact(thirdRank.price_sum));
            three_user_level_image.setVisibility(View.VISIBLE);
            tv_three_coin.setVisibility(View.VISIBLE);
        } else {
            iv_three_noble_image.setImageResource(R.drawable.nn_icon_me_userhead_default);
            tv_three_noble_name.setText(R.string.liveroom_rank_waiting);
            three_user_level_image.setVisibility(View.GONE);
            tv_three_coin.setVisibility(View.GONE);
        }

        //倒计时
        if (countdownEndTime > 0) {
             // Any earlier timer is cancelled first, so a single CountdownTask schedule runs; the
             // new one starts after 100 ms and repeats every 1000 ms.
             if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            if (countdownTimer == null) {
                countdownTimer = new Timer();
                countdownTimer.schedule(new CountdownTask(this), 100, 1000);
            }
        }

        adapter.addHeaderView(header_view);
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        // Events are ignored until the views exist, because every handler touches the adapter and
        // loadMoreHelper.
        if (event != null && isViewCreated()) {
            if (tabType == 1) {
                handleDailyEvent(event);
            } else if (tabType == 2) {
                handleWeeklyEvent(event);
            } else if (tabType == 3) {
                handleHourEvent(event);
            }

            // refresh the floating own-rank view
            if (event.getEventCode() == 45311) {
                // For this event code, the own-rank check runs with onlyMove, after the tab
                // handler.
                updateMyRankView(true);
                if (layoutManager == null) {
                    return;
                }
                layoutManager.findBottomVisiblePosition();
            }
        }
    }

    /**
     * Number of podium entries kept out of the list; updateMyRankView subtracts it from the row
     * index, and a subclass can override it.
     */
    protected int getTopCount() {
        return 3;
    }
}
