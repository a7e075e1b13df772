/*
 * Shows the current user's withdrawal records as a paged list with pull-to-refresh and load-more.
 * getKeyHelper asks WithdrawProtocol for page pageIndex. onLifecycleEvent takes the outcome as
 * event 45355 (a WithdrawRecordList) or 45356 (a FailEntity) and uses the
 * RefreshLoadMoreController's load state to choose between replacing the list, appending to it, or
 * showing retry or toast feedback. pageIndex is shared by those two methods and the retry button.
 * onCreate builds the adapter before the first request because responses are written straight into
 * it.
 */
package com.ixvivel.android.modules.withdraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.WithdrawProtocol;
import com.ixvivel.android.protocols.entity.WithdrawRecordList;
import com.ixvivel.android.protocols.entity.WithdrawRecordList.WithdrawRecordEntity;

import app.session.UserSession;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class WithdrawHistoryActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;

    /**
     * Runs the swipe layout and the load-more footer; its getLoadState value picks the branch
     * taken for each response.
     */
    private RefreshLoadMoreController loadingManager7;

    private BaseRecyclerAdapter<WithdrawRecordEntity> adapter;
    /**
     * Page number sent by getKeyHelper: 1-based, advanced after every successful response and
     * reset to 1 on retry.
     */
    int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.nn_withdraw_history_activity;
    }

    /**
     * Sets up the empty and retry views shown over the swipe layout, then hides the loading view
     * so the list stays visible until a response decides otherwise.
     */
    private void setupLoadingManager() {
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            // Fills in the empty view's text and icon; each lookup is null-checked so a layout
            // without that id is left untouched.
            @Override
            public void onViewAttached(View loadingView) {

                if (loadingView != null) {
                    TextView textView = loadingView.findViewById(R.id.empty_text);
                    if (textView != null) {
                        String emptyText = getResources().getString(R.string.withdraw_no_history);
                        textView.setText(emptyText);
                    }
                    ImageView imageView = loadingView.findViewById(R.id.empty_img);
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.nn_common_empty_icon);
                    }
                }
            }

            // Retry restarts from the first page: the retry view is hidden, pageIndex goes back to
            // 1 and page 1 is requested again.
            @Override
            public void onRetry(View retryView) {
                if (retryView != null) {
                    View retryBtn = retryView.findViewById(R.id.id_btn_retry);
                    if (retryBtn != null) {
                        retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoadingView();
                                pageIndex = 1;
                                getKeyHelper();
                            }
                        });
                    }
                }
            }
        });
        hideLoadingView();
    }

    private void setupRecyclerView() {
        recyclerView.addItemDecoration(new ItemSpaceDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter(context) {
            @Override
            public int getItemLayoutId(Object item) {
                WithdrawRecordEntity entity = (WithdrawRecordEntity) item;
                return R.layout.nn_withdraw_history_item;
            }

            @Override
            public void convert(ViewHelper helper, Object item, int position) {
                WithdrawRecordEntity entity = (WithdrawRecordEntity) item;

                helper.setText(R.id.withdraw_amount_text, AmountFormatter.formatAmount(entity.amount));

                TextView stateText = (TextView) helper.getView(R.id.withdraw_state_text);
                //提现状态 10：提现成功 20、21：提现失败 其他：审核中
                if (entity.status == 10) {
                    stateText.setText(getString(R.string.withdraw_succeed));
                    stateText.setTextColor(Color.parseColor("#1d91f2"));
                } else if(entity.status == 20 || entity.status == 21) {
                    stateText.setText(getString(R.string.withdraw_failed));
                    stateText.setTextColor(Color.parseColor("#e83c4c"));
                } else {
                    stateText.setText(getString(R.string.withdraw_in_review));
                    stateText.setTextColor(Color.parseColor("#199e48"));
                }

                // Only the first hyphen gets a line break, so "AB-12-34" becomes "AB-\n12-34"; a
                // null id, or one without a hyphen, is shown as it is.
                String formattedOrderId = entity.order_id;
                if (formattedOrderId != null && formattedOrderId.contains("-")) {
                    formattedOrderId = formattedOrderId.replaceFirst("-", "-\n");
                }

                helper.setText(R.id.order_number_text, formattedOrderId);
                helper.setText(R.id.receiving_account_text, entity.email);
                helper.setText(R.id.payment_method_text, entity.provider);
                helper.setText(R.id.service_fee_text, AmountFormatter.formatAmount(entity.poundage));
                // Date(long) treats create_time as milliseconds since the epoch.
                helper.setText(R.id.create_time_text, CommonUtil.formatDate(new Date(entity.create_time), "yyyy-MM-dd HH:mm"));
            }
        });
    }

    /**
     * Requests page pageIndex of the user's records, 60 per page. Nothing is returned here;
     * onLifecycleEvent is where a WithdrawRecordList result is consumed.
     */
    public void getKeyHelper() {
        new WithdrawProtocol().getWithdrawRecords(UserSession.getUserId(), pageIndex, 60);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before getKeyHelper below, because onLifecycleEvent writes
        // responses directly into it.
        setupRecyclerView();

        // The controller is attached to the same swipe layout and list, its listeners hold this
        // activity, and load-more starts enabled.
        loadingManager7 = new RefreshLoadMoreController();
        loadingManager7.setupSwipeLayout(context, swipeRefreshLayout);
        loadingManager7.setupRecyclerView(recyclerView, null);
        loadingManager7.setRefreshListener(new HistoryRefreshListener(this));
        loadingManager7.setLoadMoreListener(new HistoryLoadMoreListener(this));
        loadingManager7.setLoadMoreEnabled(true);
        setupLoadingManager();

        getKeyHelper();

    }


    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        switch (event.getEventCode()) {
            // size counts the records in this page only, not the total.
            case 45355: {
                WithdrawRecordList resp = (WithdrawRecordList) event.getData();
                int size = resp.models.size();

                // Load state 256 finishes the refresh, replaces the whole list with this page, and
                // shows the empty view if the page is empty.
                if (loadingManager7.getLoadState() == 256) {
                    loadingManager7.finishRefresh();
                    adapter.setData(resp.models);
                    if (size == 0) {
                        showEmptyView();
                    }
                } else if (loadingManager7.getLoadState() == 257) {
                    // Load state 257 stops the load-more footer and appends only the records not
                    // already shown.
                    loadingManager7.resetLoadMore();
                    List<WithdrawRecordEntity> dataL = resp.models;
                    if (dataL != null && dataL.size() != 0) {
                        // drop records that are already shown
                        List<WithdrawRecordEntity> list = adapter.getData();
                        // Every shown record is compared with every new one through
                        // WithdrawRecordEntity.equals. For example, 60 shown records and a new
                        // page of 60 in which 2 repeat leave 58 to add.
                        for (WithdrawRecordEntity censorWorksEntity : list) {
                            Iterator<WithdrawRecordEntity> iter = dataL.iterator();
                            while (iter.hasNext()) {
                                WithdrawRecordEntity entity = iter.next();
                                if (entity.equals(censorWorksEntity)) {
                                    iter.remove();
                                }
                            }
                        }
                        if (dataL.size() > 0) {
                            adapter.addData(dataL);
                        }
                    }
                } else {
                    // Any other load state also replaces the whole list with this page.
                    showLoadingView();
                    adapter.setData(resp.models);
                    if (size == 0) {
                        showEmptyView();
                    }
                }

                // Advances after every successful page, whichever branch ran.
                pageIndex++;
                // The flag passed to setLoadMoreEnabled. With totalRows 75, a first page of 60
                // gives 60 >= 75, which is false; a following page of 15 gives 75 >= 75, which is
                // true. An empty page also sets it.
                boolean noMore = adapter.getItemCount() >= resp.totalRows || size == 0;
                loadingManager7.setLoadMoreEnabled(noMore);
                break;
            }
            // Failure carrying a FailEntity. State 258 shows the full retry view; 256 ends the
            // refresh and shows a toast; any other state ends load-more and shows a toast.
            case 45356: {

                if (loadingManager7.getLoadState() == 258) {
                    showRetryView();
                } else if (loadingManager7.getLoadState() == 256) {
                    loadingManager7.finishRefresh();
                    showFailToast((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
                } else {
                    loadingManager7.resetLoadMore();
                    showFailToast((FailEntity) event.getData(), getString(R.string.cmm_failed_to_load_more));
                }
                break;
            }

        }
    }



    /**
     * The first row gets a full gap above it, and every other edge gets half a gap, so rows end up
     * one full gap apart. With spacing 42 px, the first row has 42 above and 21 below, and later
     * rows have 21 and 21, giving 42 between rows. Integer halving makes an odd spacing such as 43
     * give a gap of 42.
     */
    private static class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpaceDecoration(Context context) {
            // 14 dp converted to pixels once, at construction.
            spacing = ScreenUtils.dpToPx(context, 14f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
                outRect.bottom = spacing / 2;
            } else {
                outRect.top = spacing / 2;
                outRect.bottom = spacing / 2;
            }

            outRect.left = 0;
            outRect.right = 0;
        }
    }

}
