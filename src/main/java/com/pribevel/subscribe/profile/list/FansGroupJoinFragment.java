/*
 * Shows a paged list of the current user's fans groups. onViewCreated binds views, builds the
 * adapter and the refresh/load-more controller, then loads page 1. The refresh and load-more
 * listeners, the retry button and event 8329 all change the shared page field and then call
 * loadData. buildItems turns each response into header, entry or empty rows, and handleListResult
 * either replaces or extends the adapter data with them. The loading flag lets only one request
 * run at a time.
 */
package com.pribevel.subscribe.profile.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.BaseLoadingFragment;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.UserService;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.SubscribeProtocol;
import com.pribevel.subscribe.profile.detail.FansGroupDetailActivity;
import com.pribevel.subscribe.profile.list.entity.FansGroupItem;
import com.pribevel.subscribe.profile.list.entity.FansGroupListEntity;

import app.util.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class FansGroupJoinFragment extends BaseLoadingFragment {

    /**
     * True while a request is in flight. loadData does nothing while it is set, and both request
     * callbacks clear it.
     */
    private boolean loading;
    private FansGroupListAdapter adapter;
    private RefreshLoadMoreController listManager;

    /**
     * Page to request next, starting at 1. It is package-visible so JoinRefreshListener and
     * JoinLoadMoreListener can reset or advance it before calling loadData.
     */
    int page = 1;
    private int pageSize = 10;
    private SubscribeProtocol protocol;

    MySwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    public FansGroupJoinFragment() {
        this.page = 1;
        this.pageSize = 10;
        this.protocol = new SubscribeProtocol();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fans_group_join_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initRecyclerView();
        this.listManager = new RefreshLoadMoreController();
        this.listManager.setupSwipeLayout(this.activity, this.refreshLayout);
        this.listManager.setupRecyclerView(this.recyclerView, null);
        // Refresh resets page to 1 and load-more increments it; each then calls loadData.
        this.listManager.setRefreshListener(new JoinRefreshListener(this));
        this.listManager.setLoadMoreListener(new JoinLoadMoreListener(this));
        this.listManager.setLoadMoreEnabled(true);
        loadData();
    }

    private void bindViews(View view) {
        this.refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_fans_group_list);
        // The loading/retry overlay is attached over the swipe layout, and its empty text is set
        // to the no-data string once the overlay view is attached.
        bindLoadingManager(this.refreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View loadingView) {
                if (loadingView != null) {
                    TextView emptyText = (TextView) loadingView.findViewById(R.id.empty_text);
                    if (emptyText != null) {
                        emptyText.setText(FansGroupJoinFragment.this.getResources().getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View loadingView) {
                if (loadingView != null) {
                    View btnRetry = loadingView.findViewById(R.id.id_btn_retry);
                    if (btnRetry != null) {
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Retry goes back to the first page, so the adapter data is
                                // replaced rather than appended.
                                FansGroupJoinFragment.this.showContentState();
                                FansGroupJoinFragment.this.page = 1;
                                FansGroupJoinFragment.this.loadData();
                            }
                        });
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.activity));
        // The adapter starts empty. The host activity is passed as its context;
        // FansGroupListAdapter casts that context to Activity when loading avatars, so it must be
        // one.
        this.adapter = new FansGroupListAdapter(getHostActivity(), new ArrayList());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.bindToRecyclerView(this.recyclerView);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansGroupItem item = FansGroupJoinFragment.this.adapter.getData().get(position);
                // Only type-1 group rows navigate when tapped. Header (0) and empty (2) rows, and
                // models without a positive host_id, ignore the tap.
                if (item.getItemType() == 1) {
                    FansGroupListEntity.Models model = item.getModel();
                    if (model != null && model.host_id > 0) {
                        FansGroupDetailActivity.launch(FansGroupJoinFragment.this.getHostActivity(), model.host_id);
                    }
                }
            }
        });
    }

    final void loadData() {
        if (!this.loading) {
            this.loading = true;
            // Captures the page this request is for, so onResult can detect that page changed
            // while the request was running.
            final int requestPage = this.page;
            UserService service = ARouter.getInstance().navigation(UserService.class);
            // Sends the user id from UserService, the page and the page size as strings,
            // e.g. "2" and "10" for the second page.
            this.protocol.requestFansGroupList(String.valueOf(service.getUserId()), String.valueOf(this.page), String.valueOf(this.pageSize), new RequestCallback() {
                @Override
                public void onFail(FailEntity failEntity) {
                    // Any failure shows the error overlay, whose retry button restarts from page
                    // 1.
                    FansGroupJoinFragment.this.loading = false;
                    if (FansGroupJoinFragment.this.isViewCreated()) {
                        FansGroupJoinFragment.this.showErrorState();
                    }
                }

                @Override
                public void onResult(ResultEntity resultEntity) {
                    // Cleared before the page check so that the loadData call below is not
                    // swallowed by the loading guard.
                    FansGroupJoinFragment.this.loading = false;
                    if (FansGroupJoinFragment.this.isViewCreated()) {
                        // A load asked for a different page meanwhile; request that page instead.
                        if (requestPage != FansGroupJoinFragment.this.page) {
                            FansGroupJoinFragment.this.loadData();
                            return;
                        }
                        FansGroupJoinFragment.this.showContentState();
                        // If fromJson returns null, the list is left unchanged, although the
                        // content state has already been shown.
                        FansGroupListEntity result = CommonUtils.fromJson(resultEntity.getBody(), FansGroupListEntity.class);
                        if (result != null) {
                            FansGroupJoinFragment fragment = FansGroupJoinFragment.this;
                            // page is the page this response was requested for (checked
                            // above).
                            fragment.handleListResult(fragment.buildItems(result, fragment.page));
                        }
                    }
                }
            });
        }
    }

    /**
     * Ends the controller's pending refresh or load-more according to its load state, then writes
     * the rows into the adapter; a null list skips the adapter update.
     */
    private void handleListResult(List<FansGroupItem> modelList) {
        if (isViewCreated()) {
            RefreshLoadMoreController controller = this.listManager;
            if (controller != null) {
                int loadState = controller.getLoadState();
                // State 256 finishes the refresh, 257 resets load-more, and any other state does
                // both.
                if (loadState == 256) {
                    controller.finishRefresh();
                } else if (loadState == 257) {
                    controller.resetLoadMore();
                } else {
                    controller.finishRefresh();
                    controller.resetLoadMore();
                }
                if (modelList != null) {
                    if (modelList.size() == 0) {
                        controller.setLoadMoreEnabled(true);
                    } else {
                        controller.setLoadMoreEnabled(false);
                    }
                    // Page 1 replaces the adapter data, e.g. after a pull-to-refresh; later pages
                    // append to it.
                    if (this.page == 1) {
                        this.adapter.setNewData(modelList);
                    } else {
                        this.adapter.addData(modelList);
                    }
                }
            }
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        // Event code 8329 reloads from page 1, but only while the view exists.
        if (isViewCreated() && wrapper != null && wrapper.getEventCode() == 8329) {
            this.page = 1;
            loadData();
        }
    }

    /**
     * Turns a parsed response into adapter rows. On page 1 with models, it adds a header (type 0)
     * that carries total_rows in its span size, and each non-null model becomes a type-1 row. Page
     * 1 with no models gives a single empty row (type 2); a later page with no models gives an
     * empty list. Example: page 1 with three models and total_rows 12 gives header(12) followed by
     * three entries.
     */
    private List<FansGroupItem> buildItems(FansGroupListEntity result, int pageIndex) {
        List<FansGroupItem> items = new ArrayList<>();
        List<FansGroupListEntity.Models> list = result.models;
        if (list != null && list.size() > 0) {
            if (pageIndex == 1) {
                FansGroupItem header = new FansGroupItem(0);
                header.setSpanSize(result.total_rows);
                items.add(header);
            }
            // Null entries are skipped, so the result can hold fewer rows than there are models.
            for (FansGroupListEntity.Models model : result.models) {
                if (model != null) {
                    FansGroupItem item = new FansGroupItem(1);
                    item.setModel(model);
                    items.add(item);
                }
            }
        } else if (pageIndex == 1) {
            items.add(new FansGroupItem(2));
        }
        return items;
    }
}
