/*
 * Shows a paged, single-column list of host users for one channel. onCreate reads the channel
 * extras, builds the adapter, wires pull-to-refresh and load-more, observes the view model's users
 * through CategoryRecommendDataObserver, and requests page 1. Refresh and load-more switch each
 * other off while a request runs. replaceUsers and appendUsers turn them back on once results are
 * applied, and getKeyHelper does so on failure. The invite-watch delegate is created only when
 * remote config enables it.
 */
package com.ixvivel.android.modules.main.category.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.VerticalLoadMoreView;
import com.ixvivel.android.modules.main.category.CategoryUsersViewModel;
import com.ixvivel.android.modules.main.search_v3.GridSpacingItemDecoration;
import com.ixvivel.android.modules.main.search_v3.adapter.SearchUserResultAdapter;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import app.analytics.AppLogger;
import app.settings.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 优质主播
 * */
public class CategoryRecommendHostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These view fields are assigned by CategoryRecommendHostActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mySwipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;

    /**
     * Both channel fields stay null when the intent has no extras. With extras but a missing key,
     * they become empty strings.
     */
    private String channelKey;
    private String channelName;
    View emptyView;
    private CategoryUsersViewModel viewModel;
    /**
     * Page number sent to the view model. refreshUsers resets it to 1, and loadNextPage sends it
     * unchanged.
     */
    int currentPage;

    SearchUserResultAdapter userAdapter;
    private View loadingView;
    private InviteWatchDelegate inviteWatchDelegate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guess_you_like;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from start(), which puts the channelKey and channelName pairs on the intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            channelKey = bundle.getString("channelKey", "");
            channelName = bundle.getString("channelName", "");
        }
        titleBar.setTitle(channelName);
        userAdapter = new SearchUserResultAdapter(new ArrayList<>());
        userAdapter.setChannel(channelKey, channelName);

        mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh spinner settles 82dp down, and a pull of 120dp is needed to trigger
        // onRefresh.
        mMySwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dpToPx(getCurrentActivity(), 82.0F));
        mMySwipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dpToPx(getCurrentActivity(), 120.0F));
        // A grid with one span behaves as a list. CategoryRecommendSpanSizeLookup supplies the
        // span size for each position.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getCurrentActivity(), 1));
        mRecyclerView.setAdapter(userAdapter);
        mMySwipeRefreshLayout.setOnRefreshListener(this);
        userAdapter.setSpanSizeLookup(new CategoryRecommendSpanSizeLookup(this));

        // The adapter calls onLoadMoreRequested when scrolling nears the end of mRecyclerView and
        // shows VerticalLoadMoreView as the footer.
        userAdapter.setOnLoadMoreListener(this, mRecyclerView);
        userAdapter.setLoadMoreView(new VerticalLoadMoreView());
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserEntity userEntity = userAdapter.getItem(position);
            // Clicks on a null item or on a user_id of 0 or less are ignored. A host who is live
            // opens the live room with the channel key; otherwise the profile opens.
            if (userEntity != null && userEntity.user_id > 0) {
                AppLogger.logEvent(context, "channel-detail", "hostrecommend", "open", (Map) null);
                if (userEntity.isLiving())
                    CommonHelper.openLiveRoomWithLocation(getCurrentActivity(), userEntity, channelKey);
                else {
                    UserProfileActivity.start(getCurrentActivity(), userEntity);
                }
            }
        });
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getCurrentActivity(), 1, 9));

        // The parent is passed so layout params resolve, but attach is false, so the view is not
        // added to the hierarchy here.
        emptyView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.nn_common_empty,
                (ViewGroup) mRecyclerView.getParent(), false);

        loadingView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.nn_common_loading,
                (ViewGroup) mRecyclerView.getParent(), false);

        // The loading view fills the empty list until the first page arrives and replaceUsers sets
        // data.
        userAdapter.setEmptyView(loadingView);

        viewModel = ViewModelProviders.of(this).get(CategoryUsersViewModel.class);
        // The observer is registered before refreshUsers so page 1 results reach this activity. It
        // is tied to the activity lifecycle.
        viewModel.getUsers().observe(this, new CategoryRecommendDataObserver(this));
        refreshUsers();
        // The delegate binds to contentView from BaseActivity. When the flag is off, the field
        // stays null.
        if (RemoteConfig.getInstance().isInviteWatchEnabled()) {
            inviteWatchDelegate = new InviteWatchDelegate(this);
            inviteWatchDelegate.bindView(contentView);
        }
    }

    /**
     * Launches this activity with channelKey and channelName as intent extras, which onCreate
     * reads back.
     */
    public static void start(Context context, String channelKey, String channelName) {
        AnkoInternals.internalStartActivity(context, CategoryRecommendHostActivity.class,
                new Pair[]{new Pair<>("channelKey", channelKey),
                        new Pair<>("channelName", channelName)});
    }

    /**
     * Pull-to-refresh is disabled during load-more so a refresh cannot replace the list
     * mid-append. appendUsers and getKeyHelper re-enable it.
     */
    @Override
    public void onLoadMoreRequested() {
        setRefreshEnabled(false);
        loadNextPage();
    }

    // Swipe-to-refresh callback
    @Override
    public void onRefresh() {
        // Load-more is disabled so a page append cannot mix with the refreshed first page.
        // replaceUsers re-enables it only when data came back.
        setLoadMoreEnabled(false);
        refreshUsers();
    }

    // LoadMore

    void appendUsers(List<UserEntity> users) {
        // A null list returns at once, leaving the footer and the refresh state as they were.
        // Otherwise the users are appended and the footer is reset. Example: an empty page of 0
        // users then triggers finishLoadMore, which shows the end footer and stops further
        // requests.
        if (users == null || userAdapter == null) return;

        userAdapter.addData(users);

        completeLoadMore();
        if (users.isEmpty()) {
            finishLoadMore();
        }
        setRefreshEnabled(true);
    }

    /**
     * Replaces all rows and stops the spinner. An empty result ends load-more and keeps it off; a
     * non-empty result turns load-more back on.
     */
    void replaceUsers(List<UserEntity> users) {
        if (users == null || userAdapter == null) return;
        userAdapter.setNewData(users);

        stopRefreshing();
        boolean empty = users.isEmpty();
        if (empty) {
            finishLoadMore();
        }
        setLoadMoreEnabled(!empty);
    }

    private void loadNextPage() {
        if (viewModel != null) {
            viewModel.loadUsers(currentPage, channelKey);
        }
    }

    /**
     * Always restarts at page 1, whatever page was loaded before.
     */
    private void refreshUsers() {
        currentPage = 1;
        if (viewModel != null) {
            viewModel.loadUsers(currentPage, channelKey);
        }
    }

    public void setLoadMoreEnabled(boolean b) {
        if (userAdapter != null) {
            userAdapter.setEnableLoadMore(b);
        }
    }

    public void setRefreshEnabled(boolean b) {
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.setEnabled(b);
        }
    }

    /**
     * Failure path: stops the spinner, puts the load-more footer into its failed state and
     * re-enables pull-to-refresh.
     */
    public void getKeyHelper() {
        stopRefreshing();
        showLoadMoreFailed();
        setRefreshEnabled(true);
    }

    /**
     * loadMoreEnd shows the end footer, and disabling load-more keeps onLoadMoreRequested from
     * firing again.
     */
    public void finishLoadMore() {
        if (userAdapter != null) {
            userAdapter.loadMoreEnd();
            userAdapter.setEnableLoadMore(false);
        }
    }

    public void showLoadMoreFailed() {
        if (userAdapter != null) {
            userAdapter.loadMoreFail();
        }
    }

    public void completeLoadMore() {
        if (userAdapter != null) {
            userAdapter.loadMoreComplete();
        }
    }

    /**
     * Only calls setRefreshing(false) when the spinner is actually showing.
     */
    public void stopRefreshing() {
        if (mMySwipeRefreshLayout != null && mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
    }
}
