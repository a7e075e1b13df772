/*
 * Lists the current user's joined guesses page by page and opens a detail dialog for a tapped
 * entry. onViewCreated builds the list and adapter, then the swipe refresh, load-more and
 * loading/retry/empty views, then fetches page 1. Refresh and retry go through loadFirstPage,
 * while load-more raises page first. Each fetch hands over a GuessHistoryJoinCallback that holds
 * this fragment; showResult and onLoadFailed then update the list and the refresh state. page and
 * lastDate are shared across calls: page decides between replacing and appending, and lastDate
 * carries the last date header over to the next page.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.livepusher.guess.history.GuessHistoryAdapter;
import com.ixvivel.android.modules.livepusher.guess.history.GuessHistoryItem;
import com.ixvivel.android.protocols.GuessProtocol;

import app.session.UserSession;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class GuessHistoryJoinFragment extends BaseDialogFragment {
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;

    @BindView(R.id.rl_container)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.rv_guess_history_list)
    RecyclerView recyclerView;

    /**
     * Day string of the last header emitted by buildItems; it is kept between pages and reset
     * together with page in loadFirstPage.
     */
    private String lastDate = "";
    /**
     * 1-based page sent to fetchJoinHistory. loadFirstPage sets it to 1, each load-more adds 1
     * before fetching, and showResult compares it with 1 to choose between replacing and
     * appending.
     */
    private int page = 1;
    private int pageSize = 20;

    RefreshLoadMoreController refreshController;
    private GuessProtocol guessProtocol = new GuessProtocol();
    /**
     * Last dialog opened by showJoinDialog, kept only so another is not opened while it is still
     * showing.
     */
    private GuessHistoryJoinDialog joinDialog;
    private GuessHistoryAdapter adapter;

    private void initList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));

        getBaseActivity();

        List<GuessHistoryItem> items = new ArrayList<>();
        adapter = new GuessHistoryAdapter(items, isLandscape());
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check keeps a stale position from throwing on get; the lookup uses the
                // fragment's adapter field, not the callback parameter.
                if (position < GuessHistoryJoinFragment.this.adapter.getData().size()) {
                    GuessHistoryItem item = GuessHistoryJoinFragment.this.adapter.getData().get(position);
                    if (item == null) return;
                    // type 2: a joined guess entry
                    if (item.type == GuessHistoryItem.TYPE_JOIN_CONTENT) {
                        showJoinDialog(item.joinEntity);
                    }
                }
            }
        });
    }

    private void initLoader() {
        if (isLandscape()) {
            // Landscape takes the night color straight from resources, and portrait resolves the
            // themed color through ColorResolver; the three state views below follow the same
            // rule.
            mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.night_theme_color_f5f5f5_202123));
        } else {
            mRelativeLayout.setBackgroundColor(ColorResolver.getColor(activity, R.color.theme_color_f5f5f5_202123));
        }
        refreshController = new RefreshLoadMoreController();
        refreshController.setupSwipeLayout(activity, mMySwipeRefreshLayout);
        refreshController.setupRecyclerView(recyclerView, null);

        refreshController.setRefreshListener(new RefreshLoadMoreController.RefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        refreshController.setLoadMoreListener(new RefreshLoadMoreController.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page rises before the request, so the callback already sees the page being
                // loaded.
                page++;
                guessProtocol.fetchJoinHistory(
                        UserSession.getUserId(),
                        page,
                        pageSize,
                        new GuessHistoryJoinCallback(GuessHistoryJoinFragment.this)
                );
            }
        });
        refreshController.setLoadMoreEnabled(true);

        // These views replace the swipe layout for the loading, retry and empty states.
        initLoadingManager(mMySwipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public View getRetryView() {
                View retryView = getLayoutInflater().inflate(R.layout.nn_gameroom_rank_retry, null);
                if (isLandscape()) {
                    retryView.setBackgroundColor(getResources().getColor(R.color.night_theme_color_f5f5f5_202123));
                } else {
                    retryView.setBackgroundColor(ColorResolver.getColor(activity, R.color.theme_color_f5f5f5_202123));
                }
                View container = retryView.findViewById(R.id.ll_empty_container);
                // The cast assumes ll_empty_container sits inside a RelativeLayout; any other
                // parent makes it throw ClassCastException.
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                containerParams.topMargin = ScreenUtils.dp2px(activity, 90);
                container.setLayoutParams(containerParams);
                return retryView;
            }

            @Override
            public void onRetry(View view) {
                if (view == null) return;
                View retryBtn = view.findViewById(R.id.id_btn_retry);
                if (retryBtn == null) return;
                retryBtn.setOnClickListener(v -> {
                    hideLoading();
                    // Retry starts over from page 1, which also resets lastDate.
                    loadFirstPage();
                });
            }

            @Override
            public View getEmptyView() {
                View emptyView = getLayoutInflater().inflate(R.layout.nn_game_rank_retry, null);
                if (isLandscape()) {
                    emptyView.setBackgroundColor(getResources().getColor(R.color.night_theme_color_f5f5f5_202123));
                } else {
                    emptyView.setBackgroundColor(ColorResolver.getColor(activity, R.color.theme_color_f5f5f5_202123));
                }
                View container = emptyView.findViewById(R.id.retry_layout);
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // The empty content sits 55dp down in landscape and 90dp down in portrait.
                containerParams.topMargin = ScreenUtils.dp2px(activity, isLandscape() ? 55 : 90);
                container.setLayoutParams(containerParams);
                return emptyView;
            }

            @Override
            public View getLoadingView() {
                View loadingView = getLayoutInflater().inflate(R.layout.nn_game_rank_loading, null);
                if (isLandscape()) {
                    loadingView.setBackgroundColor(getResources().getColor(R.color.night_theme_color_f5f5f5_202123));
                } else {
                    loadingView.setBackgroundColor(ColorResolver.getColor(activity, R.color.theme_color_f5f5f5_202123));
                }
                return loadingView;
            }
        });
    }

    private void loadFirstPage() {
        // Both values are reset before the request, so showResult replaces the list and buildItems
        // starts its date headers over.
        page = 1;
        lastDate = "";
        guessProtocol.fetchJoinHistory(UserSession.getUserId(), page, pageSize, new GuessHistoryJoinCallback(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.me_guess_history_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and loader are set up before the first fetch. showResult returns early while
        // adapter is null, and onLoadFailed returns early while refreshController is null, so this
        // order lets the first callback take effect.
        initList();
        initLoader();
        loadFirstPage();
    }

    /**
     * Applies one fetched page. Nothing happens for a null result, before the adapter exists, or
     * once the view is gone. A non-empty page 1 replaces the adapter data and later pages are
     * appended, both after conversion by buildItems.
     */
    void showResult(GuessHistoryJoinResult result) {
        if (result == null || adapter == null || !isViewCreated()) return;
        // An empty first page shows the empty view.
        if (result.models == null || result.models.size() <= 0) {
            refreshController.setLoadMoreEnabled(true);
            if (page == 1) {
                showContent();
            }
        } else {
            if (page == 1) {
                adapter.setNewData(buildItems(result.models));
            } else {
                adapter.addData(buildItems(result.models));
            }
            refreshController.setLoadMoreEnabled(false);
        }
    }

    void onLoadFailed(boolean isError) {
        if (refreshController == null || !isViewCreated()) return;
        // Load state 256 only finishes the refresh, 257 only resets load-more, and any other state
        // does both.
        int status = refreshController.getLoadState();
        if (status == 256) {
            refreshController.finishRefresh();
        } else if (status == 257) {
            refreshController.resetLoadMore();
        } else {
            refreshController.finishRefresh();
            refreshController.resetLoadMore();
        }
        // isError selects the retry view; otherwise the loaded list is shown.
        if (isError) {
            showError();
        } else {
            showLoading();
        }
    }

    /**
     * Flattens entities into list rows, putting a TYPE_DATE header before an entity whenever its
     * formatted day differs from lastDate. For days D1, D1, D2 it yields header D1, join, join,
     * header D2, join. If the next page starts with D2, no header is repeated, because lastDate
     * still holds D2.
     */
    private List<GuessHistoryItem> buildItems(List<GuessHistoryJoinResult.GuessJoinEntity> models) {
        List<GuessHistoryItem> items = new ArrayList<>();
        for (GuessHistoryJoinResult.GuessJoinEntity model : models) {
            if (!lastDate.equals(CommonUtil.formatDayString(model.create_time))) {
                lastDate = CommonUtil.formatDayString(model.create_time);
                GuessHistoryItem dateItem = new GuessHistoryItem();
                dateItem.type = GuessHistoryItem.TYPE_DATE;
                dateItem.date = lastDate;
                items.add(dateItem);
            }
            GuessHistoryItem joinItem = new GuessHistoryItem();
            joinItem.type = GuessHistoryItem.TYPE_JOIN_CONTENT;
            joinItem.joinEntity = model;
            items.add(joinItem);
        }

        return items;
    }

    /**
     * Opens the detail dialog for one entry, one at a time: a tap while the previous dialog is
     * showing is ignored. Each call builds a new dialog, passes the entity under "guess_item_key"
     * (the key GuessHistoryJoinDialog reads) and shows it on the child fragment manager, which
     * ties it to this fragment.
     */
    private void showJoinDialog(GuessHistoryJoinResult.GuessJoinEntity item) {
        if (item == null) return;
        if (joinDialog != null &&
                joinDialog.getDialog() != null &&
                joinDialog.getDialog().isShowing()) {
            return;
        }
        joinDialog = new GuessHistoryJoinDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("guess_item_key", item);
        joinDialog.setArguments(bundle);

        if (!joinDialog.isAdded()) {
            joinDialog.show(getChildFragmentManager(), "guess_history_item_dialog");
        } else {
            joinDialog.dismissAllowingStateLoss();
        }
    }
}
