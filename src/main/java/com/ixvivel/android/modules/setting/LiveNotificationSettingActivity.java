/*
 * Screen for live-broadcast push settings: a master push toggle, a do-not-disturb toggle and a
 * paged list of followed users, each row with its own push toggle. onCreate wires the toggles, the
 * list and the refresh controller, has the presenter request the first page, and creates the
 * protocol last. setUserPush, sendPushStatus and requestDoNotDisturb open a progress dialog, and
 * onStickyEvent later closes it and either commits the new state to PushConfigManager or the row
 * entity, or rolls the toggle back. A row request shares selectedUser, selectedPosition and
 * pendingValue between the click and the answer.
 */
package com.ixvivel.android.modules.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.firebase.PushConfigManager;
import com.ixvivel.android.modules.livehall.FollowingPresenter;
import com.ixvivel.android.modules.livehall.FollowingPresenterImpl;
import com.ixvivel.android.modules.livehall.FollowingView;
import com.ixvivel.android.protocols.MsgBoxProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.UserList;

import java.util.Iterator;
import java.util.List;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

public class LiveNotificationSettingActivity extends BaseActivity implements FollowingView {

    /**
     * Drives pull-to-refresh and load-more; its load state (256, 257, 258 or another) decides how
     * onStickyEvent applies a list result.
     */
    private RefreshLoadMoreController refreshController;

    /**
     * Rows of followed users; onStickyEvent replaces or appends its data, and setItem rebinds a
     * single row after a failed row update.
     */
    private BaseRecyclerAdapter<UserEntity> adapter;

    /**
     * Created at the end of onCreate, so it is null during the earlier setup steps; every push and
     * do-not-disturb request in this class goes through it.
     */
    MsgBoxProtocol msgBoxProtocol;

    FollowingPresenter followingPresenter;

    int userPushChanged;

    @BindView(R.id.toggle_disturb)
    ToggleButton disturbToggle;

    @BindView(R.id.follow_list_layout)
    RelativeLayout followListLayout;

    @BindView(R.id.push_toggle)
    ToggleButton pushToggle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * These three fields hold the row request in flight and each click overwrites them, so if a
     * second user's row is clicked before the first answer arrives, the answer for the first user
     * no longer matches selectedUser and is ignored.
     */
    private UserEntity selectedUser = null;
    private int selectedPosition = -1;
    /**
     * Close flag sent with the row request: 1 closes that user's live push and 0 opens it; the
     * failure branch restores its inverse.
     */
    private int pendingValue = 0;

    /**
     * Runs only when PushConfigManager reports a first visit: it sends the master toggle state to
     * the server and marks the visit done. An unchecked toggle sends 1 (close all live push), a
     * checked one 0. It reads msgBoxProtocol and the toggle's initial state, so it must run after
     * both are set.
     */
    private void syncLivePushOnFirstEnter() {
        if (PushConfigManager.getInstance().shouldShowFirstEnterGuide(this.context)) {
            this.msgBoxProtocol.setCloseAllLivePush(!this.pushToggle.isChecked() ? 1 : 0);
            PushConfigManager.getInstance().markFirstEnterLivePushSetting(this.context);
        }
    }

    /**
     * Attaches the loading, empty and retry overlay to the swipe layout: the empty view gets the
     * no-followers text, and the retry button hides the overlay and asks the presenter to refresh
     * the list. The overlay starts hidden.
     */
    private void setupLoadingView() {
        setLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
                TextView textView;
                if (view != null && (textView = (TextView) view.findViewById(R.id.empty_text)) != null) {
                    textView.setText(LiveNotificationSettingActivity.this.getResources().getString(R.string.me_followers_no_data));
                }
            }

