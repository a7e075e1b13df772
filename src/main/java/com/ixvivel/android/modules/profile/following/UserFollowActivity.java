/*
 * Shows the users that one user follows. onCreate reads the USERID and USERNAME extras, sets the
 * title, builds the adapter, the refresh controller and the retry view, then creates
 * FollowPresenterImpl, which sets itself as presenter through setPresenter and loads page 1. The
 * presenter answers through the FollowView methods: showUserList replaces the list for page 1 and
 * appends de-duplicated users for later pages. Pull-to-refresh, the retry button and two lifecycle
 * events call refresh, scrolling near the end calls loadNextPage, and follow and unfollow events
 * update single rows through the adapter.
 */
package com.ixvivel.android.modules.profile.following;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.FanLoadMoreView;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserFollowActivity extends BaseActivity implements FollowView, SearchDelegate.SearchResultListener {

    private FollowPresenter presenter;
    private UserFollowAdapter adapter;
    private int userId;
    private String userName;

    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayoutCompat swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Drives the swipe-refresh spinner; showUserList finishes its refresh only when its load state
     * reads 256.
     */
    private RefreshLoadMoreController loadingManager6;

    /**
     * Registers the empty and retry views: the empty text gets the no-data string and the retry
     * button reloads from page 1. The trailing hideLoadingView leaves no overlay showing at start.
     */
    private void initLoadingRetry() {
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View retryView) {
                if (retryView != null) {
                    TextView emptyTextView = (TextView) retryView.findViewById(R.id.empty_text);
                    if (emptyTextView != null) {
                        emptyTextView.setText(getStringById(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View loadingView) {
                if (loadingView != null) {
                    View retryButton = loadingView.findViewById(R.id.id_btn_retry);
                    if (retryButton != null) {
                        retryButton.setOnClickListener(v -> {
                            hideLoadingView();
                            ((FollowPresenterImpl) presenter).refresh();
                        });
                    }
                }
            }
        });
        hideLoadingView();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // userId is the owner of the list; the adapter hides every follow button when it equals
        // the logged-in user.
        adapter = new UserFollowAdapter(this, R.layout.nn_profile_fans_item, userId);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setEnableLoadMore(true);
        // Load-more fires while five rows are still ahead of the end, calling loadNextPage through
        // the listener below.
        adapter.setPreLoadNumber(5);
        adapter.setLoadMoreView(new FanLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((FollowPresenterImpl) presenter).loadNextPage();
            }
        });
        // Fires for btn_follow, which the adapter registers in convert; position indexes the
        // adapter data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserEntity entity = UserFollowActivity.this.adapter.getData().get(position);
                ((FollowPresenterImpl) presenter).openFollowAction(getCurrentActivity(), entity, "fanlist");
                AppLogger.logEvent(getCurrentActivity(), "profile", "following", "following", (Map) null);

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<UserEntity> data = (ArrayList<UserEntity>) UserFollowActivity.this.adapter.getData();
                // The range check skips stale positions; a user who is live opens the live room,
                // anyone else opens their profile.
                if (position >= 0 && position < data.size()) {
                    UserEntity userEntity = data.get(position);
                    if (userEntity != null) {
                        if (userEntity.isLiving()) {
                            CommonHelper.openLiveRoomForUser(context, userEntity);
                        } else {
                            UserProfileActivity.start(getCurrentActivity(), userEntity);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showLoadFailed() {
        showRetryView();
    }

    @Override
    public void showFollowLimit() {
        // Set after showEmptyView so the follow-limit message is what empty_text ends up showing.
        showEmptyView();
        TextView emptyTextView = (TextView) findViewById(R.id.empty_text);
        if (emptyTextView != null) {
            emptyTextView.setText(getStringById(R.string.setting_follow_limit));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read only when both are present; without them userId stays 0 and the screen
        // is not finished. finish() does not return, so the setup below still runs.
        if (intent != null && intent.hasExtra("USERID") && intent.hasExtra("USERNAME")) {
            this.userId = intent.getIntExtra("USERID", 0);
            this.userName = intent.getStringExtra("USERNAME");
            if (this.userId == 0) {
                finish();
            }
        }
        // The title is the truncated user name, a space, then the following label.
        titleBar.setTitle(CommonUtils.truncateDefault(userName) + " " + getStringById(R.string.cmm_following));
        initRecyclerView();

        // Pull-to-refresh calls refresh; presenter is read only when the gesture fires, by which
        // time the presenter created at the end of onCreate has set it.
        loadingManager6 = new RefreshLoadMoreController();
        loadingManager6.setupSwipeLayout(context, swipeRefreshLayout);
        loadingManager6.setupRecyclerView(recyclerView, null);
        loadingManager6.setRefreshListener(() -> ((FollowPresenterImpl) presenter).refresh());
        loadingManager6.setLoadMoreEnabled(true);


        initLoadingRetry();

        // The presenter registers itself with this view in its constructor.
        new FollowPresenterImpl(this).loadUsers(this.userId);
    }

    /**
     * Starts this screen with the two extras onCreate requires; a userId of 0 makes it finish.
     */
    public static void start(Context context, int userId, String userName) {
        Intent intent = new Intent(context, UserFollowActivity.class);
        intent.putExtra("USERID", userId);
        intent.putExtra("USERNAME", userName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_profile_following_activity;
    }

    @Override
    public void showUserList(List<UserEntity> users, int offset, int total) {
        // offset receives the page number, 1 for the first page, and total the page size; the
        // controller's refresh is finished only when its load state is 256.
        if (loadingManager6.getLoadState() == 256) {
            loadingManager6.finishRefresh();
        }
        // A null list means an empty first page or, for later pages, the end of the data.
        if (users == null) {
            if (offset == 1) {
                showEmptyView();
            } else {
                adapter.loadMoreEnd();
            }
            return;
        }

        int sz = users.size();
        // An empty first page also ends load-more, so no second page is requested.
        if (offset == 1 && sz == 0) {
            adapter.loadMoreEnd();
            showEmptyView();
            return;
        }
        if (offset == 1) {
            adapter.setNewData(users);
            showLoadingView();
        } else {
            if (sz > 0) {
                if (users.size() != 0) {

                    // Drops every incoming user whose user_id is already listed, editing the
                    // presenter's list in place. Example: listed ids 1, 2, 3 and page 2 returning
                    // 3, 4 leaves only 4 to append; if all are dropped nothing is added, yet
                    // loadMoreComplete still lets the next page load.
                    for (UserEntity entitynew : adapter.getData()) {
                        Iterator<UserEntity> it = users.iterator();
                        while (it.hasNext()) {
                            UserEntity entity = it.next();
                            if (entity.user_id == entitynew.user_id) {
                                it.remove();
                            }
                        }
                    }

                    if (users.size() > 0) {
                        adapter.addData(users);
                    }

                }
                adapter.loadMoreComplete();
            } else {
                // An empty later page completes the current load and then ends load-more.
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void setPresenter(FollowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        // Code 45075 shows the follow-success toast and passes the event's FollowEntity to
        // onFollowed; 45077 passes it to onUnfollowed; 45097 and 45388 reload page 1 only while
        // the screen is created and resumed and a presenter exists.
        switch (event.getEventCode()) {
            case 45075:
                showLongToast(getStringById(R.string.home_follow_success));
                FollowEntity enti = (FollowEntity) event.getData();
                UserFollowActivity.this.adapter.onFollowed(enti);
                break;

            case 45077:
                enti = (FollowEntity) event.getData();
                this.adapter.onUnfollowed(enti);
                break;

            case 45097:
            case 45388:
                if (isCreated() && isResumed() && this.presenter != null) {
                    ((FollowPresenterImpl) this.presenter).refresh();
                }
                break;
        }
    }
}
