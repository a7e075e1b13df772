/*
 * Shows a paged list of followed users with swipe refresh, load more and an inline search over
 * them. onCreate wires the list, the search views, a RefreshLoadMoreController and an
 * UnfollowMenuHelper, then creates the FollowingPresenterImpl and asks it for the first page. List
 * pages, failures and unfollow notices come back as EventWrapper codes in onLifecycleEvent, where
 * the controller's load state decides whether a page replaces or extends the adapter. Search
 * requests wait 500 ms on a WeakHandler, and results are applied only while they still match the
 * search box.
 */
package com.ixvivel.android.modules.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppLogger;
import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.VerticalLoadMoreView;
import com.ixvivel.android.common.view.panel.keyboard.KeyboardHelper;
import com.ixvivel.android.modules.livehall.FollowingPresenter;
import com.ixvivel.android.modules.livehall.FollowingPresenterImpl;
import com.ixvivel.android.modules.livehall.FollowingView;
import com.ixvivel.android.modules.me.adapter.FollowingAdapter;
import com.ixvivel.android.modules.me.adapter.SearchFollowingAdapter;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.entity.FollowEntity;
import com.ixvivel.android.protocols.entity.UserList;

import java.util.Iterator;
import java.util.List;

public class FollowingActivity extends BaseActivity implements FollowingView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Typed as the interface, but every call except start() casts it to FollowingPresenterImpl. It
     * is assigned only near the end of onCreate.
     */
    FollowingPresenter liveHallController;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayoutCompat swipeRefreshLayout;
    /**
     * Holds the swipe-refresh and load-more state. Its getLoadState value picks the branch taken
     * when a page or failure event arrives.
     */
    private RefreshLoadMoreController refreshHelper;
    private FollowingAdapter followingAdapter;
    private UnfollowMenuHelper unfollowHelper;
    // search view
    @BindView(R.id.rv_following_search)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.et_following_search)
    EditText mSearchET;
    @BindView(R.id.tv_following_search_cancel)
    TextView mSearchCancelTV;
    @BindView(R.id.iv_following_search_close)
    ImageView mSearchClearIV;
    SearchFollowingAdapter searchAdapter;
    /**
     * Shared queue for the delayed search requests. onDestroy and scheduleSearch clear it
     * wholesale with removeCallbacksAndMessages(null).
     */
    WeakHandler handler = new WeakHandler();

    @Override
    public int getLayoutId() {
        return R.layout.nn_me_following_activity;
    }

    private void initLoadingView() {
        // The empty text is set each time the loading manager attaches its view. onRetry is used
        // to hook up the retry button rather than to reload at once.
        setLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    TextView textView = view.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(getResources().getString(R.string.me_followers_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View view) {
                if (view != null) {
                    View mRetryFollowingTv = view.findViewById(R.id.id_btn_retry);
                    if (mRetryFollowingTv != null) {
                        // Retry hides the retry view first, then asks the presenter for a fresh
                        // list. The result arrives later as an event.
                        mRetryFollowingTv.setOnClickListener(v -> {
                            hideLoadingView();
                            ((FollowingPresenterImpl) liveHallController).refreshFollowingList();
                        });
                    }
                }
            }
        });
        // Starts with the loading manager's views hidden; onLifecycleEvent turns them on as
        // results come in.
        this.hideLoadingView();
    }

    private void initRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        followingAdapter = new FollowingAdapter(this);
        recyclerView.setAdapter(followingAdapter);

        followingAdapter.setItemListener(new FollowingAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                final List<UserEntity> data = followingAdapter.getData();
                // Drops stale positions, for example a tap that arrives after a refresh has shrunk
                // the list.
                if (data == null || position < 0 || position >= data.size()) {
                    return;
                }
                UserEntity entity = data.get(position);
                if (entity == null) {
                    return;
                }
                // A canceled account gets a toast instead of a live room, and the tap is not
                // logged, because the method returns before the log call.
                if (entity.isAccountCanceled()) {
                    showLongToast(getString(R.string.account_user_already_canceled));
                    return;
                }
                UserEntity userEntity = null;
                if (data.size() > position) {
                    userEntity = data.get(position);
                }
                if (userEntity != null) {
                    CommonHelper.openLiveRoomForUser(mContext, userEntity);
                }
                // Logged with the row position and the user's id, both as strings.
                AppLogger.logEvent(getCurrentActivity(), null, "me", "following",
                        "following",
                        String.valueOf(position), String.valueOf(entity.user_id));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onMenuClick(UserEntity userEntity) {
                // The menu helper is created after this listener is installed, so it is
                // null-checked here.
                if (unfollowHelper != null) {
                    unfollowHelper.showUnfollowMenu(userEntity);
                }
            }

            @Override
            public void onHeadClick(UserEntity userEntity) {
                // Only users with a positive id open a profile.
                if (userEntity != null && userEntity.user_id > 0) {
                    UserProfileActivity.start(getCurrentActivity(), userEntity);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initRecyclerView();
        // search part
        mSearchET.setOnClickListener(v -> {
            // Tapping the box reveals the search list and the cancel button. isUseEmpty(false)
            // keeps the empty view hidden until onSearchResult turns it back on.
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mSearchCancelTV.setVisibility(View.VISIBLE);
            searchAdapter.isUseEmpty(false);
        });
        // Each text change is handed to a FollowingSearchWatcher built around this activity.
        mSearchET.addTextChangedListener(new FollowingSearchWatcher(this));

        // Cancel clears the text, hides the search list, the cancel button and the clear icon, and
        // closes the soft keyboard.
        mSearchCancelTV.setOnClickListener(v -> {
            mSearchET.setText("");
            mSearchRecyclerView.setVisibility(View.GONE);
            mSearchCancelTV.setVisibility(View.GONE);
            mSearchClearIV.setVisibility(View.INVISIBLE);
            ScreenUtils.hideSoftInput(this);
        });
        mSearchClearIV.setOnClickListener(v -> {
            // Clear only empties the text; the search list stays visible.
            mSearchET.setText("");

        });
        searchAdapter = new SearchFollowingAdapter(this);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setLoadMoreView(new VerticalLoadMoreView());
        // The empty view is inflated without a parent and stays hidden until isUseEmpty is turned
        // back on.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.nn_common_empty, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(getString(R.string.cmm_no_data));
        searchAdapter.setEmptyView(emptyView);
        searchAdapter.setEnableLoadMore(true);
        // Load more repeats the current keyword with loadMore true after 500 ms. With an empty box
        // it only resets the presenter's keyword.
        searchAdapter.setOnLoadMoreListener(() -> {
            if (!TextUtils.isEmpty(mSearchET.getText().toString())) {
                // The text is read now, so the delayed request uses the keyword as it was when
                // load more fired, not as it is 500 ms later.
                String text = mSearchET.getText().toString();
                handler.postDelayed(() -> {
                    searchAdapter.setKeyword(text);
                    ((FollowingPresenterImpl) liveHallController).searchUsers(text, true, new FollowingRequestCallback(this));
                }, 500);
            } else {
                ((FollowingPresenterImpl) liveHallController).setKeyword("");
            }
        }, mSearchRecyclerView);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The keyboard is hidden before the live room opens.
            KeyboardHelper.hideKeyboard(mSearchET);
            UserEntity userEntity = (UserEntity) adapter.getItem(position);
            if (userEntity != null) {
                CommonHelper.openLiveRoomForUser(mContext, userEntity);
            }

        });
        searchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserEntity userEntity = (UserEntity) adapter.getItem(position);
            if (userEntity == null) {
                return;
            }
            // Only the head image and menu button are handled; taps on other child ids do nothing.
            switch (view.getId()) {
                case R.id.user_head_image:
                    if (userEntity.user_id > 0) {
                        KeyboardHelper.hideKeyboard(mSearchET);
                        UserProfileActivity.start(getCurrentActivity(), userEntity);
                    }
                    break;
                case R.id.menu_btn:
                    if (unfollowHelper != null) {
                        unfollowHelper.showUnfollowMenu(userEntity);
                    }
                    break;
            }
        });
        // search part end

        refreshHelper = new RefreshLoadMoreController();
        refreshHelper.setupSwipeLayout(mContext, this.swipeRefreshLayout);
        refreshHelper.setupRecyclerView(this.recyclerView, null);
        // Both listeners forward to the presenter. The resulting pages come back through
        // onLifecycleEvent, not from these calls.
        refreshHelper.setRefreshListener(() -> ((FollowingPresenterImpl) liveHallController).refreshFollowingList());
        refreshHelper.setLoadMoreListener(() -> ((FollowingPresenterImpl) liveHallController).requestFollowingList());
        refreshHelper.setLoadMoreEnabled(true);
        this.initLoadingView();

        unfollowHelper = new UnfollowMenuHelper(this);
        // Bound to the activity's content view. It serves the unfollow menu for rows in both the
        // main list and the search list.
        unfollowHelper.bindView(this.contentView);

        // Created after every listener that casts it is in place; start() runs before the first
        // list request.
        liveHallController = new FollowingPresenterImpl(this, this);
        liveHallController.start();
        ((FollowingPresenterImpl) liveHallController).requestFollowingList();
    }

    public void loadFirstPage() {

    }

    public void onSearchTextChanged(String name) {

    }

    @Override
    protected void onDestroy() {
        // Drops pending search requests so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void performSearch(String keyword, boolean loadMore) {
        // The adapter gets the keyword before the request is sent.
        searchAdapter.setKeyword(keyword);
        ((FollowingPresenterImpl) liveHallController).searchUsers(keyword, loadMore, new FollowingRequestCallback(this));
    }

    // Debounces search requests; a new keyword cancels the pending one.
    static void scheduleSearch(FollowingActivity activity, String keyword, boolean loadMore) {
        // A new keyword drops every pending post, including queued load-more requests. For
        // example, typing ab and then abc within 500 ms sends only abc. Load-more posts are queued
        // without clearing anything.
        if (!loadMore) {
            activity.handler.removeCallbacksAndMessages(null);
        }
        activity.handler.postDelayed(() -> activity.performSearch(keyword, loadMore), 500L);
    }

    // Results are only shown if they still belong to the keyword in the search box.
    static void onSearchResult(FollowingActivity activity, String keyword, boolean loadMore, List list) {
        EditText searchET = activity.mSearchET;
        // Results are dropped when their keyword no longer equals the box text, or when the list
        // is null. A null box compares as the empty string.
        if (TextUtils.equals(keyword, searchET != null ? searchET.getText().toString() : "") && list != null) {
            // Load more appends. A new keyword replaces the data and turns the empty view back on
            // after the tap turned it off.
            if (loadMore) {
                activity.searchAdapter.addData(list);
            } else {
                activity.searchAdapter.setNewData(list);
                activity.searchAdapter.isUseEmpty(true);
            }
            // Paging stops only on an empty page; any other result just completes the current
            // load.
            if (list.size() == 0) {
                activity.searchAdapter.loadMoreEnd();
            } else {
                activity.searchAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        // Events are ignored while the activity is not active.
        if (wrapper == null || !isActivityActive()) {
            return;
        }

        int code = wrapper.getEventCode();
        switch (code) {
            // This code only triggers a reload of the list.
            case 45075:
                if (liveHallController != null) {
                    ((FollowingPresenterImpl) liveHallController).refreshFollowingList();
                }
                break;
            // UnfollowMenuHelper treats this same code as a successful unfollow. Here the list is
            // reloaded, and while the search list is visible, the target user from the
            // FollowEntity is removed from the search results.
            case 45077:
                if (liveHallController != null) {
                    ((FollowingPresenterImpl) liveHallController).refreshFollowingList();
                }
                if (mSearchET == null || mSearchRecyclerView == null
                        || mSearchRecyclerView.getVisibility() != View.VISIBLE
                        || liveHallController == null) {
                    break;
                }
                FollowEntity entity = (FollowEntity) wrapper.getData();
                if (entity != null) {
                    searchAdapter.removeByUserId(entity._targetUserId);
                }
                break;
            case 45105:
                if (followingAdapter == null) {
                    return;
                }
                // Carries a UserList, applied to the main adapter according to refreshHelper's
                // load state.
                UserList list = (UserList) wrapper.getData();
                int loadState = refreshHelper.getLoadState();
                // With a null models list, state 256 ends the refresh and shows the empty view,
                // and 257 only resets load more. Any other state also passes the null list to
                // setData. In every case load more is turned back on.
                if (list.models == null) {
                    if (loadState == 256) {
                        refreshHelper.finishRefresh();
                        refreshHelper.resetLoadMore();
                        showEmptyView();
                    } else if (loadState == 257) {
                        refreshHelper.resetLoadMore();
                    } else {
                        refreshHelper.finishRefresh();
                        refreshHelper.resetLoadMore();
                        followingAdapter.setData(list.models);
                        showEmptyView();
                    }
                    refreshHelper.setLoadMoreEnabled(true);
                    return;
                }
                int size = list.models.size();
                // State 256 finishes the swipe refresh and replaces the adapter data.
                if (loadState == 256) {
                    refreshHelper.finishRefresh();
                    followingAdapter.setData(list.models);
                    if (size == 0) {
                        showEmptyView();
                    }
                } else if (loadState == 257) {
                    // State 257 appends only users not already listed, and edits the page list in
                    // place. For example, with ids 1, 2 and 3 shown and a page holding 3 and 4,
                    // only 4 is added.
                    refreshHelper.resetLoadMore();
                    List<UserEntity> newList = list.models;
                    if (newList != null && newList.size() != 0) {
                        List<UserEntity> oldList = followingAdapter.getData();
                        for (UserEntity oldEntity : oldList) {
                            Iterator<UserEntity> iterator = newList.iterator();
                            while (iterator.hasNext()) {
                                UserEntity newEntity = iterator.next();
                                if (newEntity.user_id == oldEntity.user_id) {
                                    iterator.remove();
                                }
                            }
                        }
                        if (newList.size() > 0) {
                            followingAdapter.addData(newList);
                        }
                    }
                } else {
                    showLoadingView();
                    refreshHelper.resetLoadMore();
                    followingAdapter.setData(list.models);
                    if (size == 0) {
                        showEmptyView();
                    }
                }
                refreshHelper.setLoadMoreEnabled(size != 0 && size >= 60 ? false : true);
                ((FollowingPresenterImpl) liveHallController).onFollowingListLoaded();
                break;
            case 45106:
                // Failure event carrying a FailEntity. State 258 shows the retry view, 256 ends
                // the refresh with a toast, and any other state resets load more with a toast.
                if (refreshHelper.getLoadState() == 258) {
                    showRetryView();
                } else if (refreshHelper.getLoadState() == 256) {
                    refreshHelper.finishRefresh();
                    showFailToast((FailEntity) wrapper.getData(), getString(R.string.cmm_failed_to_refresh));
                } else {
                    refreshHelper.resetLoadMore();
                    showFailToast((FailEntity) wrapper.getData(), getString(R.string.cmm_failed_to_load_more));
                }
                break;
        }
    }

    public void onListLoaded() {

    }

    /**
     * FollowingView callbacks map onto BaseActivity's toast and progress helpers.
     */
    @Override
    public void showMessage(String message) {
        showShortToast(message);
    }

    @Override
    public void showLoading() {
        showProgress(getString(R.string.cmm_loading));
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }
}
