/*
 * Screen showing the user's gift value history: a total taken from the session user, an optional
 * time-region line, and a list of income entries. It follows the same controller, listener and
 * sticky-event flow as the coins screen. fetchIncome takes only the user ID, so refresh, load more
 * and retry all send the same request. Success events replace or append rows depending on the load
 * state. Failure events show the retry view or end a refresh, and account update events refresh
 * the total.
 */
package com.ixvivel.android.modules.me.incomecoins;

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
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.IncomeEntity;
import com.ixvivel.android.protocols.entity.IncomeListEntity;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.session.UserSession;
import app.util.CommonUtils;

import java.util.List;

/**
 * 礼物价值
 */

public class IncomeActivity extends BaseActivity {

    /**
     * Created in setupRecyclerView; onStickyEvent replaces or appends rows through it.
     */
    private BaseRecyclerAdapter listAdapter;

    private RefreshLoadMoreController refreshHelper;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.total_text)
    TextView totalText;
    /**
     * Shown only when a success event carries a non-empty time_region.
     */
    @BindView(R.id.time_region_text)
    TextView timeRegionText;

    @Override
    public int getLayoutId() {
        return R.layout.nn_me_income_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The total starts from the cached session user and is updated later by events with code
        // 45131.
        if(UserSession.isLoggedIn()){
            totalText.setText(String.valueOf(UserSession.currentUser.gift_revenue_history));
        }

        setupRecyclerView();
        refreshHelper = new RefreshLoadMoreController();
        refreshHelper.setupSwipeLayout(context, swipeRefreshLayout);
        refreshHelper.setupRecyclerView(recyclerView, null);
        refreshHelper.setRefreshListener(new IncomeRefreshListener(this));
        refreshHelper.setLoadMoreListener(new IncomeLoadMoreListener(this));
        refreshHelper.setLoadMoreEnabled(true);
        setupLoadingManager();
        // Only the user ID is sent; there is no page or size argument.
        new UserProtocol().fetchIncome(UserSession.getUserId());
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(listAdapter = new BaseRecyclerAdapter(context){

            @Override
            public int getItemLayoutId(Object o) {
                IncomeEntity incomeEntity = (IncomeEntity) o;
                return R.layout.nn_me_incomecoins_details_item;
            }

            @Override
            public void convert(ViewHelper helper, Object item, int position) {
                // _id needs at least eight hex characters: a shorter one makes substring throw,
                // and a non-hex prefix makes parseLong throw. Example: the prefix 00000010 is 16
                // seconds, so 16000 ms is formatted.
                IncomeEntity incomeEntity = (IncomeEntity) item;
                // The time is derived from _id, whose first 8 hex digits are the creation time in
                // seconds. revence is shown without a sign.
                helper.setText(R.id.time_text, CommonUtil.formatIsoTimestamp(Long.parseLong(incomeEntity._id.substring(0, 8), 16) * 1000));
                helper.setText(R.id.total_text, String.valueOf(incomeEntity.revence));
            }
        });
    }

    /**
     * Called by the refresh and load-more listeners and the retry button; each of them sends the
     * same request.
     */
    final void getKeyHelper() {
        new UserProtocol().fetchIncome(UserSession.getUserId());
    }

    private void setupLoadingManager() {
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View containView) {
                if(containView != null){
                    TextView emptyText = containView.findViewById(R.id.empty_text);
                    if(emptyText != null){
                        emptyText.setText(getResources().getString(R.string.me_no_gift_value));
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
        // Events that arrive after the activity is gone are dropped before any view is touched.
        if (eventWrapper == null || !isActivityAlive()) {
            return;
        }

        switch (eventWrapper.getEventCode()) {
            // Success event carrying an IncomeListEntity. When it is null, list stays null, count
            // stays 0, and the time-region line keeps its previous state.
            case 45127:
                IncomeListEntity listEntity = (IncomeListEntity) eventWrapper.getData();
                List<IncomeEntity> list = null;
                int count = 0;
                if (listEntity != null ) {
                    list = listEntity.datas;
                    if(list != null){
                        count = list.size();
                    }

                    // An empty or missing region hides the line with GONE, which also frees its
                    // space.
                    if(CommonUtils.isNotEmpty(listEntity.time_region)){
                        timeRegionText.setVisibility(View.VISIBLE);
                        timeRegionText.setText(listEntity.time_region);
                    }else{
                        timeRegionText.setVisibility(View.GONE);
                    }

                }

                // The load state decides how rows are applied: 256 replaces them, 257 appends
                // them, and any other state counts as the first load.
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
                // The request is not paged: every result is the whole list (true: every page is in),
                // so load more never asks again.
                refreshHelper.setLoadMoreEnabled(true);
                break;
            // Failure event. No toast is shown, and load states other than those tested leave the
            // controller as it was.
            case 45128:

                // Load state 258 shows the retry view on failure; a failed refresh is ended.
                if (refreshHelper.getLoadState() == 258) {
                    showRetryView();
                } else if (refreshHelper.getLoadState() == 256) {
                    refreshHelper.finishRefresh();
                }
                break;

            // Account update event; the total changes only for the logged-in user.
            case 45131:
                LoginUserEntity loginUserEntity = (LoginUserEntity) eventWrapper.getData();
                if (loginUserEntity != null && loginUserEntity.user_id == UserSession.getUserId()) {
                    totalText.setText(String.valueOf(loginUserEntity.gift_revenue_history));
                }
                break;
        }
    }

}
