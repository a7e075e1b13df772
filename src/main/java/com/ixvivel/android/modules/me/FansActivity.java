/*
 * Lists the current user's followers with paging. Each page is requested through UserProtocol,
 * with page, 60 as the page size and the session user id. Results come back as a sticky event with
 * a FansList and are merged into the adapter. The refresh controller's load state decides whether
 * a result replaces the list or is appended after removing duplicates. The first page's
 * last_create_at becomes latestFanTime, and rows whose create_at is later get a "new" marker.
 * Failures come back as a separate event with a FailEntity.
 */
package com.ixvivel.android.modules.me;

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
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FansList;

import app.session.UserSession;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FansActivity extends BaseActivity {
    private BaseRecyclerAdapter<UserEntity> adapter;
    private RefreshLoadMoreController refreshHelper;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    UserProtocol userProtocol;
    /**
     * Next page to request; starts at 1 and rises by one after every successful result, but not
     * after a failure.
     */
    int page = 1;
    /**
     * Stays 0 until the first page arrives; while it is 0 or less, no row is marked new.
     */
    public long latestFanTime = 0;

    /**
     * Static bridge that requests the current page for the session user, 60 at a time.
     */
    static void access$3300(FansActivity activity) {
        activity.userProtocol.fetchFansDefault(UserSession.getUserId(), activity.page, 60);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_me_fans_activity;
    }

    /**
     * Installs the empty and retry views over the swipe layout and starts with the loading view
     * hidden.
     */
    private void getKeyHelper() {
        setLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View inflatedView) {
                if (inflatedView != null) {
                    TextView emptyText = (TextView) inflatedView.findViewById(R.id.empty_text);
                    ImageView emptyImg = (ImageView) inflatedView.findViewById(R.id.empty_img);
                    if (emptyText != null) {
                        emptyText.setText(FansActivity.this.getResources().getString(R.string.me_fans_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View inflatedView) {
                if (inflatedView != null) {
                    View retryBtn = inflatedView.findViewById(R.id.id_btn_retry);
                    if (retryBtn != null) {
                        retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FansActivity.this.hideLoadingView();
                                // A retry starts over from the first page, which also re-reads
                                // latestFanTime.
                                FansActivity.this.page = 1;
                                FansActivity.this.userProtocol.fetchFansDefault(UserSession.getUserId(), FansActivity.this.page, 60);
                            }
                        });
                    }
                }
            }
        });
        hideLoadingView();
    }

    private void initRecyclerView() {
        // The adapter is created and attached here, before onCreate wires the refresh controller
        // to this RecyclerView.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter = new BaseRecyclerAdapter<UserEntity>(this.context) {
            @Override
            public int getItemLayoutId(UserEntity data) {
                return R.layout.nn_me_fans_item;
            }

            @Override
            public void convert(ViewHelper helper, UserEntity data, int position) {
                bindFanItem(helper, data);
            }

            public void bindFanItem(ViewHelper helper, UserEntity item) {
                boolean isNewFan;
                // Login names longer than 12 characters are truncated by CommonUtils.truncate.
                helper.setText(R.id.user_name_text, CommonUtils.truncate(item.loginname, 12));
                ImageView headImg = (ImageView) helper.getView(R.id.user_head_img);
                // Asks for a 200 by 200 avatar; the default head drawable shows until it loads.
                String imageUrl = DispatcherUrls.appendImageSize(item.avatar, 200, 200);
                AppInitHelper.getImageLoader().displayImage(FansActivity.this.getCurrentActivity(), imageUrl, headImg, R.drawable.nn_icon_me_userhead_default);
                ((ImageView) helper.getView(R.id.user_level_img)).setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.context, item.level));
                helper.setText(R.id.tv_user_desc, item.anchor_intro);
                // A row is new only when latestFanTime is set and the fan's parsed create_at is
                // strictly later. For example, with latestFanTime 1000, a create_at parsing to
                // 1500 is new, while one parsing to exactly 1000 is not.
                if (FansActivity.this.latestFanTime <= 0 || !CommonUtils.isNotEmpty(item.create_at) || CommonUtil.parseTimeMillis(item.create_at) <= FansActivity.this.latestFanTime) {
                    isNewFan = false;
                } else {
                    isNewFan = true;
                }
                if (isNewFan) {
                    helper.setVisible(R.id.new_text, true);
                } else {
                    helper.setVisible(R.id.new_text, false);
                }
            }
        });
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                ArrayList data = FansActivity.this.adapter.getData();
                if (data != null) {
                    // Guards against clicks that arrive after the data has shrunk.
                    if (position >= 0 && position < data.size()) {
                        UserEntity item = (UserEntity) data.get(position);
                        if (item != null) {
                            UserProfileActivity.start(FansActivity.this.context, item);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        this.userProtocol = new UserProtocol();
        this.refreshHelper = new RefreshLoadMoreController();
        this.refreshHelper.setupSwipeLayout(this.context, this.swipeRefreshLayout);
        this.refreshHelper.setupRecyclerView(this.recyclerView, null);
        this.refreshHelper.setRefreshListener(new FansRetryCallback(this));
        this.refreshHelper.setLoadMoreListener(new FansReloadCallback(this));
        this.refreshHelper.setLoadMoreEnabled(true);
        getKeyHelper();
        // Initial load of page 1, made after the loading manager is installed so its views are
        // ready for the result.
        this.userProtocol.fetchFansDefault(UserSession.getUserId(), this.page, 60);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseRecyclerAdapter<UserEntity> baseAdapter2 = this.adapter;
        // The fan count is cleared only when there is something on screen to have been seen.
        if (baseAdapter2 != null && baseAdapter2.getItemCount() > 0) {
            RedPointManager.getInstance().clearFansNumber();
        }
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        FailEntity entity;
        switch (event.getEventCode()) {
            // Success result. The controller's pending state is closed first, and the state read
            // here also picks how the data is applied below.
            case 45115:
                int loadState = this.refreshHelper.getLoadState();
                if (loadState == 256) {
                    this.refreshHelper.finishRefresh();
                } else if (loadState == 257) {
                    this.refreshHelper.resetLoadMore();
                }
                FansList fansList = (FansList) event.getData();
                // A missing list still ends the refresh or load-more, but page and adapter are
                // left unchanged.
                if (fansList == null) {
                    return;
                }
                int i = this.page;
                // Only a first-page result sets latestFanTime, before the rows are bound, so later
                // pages are marked against the same time.
                if (i == 0 || i == 1) {
                    this.latestFanTime = CommonUtil.parseTimeMillis(fansList.last_create_at);
                    RedPointManager.getInstance().clearFansNumber();
                }
                int currentFetchSize = fansList.models.size();
                if (this.adapter != null) {
                    // In the state closed by finishRefresh, the new page replaces the list, and an
                    // empty page shows the empty view.
                    if (loadState == 256) {
                        this.adapter.setData(fansList.models);
                        if (currentFetchSize == 0) {
                            showEmptyView();
                        }
                    } else if (loadState == 257) {
                        // In the state closed by resetLoadMore, fans already shown are removed
                        // from the incoming list by user_id before it is appended. For example,
                        // shown ids 5 and 7 with incoming 7 and 9 append only 9. This edits
                        // fansList.models in place.
                        List<UserEntity> newList = fansList.models;
                        if (newList != null && newList.size() != 0) {
                            for (UserEntity o1 : this.adapter.getData()) {
                                Iterator<UserEntity> it2 = newList.iterator();
                                while (it2.hasNext()) {
                                    if (it2.next().user_id == o1.user_id) {
                                        it2.remove();
                                    }
                                }
                            }
                            if (newList.size() > 0) {
                                this.adapter.addData(newList);
                            }
                        }
                    } else {
                        // Any other state also replaces the list, after showing the loading view.
                        showLoadingView();
                        this.adapter.setData(fansList.models);
                        if (currentFetchSize == 0) {
                            showEmptyView();
                        }
                    }
                }
                this.page++;
                this.refreshHelper.setLoadMoreEnabled(currentFetchSize == 0);
                return;
            case 45116:
                // Failure result. In state 258 the retry view is shown; otherwise the pending
                // refresh or load-more is closed and a toast is shown. page is not advanced, so
                // the next attempt asks for the same page.
                if (this.refreshHelper.getLoadState() == 258) {
                    showRetryView();
                    return;
                } else if (this.refreshHelper.getLoadState() == 256) {
                    this.refreshHelper.finishRefresh();
                    entity = (FailEntity) event.getData();
                    showFailToast(entity, getString(R.string.cmm_failed_to_refresh));
                    return;
                } else {
                    this.refreshHelper.resetLoadMore();
                    entity = (FailEntity) event.getData();
                    showFailToast(entity, getString(R.string.cmm_failed_to_load_more));
                    return;
                }
            default:
                return;
        }
    }
}
