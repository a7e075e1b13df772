/*
 * Screen listing balance records for one month and an optional category, with a header summarising
 * the month. Month and category pickers, pull-to-refresh, load-more and retry all reset or keep
 * pageNumber and call getKeyHelper, which fires an account-list request whose result comes back
 * asynchronously through onLifecycleEvent. That handler fills the header on the first page, hands
 * the list to the adapter according to the paging controller's load state, and then advances
 * pageNumber. Tapping a row opens either a withdrawal detail screen or a browser page.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.TitleBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.modules.withdraw.AmountFormatter;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.WithdrawAccountList;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.util.CommonUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BalanceDetailActivity extends BaseActivity {

    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.income_text)
    TextView incomeText;
    @BindView(R.id.expense_text)
    TextView expenseText;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;
    @BindView(R.id.layout_balance_in_and_out)
    RelativeLayout mInAndOutLayout;
    @BindView(R.id.layout_balance_category)
    RelativeLayout mBalanceCategoryLayout;
    @BindView(R.id.tv_category)
    TextView mCategoryTV;
    @BindView(R.id.tv_balance)
    TextView mBalanceTV;
    @BindView(R.id.category_date_text)
    TextView mCategoryDateTV;
    private BalanceDetailAdapter adapter;

    private RefreshLoadMoreController pagingHelper;
    /**
     * 1 for a fresh query; incremented after every successful response, so values above 1 mean the
     * header is already drawn for the current query.
     */
    private int pageNumber = 1;

    private TimePickerView monthPicker;
    /**
     * Month in yyyy-MM form; set to the current month in onCreate and replaced by the month
     * picker.
     */
    private String selectedMonth = null;
    private OptionsPickerView<String> categoryPicker;
    /**
     * Names shown by the category picker; categoryCodeMap maps each name to the code sent with the
     * request.
     */
    List<String> categoryList = new ArrayList<>();
    HashMap<String, String> categoryCodeMap = new HashMap<>();
    /**
     * Null, empty or all is treated as the unfiltered view when the header is drawn.
     */
    private String selectedCategoryCode;
    private String selectedCategoryName;

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_balance_detail_activity;
    }

    /**
     * Configures the shared loading, empty and retry views: the empty view gets the
     * no-balance-detail text, and the retry button restarts from page 1.
     */
    private void initLoadingStates() {
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {

                if (view != null) {
                    TextView txtEmpty = (TextView) view.findViewById(R.id.empty_text);

                    if (txtEmpty != null) {
                        txtEmpty.setText(getResources().getString(R.string.withdraw_no_balance_detail));
                    }
                }
            }

            @Override
            public void onRetry(View view) {

                if (view != null) {
                    View btnRetry = view.findViewById(R.id.id_btn_retry);

                    if (btnRetry != null) {
                        btnRetry.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Hides the retry view before reloading from the first page.
                                hideLoadingView();
                                pageNumber = 1;
                                getKeyHelper();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The picker is built once and reused; its upper bound is the server cloud time, so later
     * months cannot be picked.
     */
    private void showMonthPicker() {
        if (monthPicker == null) {
            final Calendar minDate = Calendar.getInstance();
            minDate.set(2018, 4, 1);
            final Calendar maxDate = Calendar.getInstance();
            maxDate.setTimeInMillis(GuestInfoManager.getCloudTime());
            // Choosing a month stores it as yyyy-MM and reloads from page 1.
            monthPicker = PickerDialogs.Companion.createTimePicker(getCurrentActivity(), minDate, maxDate, (date, v) -> {
                monthPicker.dismiss();
                selectedMonth = CommonUtil.formatDate(date, "yyyy-MM");
                pageNumber = 1;
                getKeyHelper();
            });
        }

        // Each opening preselects the stored month; if it does not parse to a positive time the
        // picker falls back to now.
        final Calendar selectedDate = Calendar.getInstance();
        long t = CommonUtil.parseTimeWithPattern(selectedMonth, "yyyy-MM");
        if (t > 0){
            selectedDate.setTimeInMillis(t);
        }
        monthPicker.setDate(selectedDate);
        monthPicker.show();
    }

    /**
     * Sends user id, month and category code; the result arrives as a lifecycle event rather than
     * a return value, and pageNumber is not part of the request.
     */
    public void getKeyHelper() {
        new WithdrawProtocol().getAccountList(UserSession.getUserId(), selectedMonth, selectedCategoryCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header starts with the current local month and zero amounts until the first response
        // arrives.
        selectedMonth = CommonUtil.formatDate(new Date(), "yyyy-MM");
        titleBar.setTitleResource(R.string.withdraw_details_of_receipts_and_payments);

        dateText.setText(selectedMonth);
        incomeText.setText(AmountFormatter.formatAmount(0.0));
        expenseText.setText(AmountFormatter.formatAmount(0.0));

        dateText.setOnClickListener(v -> showMonthPicker());
        mCategoryDateTV.setOnClickListener(v -> showMonthPicker());
        // The category picker is created on the first tap and bound to categoryList; it opens only
        // once that list has entries.
        titleBar.setRightActionImageClickListener(v -> {
            AppLogger.logBalance(BalanceDetailActivity.this, "detail", "filter");
            if (categoryPicker == null) {
                categoryPicker = PickerDialogs.Companion.createOptionPicker(this, (options1, options2, options3, v1) -> {
                    // Name and code are stored before the check, so an empty code still changes
                    // them, just without a reload.
                    selectedCategoryName = categoryList.get(options1);
                    selectedCategoryCode = categoryCodeMap.get(selectedCategoryName);
                    //only change when return with not-empty code
                    if (!TextUtils.isEmpty(selectedCategoryCode)) {
                        pageNumber = 1;
                        getKeyHelper();
                    }
                });
                categoryPicker.setNPicker(categoryList, null, null);
            }
            if (categoryList.size() > 0){
                categoryPicker.show();
            }
        });
        adapter = new BalanceDetailAdapter(getCurrentActivity());
        // Rows in the withdrawal category, in any letter case, open the withdrawal detail screen
        // when they carry an order id; any other row opens a browser page built from the row id.
        adapter.setListener(entity -> {
            if (entity != null) {
                if ("withdrawal".equalsIgnoreCase(entity.category)){
                    if (!TextUtils.isEmpty(entity.withdraw_order_id)) {
                        BalanceDetailItemActivity.Companion.start(this, entity.withdraw_order_id);
                        AppLogger.logBalance(BalanceDetailActivity.this, "detail", "withdrawal");
                    }
                } else {
                    final String withdrawOrderId = entity.id;
                    // The URL is empty when the H5 server address or the row id is empty, or the
                    // user is logged out; otherwise the server_url, id and user_id placeholders
                    // are filled, so row id 7 and user 42 give
                    // .../views/balance_detail.html?id=7&user_id=42. An empty URL is still passed
                    // to the browser.
                    final String url = !CommonUtils.isNotEmpty(DispatcherUrls.getH5SvrUrl()) || !CommonUtils.isNotEmpty(withdrawOrderId) || !UserSession.isLoggedIn() ? "" : "${server_url}/views/balance_detail.html?id=${id}&user_id=${user_id}"
                            .replace("${server_url}", DispatcherUrls.getH5SvrUrl())
                            .replace("${id}", withdrawOrderId)
                            .replace("${user_id}", String.valueOf(UserSession.getUserId()));
                    startActivity(BrowserActivity.createIntent(getCurrentActivity(), url));
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The paging controller owns the refresh and load-more state that onLifecycleEvent reads
        // back.
        pagingHelper = new RefreshLoadMoreController();
        pagingHelper.setupSwipeLayout(context, swipeRefreshLayout);
        pagingHelper.setupRecyclerView(recyclerView, null);
        pagingHelper.setRefreshListener(() -> {
            pageNumber = 1;
            getKeyHelper();
        });
        // When the adapter reports no new data, load-more is reset and no request is sent.
        pagingHelper.setLoadMoreListener(() -> {
            boolean noNewData = false;

            if (adapter != null) {
                noNewData = adapter.hasNoNewData();
            }

            if (noNewData) {
                pagingHelper.resetLoadMore();
                showLoadingView();
            } else {
                getKeyHelper();
            }
        });

        pagingHelper.setLoadMoreEnabled(true);

        initLoadingStates();

        // Loads the first page and, separately, fetches the category list through
        // CategoryCallback.
        getKeyHelper();
        new WithdrawProtocol().getCategoryList(new CategoryCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing picker so its window is not left behind once the activity is
        // destroyed.
        if (monthPicker != null && monthPicker.isShowing()) {
            monthPicker.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Ignores events that arrive after the activity is no longer alive, since its views may be
        // gone.
        if (!isActivityAlive()) return;

        switch (eventWrapper.getEventCode()) {

            // Event carrying a WithdrawAccountList; a null list or null models counts as zero
            // rows.
            case 45359:
                WithdrawAccountList list = (WithdrawAccountList) eventWrapper.getData();
                int balanceSize = 0;
                if (list != null && list.models != null) {
                    balanceSize = list.models.size();
                }
                // The header is updated only for the first page of a query, so load-more responses
                // leave it alone.
                if (pageNumber == 1) {
                    // No category, or all, shows the month's income and expense; any other code
                    // shows that category's name, balance and month instead.
                    if (TextUtils.isEmpty(selectedCategoryCode) || selectedCategoryCode.equalsIgnoreCase("all")) {
                        if (list != null && dateText != null && incomeText != null && expenseText != null) {
                            mInAndOutLayout.setVisibility(View.VISIBLE);
                            mBalanceCategoryLayout.setVisibility(View.GONE);
                            dateText.setText(list.month);
                            incomeText.setText(AmountFormatter.formatAmount(list.income));
                            expenseText.setText(AmountFormatter.formatAmount(list.expend));
                        }
                    } else {
                        mInAndOutLayout.setVisibility(View.GONE);
                        mBalanceCategoryLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(selectedCategoryName)) {
                            mCategoryTV.setText(selectedCategoryName);
                        }
                        mBalanceTV.setText(AmountFormatter.formatAmount(list.balance));
                        mCategoryDateTV.setText(list.month);
                    }
                }

                // 256: refreshing, 257: loading more
                if (pagingHelper.getLoadState() == 256) {
                    // On refresh the adapter content is replaced, and the empty view is shown when
                    // the page has no rows.
                    pagingHelper.finishRefresh();
                    adapter.setData(list);
                    if (balanceSize == 0) {
                        showEmptyView();
                    } else {
                        showLoadingView();
                    }
                } else if (pagingHelper.getLoadState() == 257) {
                    pagingHelper.resetLoadMore();
                    adapter.appendData(list);
                } else {
                    // Any other state, such as the first load, replaces the data the same way a
                    // refresh does.
                    adapter.setData(list);
                    if (balanceSize == 0) {
                        showEmptyView();
                    } else {
                        showLoadingView();
                    }
                }

                // Advances after every success, even an empty page; hasNoMoreItems is true when
                // this page was empty or the adapter reports no new data, and that value goes
                // straight to setLoadMoreEnabled.
                pageNumber++;
                boolean hasNoMoreItems = false;
                if (balanceSize == 0 || adapter.hasNoNewData()){
                    hasNoMoreItems = true;
                }
                pagingHelper.setLoadMoreEnabled(hasNoMoreItems);
                break;

            case 45360:
                // Failure event: state 258 shows the retry view; a refresh failure stops the
                // spinner with a refresh toast, and any other state resets load-more with a
                // load-more toast.
                if (pagingHelper.getLoadState() == 258) {
                    showRetryView();
                } else {
                    if (pagingHelper.getLoadState() == 256) {
                        pagingHelper.finishRefresh();
                        showFailToast(((FailEntity) eventWrapper.getData()), getString(R.string.cmm_failed_to_refresh));
                    } else {
                        pagingHelper.resetLoadMore();
                        showFailToast(((FailEntity) eventWrapper.getData()), getString(R.string.cmm_failed_to_load_more));
                    }
                }
                break;
        }
    }
}
