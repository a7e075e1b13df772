/*
 * Shows one user's fans as a paged list with pull-to-refresh and load-more, driven by
 * FansPresenterImpl. onCreate reads the user id and name from the intent and builds the adapter
 * and refresh controller. It then creates the presenter, which hands itself back through
 * setPresenter before the first loadFans call. Reloads reset the shared page counter to 1 and
 * load-more increments it. showUsers uses the controller's load state to choose between replacing
 * and appending rows. Follow and unfollow events update single rows, while two other event codes
 * reload the list while the screen is resumed.
 */
package com.ixvivel.android.modules.profile.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserFansActivity extends BaseActivity implements FansView {

    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_fans_list)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    private UserFansAdapter adapter;
    private FansPresenter presenter;

    private String userName = "";
    /**
     * Zero means no user, and onCreate finishes the screen when the intent carries id 0.
     */
    private int userId = 0;

    /**
     * A 1-based page index shared by refresh, load-more and retry: refresh and retry reset it to
     * 1, and load-more adds one before requesting.
     */
    private int page = 1;
    private int pageSize = 15;
    private RefreshLoadMoreController refreshHelper;

    /**
     * Sets the empty view to show the no-data text and makes the retry button reload from page 1.
     */
    private void setupLoadingManager() {
        setLoadingManager(mSwipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    TextView tvEmpty = (TextView) view.findViewById(R.id.empty_text);
                    if (tvEmpty != null) {
                        tvEmpty.setText(getResources().getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View view) {
                if (view != null) {
                    View retryView = view.findViewById(R.id.id_btn_retry);
                    if (retryView != null) {
                        retryView.setOnClickListener(v -> {
                            hideLoadingView();
                            // Because page is reset before the call, a retry always fetches the
                            // first page, not the page that failed.
                            page = 1;
                            ((FansPresenterImpl) presenter).loadFans(page, pageSize, userId);
                        });
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new UserFansAdapter(this, R.layout.nn_profile_fans_item);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setPreLoadNumber(5);
        // Only the follow button is registered as a child click view in the adapter, so this
        // handles follow taps. The follow runs in the login callback, after login is ensured.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            LoginActivity.startLoginWithCallback(getCurrentActivity(), "",
                    () -> {
                        UserEntity entity = UserFansActivity.this.adapter.getData().get(position);
                        ((FansPresenterImpl) presenter).openUserDialog(getCurrentActivity(), entity, "fanlist");
                        AppLogger.logEvent(getCurrentActivity(), "profile", "fans", "following", null);
                    });
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<UserEntity> users = (ArrayList<UserEntity>) UserFansActivity.this.adapter.getData();
            // Ignores a position that no longer matches the data, for example after a refresh has
            // replaced the list.
            if (position < 0 || position >= users.size()) {
                return;
            }
            UserEntity user = users.get(position);
            if (user != null) {
                if (user.isLiving()) {
                    UserEntity item = null;
                    if (users.size() > position) {
                        item = users.get(position);
                    }
                    if (item != null) {
                        CommonHelper.openLiveRoomForUser(context, item);
                    }
                } else {
                    UserProfileActivity.start(context, user);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The id and name are read only when both extras exist; otherwise userId stays 0 and
        // userName stays empty.
        if (intent != null && intent.hasExtra("USERID") && intent.hasExtra("USERNAME")) {
            userId = intent.getIntExtra("USERID", 0);
            userName = intent.getStringExtra("USERNAME");
            if (userId == 0) {
                finish();
            }
        }
        titleBar.setTitle(CommonUtils.truncateDefault(userName) + " " + this.getStringById(R.string.cmm_fans));

        initRecyclerView();

        refreshHelper = new RefreshLoadMoreController();
        refreshHelper.setupSwipeLayout(context, mSwipeRefreshLayout);
        refreshHelper.setupRecyclerView(recyclerView, null);
        // Pull-to-refresh reloads the first page, and showUsers finishes the refresh when the
        // controller reports state 256.
        refreshHelper.setRefreshListener(() -> {
            page = 1;
            ((FansPresenterImpl) presenter).loadFans(page, pageSize, userId);
        });
        // Load-more requests the next page, and the result is appended when the controller reports
        // state 257.
        refreshHelper.setLoadMoreListener(() -> {
            ++page;
            ((FansPresenterImpl) presenter).loadFans(page, pageSize, userId);
        });
        refreshHelper.setLoadMoreEnabled(true);
        setupLoadingManager();
        hideLoadingView();

        // the presenter registers itself through setPresenter
        new FansPresenterImpl(this);
        ((FansPresenterImpl) presenter).loadFans(page, pageSize, userId);
    }

    /**
     * Opens this screen for a user; both extras must be set for onCreate to read them.
     */
    public static void start(Context context, int userId, String userName) {
        Intent intent = new Intent(context, UserFansActivity.class);
        intent.putExtra("USERID", userId);
        intent.putExtra("USERNAME", userName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_profile_fans_activity;
    }

    @Override
    public void showLimitError() {
        // The empty view is shown first, then its text is replaced with the fans-limit message if
        // the text view can be found.
        showEmptyView();
        TextView tvEmpty = (TextView) findViewById(R.id.empty_text);
        if (tvEmpty != null) {
            tvEmpty.setText(getStringById(R.string.setting_fans_limit));
        }
    }

    @Override
    public void showLoadError() {
        showRetryView();
    }

    @Override
    public void showUsers(List<UserEntity> users) {
        // 256: refreshing, 257: loading more
        int state = refreshHelper.getLoadState();
        // The refresh or load-more indicator is stopped before the data is checked, so it also
        // stops on a null result.
        if (state == 256) {
            refreshHelper.finishRefresh();
        } else if (state == 257) {
            refreshHelper.resetLoadMore();
        }

        // A null list on page 1 shows the empty view, while on later pages load-more is simply
        // re-enabled.
        if (users == null) {
            if (page == 1) {
                showEmptyView();
            } else {
                refreshHelper.setLoadMoreEnabled(true);
            }
            return;
        }
        final int size = users.size();
        // Refresh and the first load replace all rows, and load-more appends them. Example: with
        // 15 rows shown, a load-more page of 15 gives 30 rows, while a refresh returning 15 leaves
        // 15.
        if (state == 256) {
            adapter.setNewData(users);
            if (size == 0) {
                showEmptyView();
            }
        } else if (state == 257) {
            adapter.addData(users);
        } else {
            adapter.setNewData(users);
            if (size == 0) {
                showEmptyView();
            } else {
                showLoadingView();
            }
        }
        refreshHelper.setLoadMoreEnabled(size == 0);
    }

    @Override
    public void setPresenter(FansPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        // Event payloads are cast to FollowEntity, and the adapter's own null and position checks
        // decide whether any row changes.
        switch (wrapper.getEventCode()) {
            case 45075: {
                // follow succeeded
                showLongToast(getStringById(R.string.home_follow_success));
                FollowEntity data = (FollowEntity) wrapper.getData();
                adapter.onFollowed(data);
                break;
            }
            case 45077: {
                // unfollow succeeded
                FollowEntity data = (FollowEntity) wrapper.getData();
                adapter.onUnfollowed(data);
                break;
            }
            case 45097:
            case 45388:
                // These two events reload from page 1 only while this screen is created, resumed
                // and has a presenter; otherwise the event is dropped.
                if (isCreated() && isResumed() && presenter != null) {
                    page = 1;
                    ((FansPresenterImpl) presenter).loadFans(page, pageSize, userId);
                }
                break;
            default:
                break;
        }
    }
}
