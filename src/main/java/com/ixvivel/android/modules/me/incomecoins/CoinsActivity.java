/*
 * Screen listing the user's coin account history, with a header showing the available balance and
 * a paged list of entries. onCreate wires a RefreshLoadMoreController whose refresh and load-more
 * listeners call getKeyHelper. getKeyHelper asks UserProtocol for the page held in page, and the
 * results come back as sticky events handled in onStickyEvent. On success, rows are replaced on
 * refresh or first load and appended on load more. On failure, either the retry view is shown, or
 * the refresh or load more is ended with a toast. The help button opens a browser page whose
 * address is built from the H5 server address.
 */
package com.ixvivel.android.modules.me.incomecoins;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.AccountFinance;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.session.UserSession;
import app.util.CommonUtils;

import java.util.List;
import java.util.Locale;

/**
 * 账户余额
 */

public class CoinsActivity extends BaseActivity {

    /**
     * Set in setupRecyclerView; onStickyEvent replaces or appends rows through it.
     */
    BaseRecyclerAdapter listAdapter;

    private RefreshLoadMoreController refreshHelper;
    /**
     * Next page to request. Refresh and retry reset it to 1, and each success event advances it.
     */
    int page = 1;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.total_text)
    TextView totalText;

    @Override
    public int getLayoutId() {
        return R.layout.nn_me_coins_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The header starts from the cached session user and is updated later by events with code
        // 45131.
        if(UserSession.isLoggedIn()){
            totalText.setText(String.valueOf(UserSession.currentUser.available_account));
        }

        // The adapter has to exist before the controller attaches to the RecyclerView and before
        // any result event is handled.
        setupRecyclerView();
        refreshHelper = new RefreshLoadMoreController();
        refreshHelper.setupSwipeLayout(context, swipeRefreshLayout);
        refreshHelper.setupRecyclerView(recyclerView, null);
        refreshHelper.setRefreshListener(new CoinsRefreshListener(this));
        refreshHelper.setLoadMoreListener(new CoinsLoadMoreListener(this));
        refreshHelper.setLoadMoreEnabled(true);

        setupLoadingManager();
        // Initial request for the first page; its result arrives through onStickyEvent.
        new UserProtocol().fetchAccountFinance(UserSession.getUserId(), page, 60);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(listAdapter = new BaseRecyclerAdapter(context) {
            @Override
            public int getItemLayoutId(Object o) {
                AccountFinance.AccountFinanceBean item = (AccountFinance.AccountFinanceBean) o;
                return R.layout.nn_me_incomecoins_details_item;
            }

            @Override
            public void convert(ViewHelper helper, Object item, int position) {
                AccountFinance.AccountFinanceBean entity = (AccountFinance.AccountFinanceBean) item;
                // Entries of type 0 use the theme background color; any other type uses a fixed
                // color.
                if (entity.type == 0) {
                    helper.setTextColor(R.id.total_text, getResources().getColor(R.color.color_theme_background_color));
                } else {
                    helper.setTextColor(R.id.total_text, Color.parseColor("#E7A744"));
                }
                helper.setText(R.id.time_text, CommonUtil.formatDateTimeSeconds(entity.create_at));
                // The sign is always printed, so 50 shows as +50 and -20 as -20.
                helper.setText(R.id.total_text, String.format(Locale.US, "%+d", entity.account));
            }
        });
    }

    /**
     * Shared by the refresh and load-more listeners and the retry button. Callers set page first
     * when they want to start over.
     */
    final void getKeyHelper() {
        new UserProtocol().fetchAccountFinance(UserSession.getUserId(), page, 60);
    }

    private void setupLoadingManager() {
        // The empty view shows the no-coins message, and the retry button restarts from page 1.
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig(){
            @Override
            public void onViewAttached(View view) {
                if(view != null){
                    TextView emptyText = view.findViewById(R.id.empty_text);
                    if(emptyText != null){
                        emptyText.setText(getResources().getString(R.string.me_no_coins));
                    }
                }
            }

            @Override
            public void onRetry(View retryView) {
                if (retryView != null) {
                    View retryBtnView = retryView.findViewById(R.id.id_btn_retry);
                    if (retryBtnView != null) {
                        retryBtnView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                hideLoadingView();
                                page = 1;
                                getKeyHelper();
                            }
                        });
                    }
                }
            }
        });
        hideLoadingView();
    }


    @Override
    protected void onStickyEvent(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            // Success event carrying an AccountFinance. When it or its models list is null, count
            // stays 0, which leads to the empty view on refresh or first load.
            case 45129:
                AccountFinance accountFinance = (AccountFinance) eventWrapper.getData();
                List<AccountFinance.AccountFinanceBean> list = null;
                int count = 0;
                if (accountFinance != null && (list = accountFinance.models) != null) {
                    count = list.size();
                }

                // The load state decides how the result is applied: 256 replaces the rows, 257
                // appends them, and any other state counts as the first load.
                if (refreshHelper.getLoadState() == 256) {
                    // 正在下拉刷新
                    refreshHelper.finishRefresh();
                    listAdapter.setData(list);

                    if (count == 0) {
                        showEmptyView();
                    }

                } else if (refreshHelper.getLoadState() == 257) {
                    // 加载更多
                    refreshHelper.resetLoadMore();
                    listAdapter.addData(list);
                } else {
                    // 第一次加载
                    showLoadingView();
                    listAdapter.setData(list);
                    if (count == 0) {
                        showEmptyView();
                    }
                }
                // page advances even when the result is empty.
                page++;
                refreshHelper.setLoadMoreEnabled(count == 0);


                break;
            // Failure event; its data is a FailEntity that supplies the toast text.
            case 45130:

                // State 258 shows the full retry view. Refresh and load-more failures keep the
                // current rows and show a toast instead.
                if (refreshHelper.getLoadState() == 258) {
                    showRetryView();
                } else if (refreshHelper.getLoadState() == 256) {
                    // 下拉刷新失败
                    refreshHelper.finishRefresh();
                    showFailToast((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_refresh));
                } else {
                    // 加载更多失败
                    refreshHelper.resetLoadMore();
                    showFailToast((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_load_more));
                }
                break;

            // Account update event; the header changes only when the event is for the logged-in
            // user.
            case 45131:
                LoginUserEntity loginUserEntity = (LoginUserEntity) eventWrapper.getData();
                if (loginUserEntity != null && loginUserEntity.user_id == UserSession.getUserId()) {
                    totalText.setText(String.valueOf(loginUserEntity.available_account));
                }
                break;
        }
    }


    @OnClick(R.id.question_mark_btn)
    public void onViewClicked() {
        // Stays empty unless an H5 server address exists and the user is logged in, and
        // BrowserActivity is started with it either way.
        String uri = "";
        if (CommonUtils.isNotEmpty(DispatcherUrls.getH5SvrUrl()) && UserSession.isLoggedIn()) {
            // The ${server_url} placeholder is replaced with the H5 server address.
            uri = "${server_url}/views/google_recharge_balance.html"
                    .replace("${server_url}", DispatcherUrls.getH5SvrUrl());
        }
        startActivity(BrowserActivity.createIntent(getCurrentActivity(), uri));
    }
}