            @Override
            public void onRetry(View view) {
                View retryButton;
                if (view != null && (retryButton = view.findViewById(R.id.id_btn_retry)) != null) {
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            LiveNotificationSettingActivity.this.hideLoadingView();
                            ((FollowingPresenterImpl) LiveNotificationSettingActivity.this.followingPresenter).refreshFollowingList();
                        }
                    });
                }
            }
        });
        hideLoadingView();
    }

    /**
     * Builds the adapter for followed-user rows and stores it in the field that onStickyEvent
     * fills and reads.
     */
    private void setupRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        BaseRecyclerAdapter<UserEntity> followingAdapter = new BaseRecyclerAdapter<UserEntity>(this.context) {
            @Override
            public int getItemLayoutId(UserEntity userEntity) {
                return R.layout.nn_setting_livenotification_item;
            }

            @Override
            public void convert(ViewHelper viewHelper, final UserEntity userEntity, int i) {
                if (userEntity != null) {
                    viewHelper.setText(R.id.user_name_text, userEntity.loginname);
                    ImageView imageView = (ImageView) viewHelper.getView(R.id.user_head_img);
                    AppHelper.getImageLoader().loadImage(LiveNotificationSettingActivity.this.getCurrentActivity(), DispatcherUrls.appendImageSize(userEntity.avatar, 200, 200), imageView, R.drawable.nn_icon_me_userhead_default);
                    ((ImageView) viewHelper.getView(R.id.user_level_img)).setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.context, userEntity.level));
                    final ToggleButton toggleButton = (ToggleButton) viewHelper.getView(R.id.push_toggle_btn);
                    // A row shows as on when close_live_push is 0, so a user whose push is closed
                    // (1) appears switched off.
                    toggleButton.setChecked(userEntity.close_live_push == 0);
                    toggleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Remembered so onStickyEvent can match the answer by user id and
                            // rebind this position if the request fails.
                            LiveNotificationSettingActivity.this.selectedUser = userEntity;
                            LiveNotificationSettingActivity.this.selectedPosition = i;
                            // The ToggleButton has already flipped when onClick runs, so unchecked
                            // means the user just turned push off: tapping a row shown as on sends
                            // close flag 1.
                            LiveNotificationSettingActivity.this.pendingValue = !toggleButton.isChecked() ? 1 : 0;
                            LiveNotificationSettingActivity liveNotificationSettingActivity = LiveNotificationSettingActivity.this;
                            liveNotificationSettingActivity.setUserPush(userEntity.user_id, liveNotificationSettingActivity.pendingValue);
                            LiveNotificationSettingActivity.this.userPushChanged = 1;
                        }
                    });
                    // The last row hides its divider and every other row shows it; both cases are
                    // set because rows are reused and may carry another position's visibility.
                    if (i == LiveNotificationSettingActivity.this.adapter.getData().size() - 1) {
                        viewHelper.getView(R.id.divider).setVisibility(View.GONE);
                    } else {
                        viewHelper.getView(R.id.divider).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        this.adapter = followingAdapter;
        this.recyclerView.setAdapter(followingAdapter);
    }

    /**
     * Sends the master close-all flag (1 closes, 0 opens) behind a progress dialog; only
     * onStickyEvent dismisses that dialog, so it stays until one of its events arrives.
     */
    public void sendPushStatus(int i) {
        showProgress(getStringById(R.string.cmm_loading));
        this.msgBoxProtocol.setCloseAllLivePush(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_setting_livenotification_activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pushToggle.setOnClickListener(new PushToggleListener(this));
        // The master toggle is checked when live push is not all closed, and the follow list is
        // shown only in that case.
        boolean isAllLivePushClosed = PushConfigManager.getInstance().isAllLivePushClosed();
        this.pushToggle.setChecked(!isAllLivePushClosed);
        this.followListLayout.setVisibility(isAllLivePushClosed ? View.GONE : View.VISIBLE);
        this.disturbToggle.setOnClickListener(new DisturbToggleListener(this));
        this.disturbToggle.setChecked(!PushConfigManager.getInstance().isDoNotDisturbEnabled());
        // The adapter has to exist before any list result reaches onStickyEvent, which reads and
        // writes its data.
        setupRecyclerView();
        this.refreshController = new RefreshLoadMoreController();
        this.refreshController.setupSwipeLayout(this.context, this.swipeRefreshLayout);
        this.refreshController.setupRecyclerView(this.recyclerView, null);
        this.refreshController.setRefreshListener(new LiveHallRefreshCallback(this));
        this.refreshController.setLoadMoreListener(new LiveHallLoadMoreCallback(this));
        this.refreshController.setLoadMoreEnabled(true);
        setupLoadingView();
        this.followingPresenter = new FollowingPresenterImpl(this, this);
        this.followingPresenter.start();
        ((FollowingPresenterImpl) this.followingPresenter).requestFollowingList();
        this.msgBoxProtocol = new MsgBoxProtocol();
        // Must stay after msgBoxProtocol is created, because the first-visit sync sends through
        // it.
        syncLivePushOnFirstEnter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStickyEvent(EventWrapper eventWrapper) {
        // Events are ignored until the activity is created, since every branch touches bound views
        // or fields set in onCreate.
        if (this.created) {
            switch (eventWrapper.getEventCode()) {
                case 45105:
                    UserList userList = (UserList) eventWrapper.getData();
                    // A null list or null models means nothing to show: in load state 256 the
                    // refresh ends with the empty view; in any other state load-more ends, and the
                    // empty view appears only if no rows are on screen.
                    if (userList == null || userList.models == null) {
                        if (this.refreshController.getLoadState() == 256) {
                            this.refreshController.finishRefresh();
                            showEmptyView();
                        } else {
                            this.refreshController.resetLoadMore();
                            if (this.adapter.getData().size() == 0) {
                                showEmptyView();
                            } else {
                                showLoadingView();
                            }
                        }
                    } else {
                        int size = userList.models.size();
                        // Load state 256 replaces the rows, 257 appends the page, and any other
                        // state replaces the rows after showing the loading view.
                        if (this.refreshController.getLoadState() == 256) {
                            this.refreshController.finishRefresh();
                            this.adapter.setData(userList.models);
                            if (size == 0) {
                                showEmptyView();
                            }
                        } else if (this.refreshController.getLoadState() == 257) {
                            this.refreshController.resetLoadMore();
                            List<UserEntity> list = userList.models;
                            if (!(list == null || list.size() == 0)) {
                                // skip users that are already shown
                                for (UserEntity userEntity : this.adapter.getData()) {
                                    // Duplicates are removed from the received list itself, so
                                    // userList.models is changed too; with users 1, 2, 3 shown and
                                    // a page of 3, 4, only user 4 is appended.
                                    Iterator<UserEntity> it = list.iterator();
                                    while (it.hasNext()) {
                                        if (it.next().user_id == userEntity.user_id) {
                                            it.remove();
                                        }
                                    }
                                }
                                if (list.size() > 0) {
                                    this.adapter.addData(list);
                                }
                            }
                        } else {
                            showLoadingView();
                            this.adapter.setData(userList.models);
                            if (size == 0) {
                                showEmptyView();
                            }
                        }
                        // Load-more stays enabled only when the page held fewer than 60 users: a
                        // page of 20 enables it, a page of 60 disables it.
                        this.refreshController.setLoadMoreEnabled(size < 60);
                        ((FollowingPresenterImpl) this.followingPresenter).onFollowingListLoaded();
                        // Only a non-null list reaches the load-more update and
                        // onFollowingListLoaded; the null case breaks out without them.
                        return;
                    }
                    break;
                case 45106:
                    // Load state 258 shows the retry view with no toast; 256 ends the refresh with
                    // a refresh-failed toast; any other state ends load-more with a
                    // load-more-failed toast.
                    if (this.refreshController.getLoadState() == 258) {
                        showRetryView();
                        return;
                    } else if (this.refreshController.getLoadState() == 256) {
                        this.refreshController.finishRefresh();
                        showFailToast((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_refresh));
                        return;
                    } else {
                        this.refreshController.resetLoadMore();
                        showFailToast((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_load_more));
                        return;
                    }
                case 45281:
                    // The toggle's current state is taken as the accepted value: checked stores 0
                    // (push open) and shows the follow list, unchecked stores 1 and hides it.
                    dismissProgressDialog();
                    if (this.pushToggle.isChecked()) {
                        this.followListLayout.setVisibility(View.VISIBLE);
                        PushConfigManager.getInstance().setCloseAllLivePush(0);
                        return;
                    }
                    this.followListLayout.setVisibility(View.GONE);
                    PushConfigManager.getInstance().setCloseAllLivePush(1);
                    return;
                case 45282:
                    dismissProgressDialog();
                    // Either branch sets the toggle to the opposite of its current state, undoing
                    // the click, and leaves the follow list and stored setting as they were.
                    boolean isChecked = this.pushToggle.isChecked();
                    if (isChecked) {
                        this.pushToggle.setChecked(!isChecked);
                    } else {
                        this.pushToggle.setChecked(!isChecked);
                    }
                    showFailToast((FailEntity) eventWrapper.getData(), getStringById(R.string.cmm_server_unavailable));
                    return;
                case 45283:
                    dismissProgressDialog();
                    // The payload is compared with the row's user id; the row toggle already shows
                    // the new state, so only the entity takes pendingValue.
                    int intValue = ((Integer) eventWrapper.getData()).intValue();
                    UserEntity userEntity2 = this.selectedUser;
                    if (userEntity2 != null && userEntity2.user_id == intValue) {
                        userEntity2.close_live_push = this.pendingValue;
                        return;
                    }
                    return;
                case 45284:
                    dismissProgressDialog();
                    // Data is the anchor id of the failed request, as in 45283.
                    showShortToast(getStringById(R.string.cmm_server_unavailable));
                    int intValue2 = ((Integer) eventWrapper.getData()).intValue();
                    UserEntity userEntity3 = this.selectedUser;
                    // request failed: restore the previous value of the row
                    if (userEntity3 != null && userEntity3.user_id == intValue2) {
                        // Writes back the inverse of pendingValue and rebinds the row so its
                        // toggle reverts: a failed close (1) restores 0, and the row shows as on
                        // again.
                        userEntity3.close_live_push = this.pendingValue != 1 ? 1 : 0;
                        this.adapter.setItem(this.selectedPosition, this.selectedUser);
                    }
                    return;
                case 45386:
                    dismissProgressDialog();
                    // After success, stores 1 when the do-not-disturb toggle is checked and 0 when
                    // it is not.
                    if (this.disturbToggle.isChecked()) {
                        PushConfigManager.getInstance().setDoNotDisturb(1);
                        return;
                    } else {
                        PushConfigManager.getInstance().setDoNotDisturb(0);
                        return;
                    }
                case 45387:
                    dismissProgressDialog();
                    // Flips the toggle back to undo the change before showing the error.
                    this.disturbToggle.setChecked(!this.disturbToggle.isChecked());
                    showFailToast((FailEntity) eventWrapper.getData(), getStringById(R.string.cmm_server_unavailable));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sends one followed user's close flag (1 closes, 0 opens) behind a progress dialog; the 45283
     * and 45284 branches dismiss it and apply or undo the change for selectedUser.
     */
    public void setUserPush(int anchorId, int closePush) {
        showProgress(getStringById(R.string.cmm_loading));
        this.msgBoxProtocol.updateAnchorLivePush(anchorId, closePush);
    }

    /**
     * Static entry point that opens the progress dialog and sends the do-not-disturb flag through
     * the given activity's protocol; the 45386 and 45387 branches dismiss the dialog.
     */
    static void requestDoNotDisturb(LiveNotificationSettingActivity activity, int doNotDisturb) {
        activity.showProgress(activity.getStringById(R.string.cmm_loading));
        activity.msgBoxProtocol.setDoNotDisturb(doNotDisturb);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void hideLoading() {
    }
}
