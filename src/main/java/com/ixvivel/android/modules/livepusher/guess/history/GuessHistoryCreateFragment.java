/*
 * Dialog fragment listing the host history for the signed-in user id, 20 entries per page.
 * onViewCreated sets up the list and the refresh and load-more controller, shows the loading state
 * and requests the first page. The request callback passes data to handleResult and completion to
 * onRequestFinished. buildItems turns entities into rows and inserts a date header whenever the
 * day changes. lastDate carries that day across pages, so a page that starts on the same day adds
 * no new header. Tapping a history row opens a detail dialog for that entry.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.protocols.GuessProtocol;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GuessHistoryCreateFragment extends BaseDialogFragment {
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;
    @BindView(R.id.rv_guess_history_list)
    RecyclerView recyclerView;

    private GuessHistoryAdapter adapter;
    private GuessHistoryItemDialog itemDialog;
    /**
     * Day string of the last row added. reloadFirstPage clears it so that a fresh first page
     * starts with a header.
     */
    private String lastDate = "";

    /**
     * Page number sent with each request, starting at 1. handleResult replaces the list when it is
     * 1 and appends otherwise.
     */
    int page = 1;
    int pageSize = 20;
    RefreshLoadMoreController loadMoreHelper;

    GuessProtocol guessProtocol = new GuessProtocol();

    private void initRecyclerView() {
        // 初始化适配器，获取RecyclerView实例
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        getBaseActivity();

        // Landscape orientation decides whether the adapter uses its night layouts.
        adapter = new GuessHistoryAdapter(new ArrayList(), isLandscape());
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the data size before use. Only history content
                // rows open the dialog; date rows are ignored.
                if (position < GuessHistoryCreateFragment.this.adapter.getData().size()) {
                    GuessHistoryItem item = GuessHistoryCreateFragment.this.adapter.getData().get(position);
                    if (item != null) {
                        if (item.type == GuessHistoryItem.TYPE_CONTENT) {
                            showItemDialog(item.historyEntity);
                        }

                    }
                }
            }
        });
    }

    /**
     * Resets the paging state before the request, so the response replaces the list instead of
     * appending to it.
     */
    final void reloadFirstPage() {
        page = 1;
        lastDate = "";
        guessProtocol.fetchHostHistory(UserSession.getUserId(), page, pageSize, new GuessHistoryRequestCallback(this));
    }

    /**
     * Re-requests the current page without resetting page or lastDate.
     */
    void loadCurrentPage() {
        guessProtocol.fetchHostHistory(UserSession.getUserId(), page, pageSize, new GuessHistoryRequestCallback(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.me_guess_history_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();

        // The controller is created after initRecyclerView because it attaches to the same
        // RecyclerView, and before reloadFirstPage because onRequestFinished relies on it.
        loadMoreHelper = new RefreshLoadMoreController();
        loadMoreHelper.setupSwipeLayout(activity, mMySwipeRefreshLayout);
        loadMoreHelper.setupRecyclerView(recyclerView, null);
        loadMoreHelper.setRefreshListener(new GuessHistoryRefreshListener(this));
        loadMoreHelper.setLoadMoreListener(new GuessHistoryLoadMoreListener(this));
        loadMoreHelper.setLoadMoreEnabled(true);
        initLoadingManager(mMySwipeRefreshLayout,
                new GuessHistoryStatusViewFactory(this));
        showLoading();

        reloadFirstPage();
    }

    void handleResult(GuessHistoryResult result) {
        // Results that arrive once the view is gone, or before the adapter exists, are dropped.
        if (result != null && adapter != null && isViewCreated()) {
            if (result.models != null && result.models.size() > 0) {
                if (page == 1) {
                    adapter.setNewData(buildItems(result.models));
                } else {
                    adapter.addData(buildItems(result.models));
                }
                loadMoreHelper.setLoadMoreEnabled(false);
            } else {
                loadMoreHelper.setLoadMoreEnabled(true);
                // An empty first page switches from the loading view to the content view.
                if (page == 1) {
                    showContent();
                }
            }
        }
    }

    void onRequestFinished(boolean isError) {
        if (loadMoreHelper != null && isViewCreated()) {
            // stop whichever of refresh / load more is still running
            int state = loadMoreHelper.getLoadState();
            // Only state 256 finishes the refresh alone, and only 257 resets load more alone. Any
            // other state does both.
            if (state == 256) {
                loadMoreHelper.finishRefresh();
            } else if (state == 257) {
                loadMoreHelper.resetLoadMore();
            } else {
                loadMoreHelper.finishRefresh();
                loadMoreHelper.resetLoadMore();
            }
            if (isError) {
                showError();
            } else {
                showLoading();
            }
        }
    }

    private List<GuessHistoryItem> buildItems(List<GuessHistoryResult.GuessHistoryEntity> models) {
        List<GuessHistoryItem> list = new ArrayList<>();
        for (GuessHistoryResult.GuessHistoryEntity entity : models) {
            // Example: entities on days A, A, B become header A, row, row, header B, row.
            // Comparing the formatted day string lets entries from the same calendar day share one
            // header.
            if (!lastDate.equals(CommonUtil.formatDayString(entity.create_time))) {
                lastDate = CommonUtil.formatDayString(entity.create_time);
                GuessHistoryItem dateItem = new GuessHistoryItem();
                dateItem.type = GuessHistoryItem.TYPE_DATE;
                dateItem.date = lastDate;
                list.add(dateItem);
            }

            GuessHistoryItem dataItem = new GuessHistoryItem();
            dataItem.type = GuessHistoryItem.TYPE_CONTENT;
            dataItem.historyEntity = entity;
            list.add(dataItem);
        }

        return list;
    }

    /**
     * Ignores a null entity, and ignores taps while a detail dialog is already showing, so rapid
     * taps open only one.
     */
    private void showItemDialog(GuessHistoryResult.GuessHistoryEntity entity) {
        if (entity == null) {
            return;
        }

        if (itemDialog != null && itemDialog.getDialog() != null && itemDialog.getDialog().isShowing()) {
            return;
        }

        itemDialog = new GuessHistoryItemDialog();
        Bundle args = new Bundle();
        // Passed under guess_item_key, the key GuessHistoryItemDialog reads back in onViewCreated.
        args.putParcelable("guess_item_key", entity);
        itemDialog.setArguments(args);
        if (!itemDialog.isAdded()) {
            itemDialog.show(getChildFragmentManager(), "guess_history_item_dialog");
        } else {
            itemDialog.dismissAllowingStateLoss();
        }
    }
}
