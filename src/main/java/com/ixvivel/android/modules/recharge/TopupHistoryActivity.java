/*
 * Shows the signed-in user's top-up records as a paged list with pull-to-refresh, load-more and a
 * tap-through to a detail screen. onCreate builds the adapter, wires a RefreshLoadMoreController
 * with its two listeners, installs the empty and retry views, then asks TopupProtocol for the
 * first page. Results come back through onLifecycleEvent as event 45123 on success or 45124 on
 * failure. The controller's load state at that moment decides whether records replace the list or
 * are appended. The shared page counter is read by every request and moves forward only after a
 * success.
 */
package com.ixvivel.android.modules.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.base.views.recycleviewcompat.holder.RecyclerItemAnimator;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.entity.PayRecordEntity;
import com.ixvivel.android.protocols.entity.PayRecordList;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import app.session.UserSession;

/**
 * 充值历史记录页面
 */
public class TopupHistoryActivity extends BaseActivity {
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;
    private RefreshLoadMoreController pageManager;
    TopupProtocol topupProtocol;
    /**
     * Page number sent with the next request; it starts at 1, goes up by one after each successful
     * response, and is reset to 1 only by the retry button.
     */
    int page = 1;

    /**
     * Registers the empty and retry views on the swipe layout, then hides the loading view so the
     * list is visible at once.
     */
    private void getKeyHelper() {
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {

            @Override
            public void onViewAttached(View loadingView) {
                if (loadingView != null) {
                    TextView emptyTextView = loadingView.findViewById(R.id.empty_text);
                    // The empty view's message is set here, so it always says there is no top-up
                    // history.
                    if (emptyTextView != null) emptyTextView.setText(TopupHistoryActivity.this.getResources().getString(R.string.me_no_topup_history));
                }
            }

            @Override
            public void onRetry(View rootView) {
                if (rootView != null) {
                    View retryButton = rootView.findViewById(R.id.id_btn_retry);
                    if (retryButton != null)
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideLoadingView();
                                // Going back to page 1 makes the retry fetch the first page again
                                // with the same arguments as the initial request in onCreate.
                                page = 1;
                                topupProtocol.getPayRecords(UserSession.getUserId(), page, 60);
                            }
                        });
                }
            }
        });
        hideLoadingView();
    }

    private void initRecyclerView() {
        recyclerView.setItemAnimator(new RecyclerItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every record uses the same row layout. Status codes map to text and colour: 0 and any
        // unlisted code show pending in green, 10 shows success in blue, and 20 or 21 show failed
        // in red. For example, a status of 5 falls to the default branch and shows pending.
        adapter = new BaseRecyclerAdapter(context) {
            @Override
            public int getItemLayoutId(Object o) {
                PayRecordEntity entity = (PayRecordEntity) o;
                return R.layout.nn_topup_history_item;
            }

            @Override
            public void convert(ViewHelper helper, Object o, int position) {
                PayRecordEntity entity = (PayRecordEntity) o;
                helper.setText(R.id.time_text, CommonUtil.formatDateTimeSeconds(entity.create_at));
                helper.setText(R.id.coins_num_text, TopupHistoryActivity.this.formatCoins(entity.gold));
                switch (entity.status) {
                    case 0:
                        helper.setText(R.id.status_text, TopupHistoryActivity.this.getStringById(R.string.cmm_pending));
                        helper.setTextColor(R.id.status_text, TopupHistoryActivity.this.getResources().getColor(R.color.google_green));
                        break;
                    case 10:
                        helper.setText(R.id.status_text, TopupHistoryActivity.this.getStringById(R.string.cmm_success));
                        helper.setTextColor(R.id.status_text, TopupHistoryActivity.this.getResources().getColor(R.color.google_blue));
                        break;
                    case 20:
                    case 21:
                        helper.setText(R.id.status_text, TopupHistoryActivity.this.getStringById(R.string.cmm_failed));
                        helper.setTextColor(R.id.status_text, TopupHistoryActivity.this.getResources().getColor(R.color.google_red));
                        break;
                    default:
                        helper.setText(R.id.status_text, TopupHistoryActivity.this.getStringById(R.string.cmm_pending));
                        helper.setTextColor(R.id.status_text, TopupHistoryActivity.this.getResources().getColor(R.color.google_green));
                        break;
                }
            }

        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Reads the record at the tapped position from the adapter and passes it to the
                // detail screen.
                TopupHistoryActivity.this.openDetail((PayRecordEntity) adapter.getItem(position));
            }
        });
    }

    /**
     * Parses the gold string as an int and formats it. Any failure returns the raw string
     * unchanged, for example null, "12.5" or "3000000000", which is beyond int range.
     */
    private String formatCoins(String coins) {
        try {
            return CommonUtils.formatNumber((double) Integer.parseInt(coins));
        } catch (Exception e) {
            e.printStackTrace();
            return coins;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_topup_history_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before the controller is set up, so responses handled later
        // always have a list to fill.
        initRecyclerView();
        pageManager = new RefreshLoadMoreController();
        pageManager.setupSwipeLayout(context, swipeRefreshLayout);
        pageManager.setupRecyclerView(recyclerView, null);
        pageManager.setRefreshListener(new TopupHistoryRetryListener(this));
        pageManager.setLoadMoreListener(new TopupHistoryReloadListener(this));
        pageManager.setLoadMoreEnabled(true);

        getKeyHelper();
        // The protocol is created here. loadData and the retry click handler both dereference it.
        topupProtocol = new TopupProtocol();
        topupProtocol.getPayRecords(UserSession.getUserId(), page, 60);
    }

    /** Fetches the current page of records; the result arrives as event 45123. */
    void loadData() {
        topupProtocol.getPayRecords(UserSession.getUserId(), page, 60);
    }

    private void openDetail(PayRecordEntity entity) {
        TopupHistoryDetailActivity.start(this, entity);
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        switch (wrapper.getEventCode()) {
            case 45123:
                // list.models must be non-null, because size() is called on it before any branch
                // runs.
                PayRecordList list = (PayRecordList) wrapper.getData();
                int size = list.models.size();
                if (pageManager.getLoadState() == 256) {// 下拉刷新数据加载
                    pageManager.finishRefresh();
                    adapter.setData(list.models);
                    if (size == 0) showEmptyView();
                } else if (pageManager.getLoadState() == 257) {// 上拉加载更多
                    pageManager.resetLoadMore();
                    adapter.addData(list.models);
                } else {//初始化加载数据
                    showLoadingView();
                    adapter.setData(list.models);
                    if (size == 0) showEmptyView();
                }
                // Each success moves to the next page, even an empty one. For example, after the
                // first response page becomes 2, so the next load-more asks for page 2.
                page++;
                pageManager.setLoadMoreEnabled(size == 0);
                break;
            case 45124:
                // State 258 shows the retry view, and a failed refresh shows a toast. Any other
                // state is handled as a failed load-more. The page counter is not changed, so the
                // next attempt asks for the same page.
                if (pageManager.getLoadState() == 258) {
                    showRetryView();
                } else if (pageManager.getLoadState() == 256) {// 下拉刷新数据加载
                    pageManager.finishRefresh();
                    showFailToast((FailEntity) wrapper.getData(), getString(R.string.cmm_failed_to_refresh));
                } else {// 加载更多
                    pageManager.resetLoadMore();
                    showFailToast((FailEntity) wrapper.getData(), getString(R.string.cmm_failed_to_load_more));
                }
                break;
            default:
                break;
        }
    }

}
